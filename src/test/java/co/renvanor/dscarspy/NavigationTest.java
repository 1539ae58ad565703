/*
 * Robolectric test of moving between screens. Tab switching replaces the root fragment. Pushed
 * screens hide the tabs and show an up arrow. Back pops pushed screens until only the root is
 * left, and the next back finishes the activity. assertRoot checks every trait of a root screen at
 * once.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.AccountListEditFragment;
import co.renvanor.dscarspy.fragments.ListFragment;
import co.renvanor.dscarspy.fragments.MapFragment;
import co.renvanor.dscarspy.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * A root screen is the only back stack entry, has its own title, shows the tabs and logo, and
     * has no up arrow.
     */
    static void assertRoot(MainActivity_ activity, Class<?> screen, String title) {
        assertTrue(screen.isInstance(App.top(activity)));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_tabs_top).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_logo).getVisibility());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tabsSwitchRootsAndBackPopsUntilTheRootCloses() throws Exception {
        MainActivity_ activity = App.login("anna", "haslo", 2);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertRoot(activity, ListFragment.class, "Cars");
        MapTest.selectTab(activity, 1);
        // The map root shows an empty title.
        assertRoot(activity, MapFragment.class, "");
        MapTest.selectTab(activity, 2);
        assertRoot(activity, SettingsFragment.class, "Settings");

        // Opening accounts pushes a screen: the title changes, the tabs are hidden and the up
        // arrow is shown. Pressing home pops back to the settings root.
        activity.findViewById(R.id.fragment_settings_accounts).performClick();
        App.idle();
        assertTrue(App.top(activity) instanceof AccountListEditFragment);
        assertEquals("Accounts", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_tabs_top).getVisibility());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        App.idle();
        assertRoot(activity, SettingsFragment.class, "Settings");

        // The about screen is pushed, and back returns to the settings root without finishing.
        activity.findViewById(R.id.fragment_settings_about).performClick();
        App.idle();
        activity.onBackPressed();
        App.idle();
        assertRoot(activity, SettingsFragment.class, "Settings");
        assertFalse(activity.isFinishing());
        // With only the root entry left, back finishes the activity instead of emptying the back
        // stack.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that the app opens on the login form: after App.start, the top fragment is a
 * LoginFragment and its login view is shown, while the action bar and the top tabs are hidden.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheLoginForm() throws Exception {
        MainActivity_ activity = App.start();
        assertTrue(App.top(activity) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.fragment_login_login).isShown());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Only GONE passes here, so tabs that are merely INVISIBLE fail the test.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_tabs_top).getVisibility());
    }
}

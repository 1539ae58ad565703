/*
 * Robolectric tests for the settings tab: the GPS switch and its location permission, the
 * OpenStreetMap tile switch, adding, editing and deleting stored accounts, and the about page
 * links. Each test logs in as anna and selects tab 2. The helpers read state back from storage:
 * the activity's "gps" preference, and the users through a new UserManager. The final account
 * check reruns App.start to show the changes were persisted.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import co.renvanor.dscarspy.activities.MainActivity;
import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.AccountEditFragment;
import co.renvanor.dscarspy.fragments.AccountNewFragment;
import co.renvanor.dscarspy.fragments.SettingsFragment;
import co.renvanor.dscarspy.map.CustomUrlTileProvider;
import co.renvanor.dscarspy.obj.User;
import co.renvanor.dscarspy.obj.UserManager;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION";

    static MainActivity_ openSettings() throws Exception {
        MainActivity_ activity = App.login("anna", "haslo", 2);
        MapTest.selectTab(activity, 2);
        assertTrue(App.top(activity) instanceof SettingsFragment);
        return activity;
    }

    /**
     * Reads the activity's private "gps" preference, which is false when nothing is stored.
     */
    static boolean gps(MainActivity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("gps", false);
    }

    /**
     * Lists each stored user as name/password, read through a new UserManager, so it reflects
     * saved state rather than the screen.
     */
    static List<String> saved(MainActivity_ activity) {
        List<String> names = new ArrayList<String>();
        for (User user : new UserManager(activity, null, null).getUsers()) {
            names.add(user.getName() + "/" + user.getPassword());
        }
        return names;
    }

    static void type(MainActivity_ activity, int loginId, String login, int passwordId, String password) {
        ((EditText) activity.findViewById(loginId)).setText(login);
        ((EditText) activity.findViewById(passwordId)).setText(password);
    }

    /**
     * Also checks that the list shows exactly as many rows as there are stored users.
     */
    static Button accountRow(MainActivity_ activity, int position) {
        ListView list = App.top(activity).getView().findViewById(R.id.fragment_account_list_edit_list);
        assertEquals(saved(activity).size(), list.getAdapter().getCount());
        return (Button) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void gpsIsOnOnlyWithThePermission() throws Exception {
        MainActivity_ activity = openSettings();
        CompoundButton gps = activity.findViewById(R.id.fragment_settings_gps);
        // Without the permission, a click only requests it. The denial is delivered by hand, and
        // idling lets the switch revert, leaving it unchecked and the preference false.
        gps.performClick();
        assertEquals(FINE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_API_PERMISSION, new String[]{FINE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(gps.isChecked());
        assertFalse(gps(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        // Once the permission is granted, a click turns on both the switch and the preference, and
        // the next click turns the preference off again.
        gps.performClick();
        assertTrue(gps.isChecked());
        assertTrue(gps(activity));
        gps.performClick();
        assertFalse(gps(activity));
    }

    @Test
    public void osmSwitchChoosesTheMapTiles() throws Exception {
        MainActivity_ activity = openSettings();
        MapTest.selectTab(activity, 1);
        GoogleMap map = MapTest.map(activity);
        // By default the map is MAP_TYPE_NONE with an OpenStreetMap tile overlay. getTileUrl(1, 2,
        // 3) gives /3/1/2.png, so the arguments are x, y, zoom and the url is zoom/x/y.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
        CustomUrlTileProvider tiles = (CustomUrlTileProvider) map.getTileOverlays().get(0).getTileProvider();
        assertEquals("https://a.tile.openstreetmap.org/3/1/2.png", tiles.getTileUrl(1, 2, 3).toString());

        MapTest.selectTab(activity, 2);
        activity.findViewById(R.id.fragment_settings_osm).performClick();
        MapTest.selectTab(activity, 1);
        map = MapTest.map(activity);
        // With OSM switched off the normal map type is used and no tile overlay is added.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(map.getTileOverlays().isEmpty());
    }

    @Test
    public void accountsAreAddedEditedAndDeleted() throws Exception {
        MainActivity_ activity = openSettings();
        activity.findViewById(R.id.fragment_settings_accounts).performClick();
        App.idle();
        assertEquals("anna *********", accountRow(activity, 0).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.list_accounts_menu_add);
        App.idle();
        assertTrue(App.top(activity) instanceof AccountNewFragment);
        // The new-account screen removes the add item from the menu.
        assertNull(App.menu(activity).findItem(R.id.list_accounts_menu_add));
        // A login of a single space counts as empty, and "anna" is refused as a duplicate. "piotr"
        // is then saved after anna.
        type(activity, R.id.fragment_account_new_edit_login, " ", R.id.fragment_account_new_edit_password, "x");
        shadowOf(activity).clickMenuItem(R.id.account_new_menu_save);
        assertEquals("Login cannot be empty", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.fragment_account_new_edit_login, "anna", R.id.fragment_account_new_edit_password, "x");
        shadowOf(activity).clickMenuItem(R.id.account_new_menu_save);
        assertEquals("This login already exists", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.fragment_account_new_edit_login, "piotr", R.id.fragment_account_new_edit_password, "p1");
        shadowOf(activity).clickMenuItem(R.id.account_new_menu_save);
        App.idle();
        assertEquals("[anna/haslo, piotr/p1]", saved(activity).toString());

        accountRow(activity, 1).performClick();
        App.idle();
        assertTrue(App.top(activity) instanceof AccountEditFragment);
        // Renaming to an existing login is refused. Renaming to "piotrek" keeps position 1 and
        // stores the new password p2.
        type(activity, R.id.fragment_account_edit_edit_login, "anna", R.id.fragment_account_edit_edit_password, "p2");
        shadowOf(activity).clickMenuItem(R.id.edit_acc_menu_save);
        assertEquals("This login already exists", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.fragment_account_edit_edit_login, "piotrek", R.id.fragment_account_edit_edit_password, "p2");
        shadowOf(activity).clickMenuItem(R.id.edit_acc_menu_save);
        App.idle();
        assertEquals("piotrek *********", accountRow(activity, 1).getText().toString());
        assertEquals("[anna/haslo, piotrek/p2]", saved(activity).toString());

        accountRow(activity, 0).performClick();
        App.idle();
        // Deleting anna, the logged-in account, leaves piotrek at position 0. A new start reads
        // the same storage and lists only piotrek.
        activity.findViewById(R.id.fragment_account_edit_button_delete).performClick();
        App.idle();
        assertEquals("piotrek *********", accountRow(activity, 0).getText().toString());

        MainActivity_ restarted = App.start();
        assertEquals("[piotrek/p2]", saved(restarted).toString());
    }

    @Test
    public void aboutFootersOpenTheWebPageAndTheDialler() throws Exception {
        MainActivity_ activity = openSettings();
        activity.findViewById(R.id.fragment_settings_about).performClick();
        App.idle();
        assertEquals("Fleet tracker", activity.getSupportActionBar().getTitle());
        // Each footer starts an ACTION_VIEW intent: one for the web page, and one with a tel: uri
        // for the phone number.
        activity.findViewById(R.id.about_footer).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example/", web.getDataString());
        activity.findViewById(R.id.about_footer2).performClick();
        assertEquals("tel:555010100", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

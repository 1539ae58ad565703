/*
 * Robolectric tests for the map screen, reached either through the map tab or by clicking a car
 * row, which opens a single-car map. The map helper gets the GoogleMap through getMapAsync. Tests
 * check markers, the info panel, paging details with a drawn "v" gesture, camera following and the
 * device's own GPS position. Car data comes from the test server, and some tests edit the latitude
 * there and poll until the map catches up.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.MapFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Position of jan's first car. Its latitude string "52.2297" is what the following test edits
     * on the server.
     */
    static final LatLng WX_12345 = new LatLng(52.2297, 21.0122);

    /**
     * The callback writes into a one-element array because a lambda cannot assign a local
     * variable. If the callback did not run before return, this would return null.
     */
    static GoogleMap map(MainActivity_ activity) {
        assertTrue(App.top(activity) instanceof MapFragment);
        MapView view = App.top(activity).getView().findViewById(R.id.fragment_map_mapview);
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    /**
     * Tab positions are 0 for the list, 1 for the map and 2 for settings. Idling runs the posted
     * fragment transaction.
     */
    static void selectTab(MainActivity_ activity, int position) {
        ((TabLayout) activity.findViewById(R.id.activity_main_tabs_top)).getTabAt(position).select();
        App.idle();
    }

    static String text(MainActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A plain click on the row root opens the map for that one car, unlike a long press, which
     * toggles showOnMap.
     */
    static MainActivity_ openCarMap() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        CarListTest.row(activity, 0).findViewById(R.id.view_list_element_root).performClick();
        App.idle();
        return activity;
    }

    /** Draws a "v" on the map, as the gesture library's own "v" was drawn. */
    static void drawV(MainActivity_ activity) {
        // The 41 points run x from 100 to 400 in steps of 7.5. y goes from 100 down to 400 at i =
        // 20 and back to 100 at i = 40, which draws a V because screen y grows downward. The
        // events are 10 ms apart, so the stroke lasts 400 ms.
        View map = activity.findViewById(R.id.fragment_map_clickable);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 40; i++) {
            float x = 100 + i * 7.5f;
            float y = i <= 20 ? 100 + i * 15f : 400 - (i - 20) * 15f;
            // Only the first point is DOWN and only the last is UP. Every event shares the same
            // down time so they form one gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
        }
        // Idles two seconds so the gesture handling posted on the main looper runs before the test
        // checks the panel.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void mapTabMarksTheShownCarsThatPassTheFilter() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        // Hiding the second car leaves 2 of jan's 3 cars as markers.
        CarListTest.row(activity, 1).findViewById(R.id.view_list_element_root).performLongClick();
        selectTab(activity, 1);
        GoogleMap map = map(activity);
        assertEquals(2, map.getMarkers().size());
        // Every marker lies inside the visible region, so the map is framed to fit the shown cars.
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        for (Marker marker : map.getMarkers()) {
            assertTrue(visible.contains(marker.getPosition()));
        }

        // With WX 54321 hidden, marker 1 is KR 777, and clicking it fills the info panel with its
        // name and speed.
        map.clickMarker(map.getMarkers().get(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_map_layoutInfo).getVisibility());
        assertEquals("KR 777", text(activity, R.id.tw_carname));
        assertEquals("30 km/h", text(activity, R.id.tw_speed));

        // The filter typed on the list tab carries over to the map. WX 54321 is still hidden and
        // KR 777 fails "wx", so only WX 12345 remains.
        selectTab(activity, 0);
        ((EditText) activity.findViewById(R.id.fragment_list_filter)).setText("wx");
        selectTab(activity, 1);
        map = map(activity);
        assertEquals(1, map.getMarkers().size());
        assertEquals(WX_12345, map.getMarkers().get(0).getPosition());
    }

    @Test
    public void rowOpensTheCarsMapWithDetailsPagedByV() throws Exception {
        MainActivity_ activity = openCarMap();
        GoogleMap map = map(activity);
        assertEquals(1, map.getMarkers().size());
        assertEquals(WX_12345, map.getMarkers().get(0).getPosition());
        assertEquals("WX 12345", text(activity, R.id.tw_carname));
        assertEquals("62 km/h", text(activity, R.id.tw_speed));
        // The detail cells tw_XY hold values with a leading space.
        assertEquals(" WX 12345", text(activity, R.id.tw_12));
        assertEquals(" 62 km/h", text(activity, R.id.tw_14));
        assertEquals(" 41", text(activity, R.id.tw_24));
        assertEquals(" Warszawa, Marszałkowska 1", text(activity, R.id.tw_42));
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.paramcontainer)).getChildCount());

        // Each drawn V moves to the next page of details, here with the ID, the coordinates and
        // line3 shown. A second V brings "Name:" back to the first cell.
        drawV(activity);
        assertEquals("ID:", text(activity, R.id.tw_11));
        assertEquals(" V-1001", text(activity, R.id.tw_12));
        assertEquals(" 52.2297", text(activity, R.id.tw_22));
        assertEquals(" 9", text(activity, R.id.tw_34));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line3).getVisibility());
        drawV(activity);
        assertEquals("Name:", text(activity, R.id.tw_11));

        // Going back from the car map clears the markers on the same GoogleMap instance.
        activity.onBackPressed();
        App.idle();
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void followingTracksTheCarUntilTheMapIsTouched() throws Exception {
        MainActivity_ activity = openCarMap();
        GoogleMap map = map(activity);
        // Moves the car north on the server. The camera follows the marker to 52.3.
        TestServer.edit("\"52.2297\"", "\"52.3000\"");
        App.poll(() -> map.getMarkers().get(0).getPosition().latitude == 52.3);
        assertEquals(52.3, map.getCameraTarget().latitude, 1e-9);

        View touch = activity.findViewById(R.id.fragment_map_clickable);
        // Touching the map ends following: the follow button appears, and the camera stays at the
        // hand-set 50,19 through the next update.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(50, 19)));
        View follow = activity.findViewById(R.id.fragment_map_button_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        TestServer.edit("\"52.3000\"", "\"52.4000\"");
        App.poll(() -> map.getMarkers().get(0).getPosition().latitude == 52.4);
        assertEquals(50, map.getCameraTarget().latitude, 1e-9);

        // Pressing follow recenters on the car at once, and later updates move the camera again.
        follow.performClick();
        assertEquals(52.4, map.getCameraTarget().latitude, 1e-9);
        TestServer.edit("\"52.4000\"", "\"52.5000\"");
        App.poll(() -> map.getCameraTarget().latitude == 52.5);
    }

    @Test
    public void gpsShowsOwnPositionAndCenterFramesBoth() throws Exception {
        // Permission, an enabled GPS provider and a last known fix at 52,20 are all set before
        // login, so the map can place the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.0);
        here.setLongitude(20.0);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity_ activity = App.login("jan", "tajne", 3);
        // Turns on the same "gps" preference that SettingsTest reads, stored in the activity's
        // private preferences.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("gps", true).commit();
        CarListTest.row(activity, 0).findViewById(R.id.view_list_element_root).performClick();
        App.idle();

        GoogleMap map = map(activity);
        assertEquals(2, map.getMarkers().size());
        // The second marker uses the "here" icon for the device's own position. The center2 menu
        // item then frames both it and the car.
        assertEquals(R.drawable.here, map.getMarkers().get(1).getIcon().getResourceId());
        assertTrue(App.menu(activity).findItem(R.id.menu_map_center2) != null);
        shadowOf(activity).clickMenuItem(R.id.menu_map_center2);
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(new LatLng(52.0, 20.0)) && visible.contains(WX_12345));
    }
}

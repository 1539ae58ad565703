/*
 * Robolectric tests for the car list screen, checking what each row shows, filtering, the
 * show-on-map toggle, refresh by polling and when cars go stale. Each test logs in through
 * App.login against the test server, then builds rows straight from the list adapter. The static
 * helpers row, text and image are also used by MapTest and ParametersTest. The last test builds a
 * CarDescription directly and feeds it parameter values, with no activity involved.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;
import co.renvanor.dscarspy.views.ListElementView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CarListTest {

    /**
     * Passes a null convertView, so every call inflates a new row from the adapter's current data.
     * Tests call it again after a change instead of reusing an older row.
     */
    static View row(MainActivity_ activity, int position) {
        ListView list = activity.findViewById(R.id.fragment_list_list);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the drawable was created from through its Robolectric shadow, so tests
     * can compare it with R.drawable constants.
     */
    static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowEachCarsValues() throws Exception {
        // The test server's data for jan has three cars (WX 12345, WX 54321, KR 777), as LoginTest
        // also checks.
        MainActivity_ activity = App.login("jan", "tajne", 3);
        View moving = row(activity, 0);
        // The name line puts together the list position, the plate and the driver.
        assertEquals("1. WX 12345 Jan Nowak", text(moving, R.id.view_list_element_name));
        assertEquals("62 km/h", text(moving, R.id.view_list_element_speed));
        assertEquals("41 l.", text(moving, R.id.view_list_element_fuel));
        assertEquals("Warszawa, Marszałkowska 1", text(moving, R.id.view_list_element_place));
        assertEquals(R.drawable.pojazd2, image(moving, R.id.view_list_element_car_image));
        assertEquals(R.drawable.button_monitor, image(moving, R.id.view_list_element_button_monitor));
        View off = row(activity, 1);
        // The second car is off, so its speed cell reads "Off" and it gets the pojazd1 icon
        // instead of pojazd2.
        assertEquals("Off", text(off, R.id.view_list_element_speed));
        assertEquals(R.drawable.pojazd1, image(off, R.id.view_list_element_car_image));
    }

    @Test
    public void filterHidesOtherCarsAndIsKept() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        ((EditText) activity.findViewById(R.id.fragment_list_filter)).setText("wx");
        // The lower-case filter "wx" still matches the "WX" plates, so matching ignores case. KR
        // 777 at position 2 keeps its position but gets a different view type, not a hidden
        // ListElementView.
        assertTrue(row(activity, 0) instanceof ListElementView);
        assertFalse(row(activity, 2) instanceof ListElementView);
        // The filter text is kept on the activity, which is how the map tab later sees it.
        assertEquals("wx", activity.getFilter());
    }

    @Test
    public void longPressTogglesShowOnMap() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        View row = row(activity, 0);
        // A long press on the row root clears showOnMap and a long press on the monitor button
        // sets it again, so both views drive the same flag.
        row.findViewById(R.id.view_list_element_root).performLongClick();
        assertFalse(activity.getCars().get(0).showOnMap());
        // This is the same row object that was pressed, so the row updates its own icon in place.
        assertEquals(R.drawable.button_dont_monitor, image(row, R.id.view_list_element_button_monitor));
        row.findViewById(R.id.view_list_element_button_monitor).performLongClick();
        assertTrue(activity.getCars().get(0).showOnMap());
    }

    @Test
    public void pollRefreshesTheList() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        // Edits the server's data so the quoted speed 62 becomes 88, then waits until the
        // background refresh delivers the new value.
        TestServer.edit("\"62\"", "\"88\"");
        App.poll(() -> activity.getCars().get(0).getSpeed().equals("88"));
        assertEquals("88 km/h", text(row(activity, 0), R.id.view_list_element_speed));
        // The count stays 3, so a refresh updates the existing cars rather than appending new
        // ones.
        assertEquals(3, activity.getCars().size());
    }

    @Test
    public void carsNotHeardFromTurnStaleAtTheCheck() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        CarDescription old = activity.getCars().get(2);
        assertFalse(old.isOld());
        // Moving the main looper on 30 seconds runs the periodic check. Only the car the server
        // has not reported on lately (index 2) becomes old.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(old.isOld());
        assertFalse(activity.getCars().get(0).isOld());
        assertEquals(R.drawable.button_monitor_light_red, image(row(activity, 2), R.id.view_list_element_button_monitor));
    }

    @Test
    public void carsThatAreOffTurnStaleOnlyAfterADay() throws Exception {
        // Clears the database before building a CarDescription outside any activity.
        App.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        CarDescription car = new CarDescription(context);
        // Times are in seconds since the epoch: the current millis divided by 1000, minus 7200.
        String twoHoursAgo = String.valueOf(System.currentTimeMillis() / 1000 - 2 * 3600);
        car.update(new ParameterValue("time", twoHoursAgo, false, context));
        // With speed 255 the two-hour-old report does not make the car old, so changeOld returns
        // false.
        car.update(new ParameterValue("speed", "255", false, context));
        assertFalse(car.changeOld());
        // The same two-hour age with a speed of 20 does make it old. changeOld returns true only
        // when the old flag flips, so the repeat call returns false.
        car.update(new ParameterValue("speed", "20", false, context));
        assertTrue(car.changeOld());
        assertTrue(car.isOld());
        assertFalse(car.changeOld());
        // A report stamped now flips the car back to fresh, so changeOld is true again and isOld
        // is false.
        car.update(new ParameterValue("time", String.valueOf(System.currentTimeMillis() / 1000), false, context));
        assertTrue(car.changeOld());
        assertFalse(car.isOld());
    }
}

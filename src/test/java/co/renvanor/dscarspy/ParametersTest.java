/*
 * Robolectric tests for the parameters screen, opened with a car row's monitor button. Rows are
 * built from the adapter and read as "label value" strings. The tests cover the per-car values,
 * edit mode, where unticking hides a parameter, and the text size, which is stored per login and
 * applies to every car.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.ParametersFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

    /**
     * Uses jan's account, which has three cars.
     */
    static MainActivity_ openParameters(int car) throws Exception {
        return openParameters("jan", "tajne", 3, car);
    }

    static MainActivity_ openParameters(String login, String password, int cars, int car) throws Exception {
        MainActivity_ activity = App.login(login, password, cars);
        // A click on the monitor button opens the parameters screen. A long press would toggle
        // showOnMap instead.
        CarListTest.row(activity, car).findViewById(R.id.view_list_element_button_monitor).performClick();
        App.idle();
        assertTrue(App.top(activity) instanceof ParametersFragment);
        return activity;
    }

    /**
     * Builds each row with a null convertView, so the list reflects the adapter's current state.
     */
    static List<View> rows(MainActivity_ activity) {
        ListView list = App.top(activity).getView().findViewById(R.id.fragment_parameters_list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static List<String> lines(MainActivity_ activity) {
        List<String> lines = new ArrayList<String>();
        for (View row : rows(activity)) {
            lines.add(CarListTest.text(row, R.id.parameterslistelem_label) + " " + CarListTest.text(row, R.id.parameterslistelem_value));
        }
        return lines;
    }

    @Test
    public void monitorButtonOpensTheCarsParameters() throws Exception {
        MainActivity_ activity = openParameters(0);
        assertEquals("WX 12345", activity.getSupportActionBar().getTitle());
        List<String> lines = lines(activity);
        // The first row is the time, whose value depends on the clock, so only its label is
        // checked. The remaining rows are compared exactly.
        assertTrue(lines.get(0).startsWith("Czas: "));
        assertEquals("[Speed: 62 km/h, Fuel: 41, Place: Warszawa, Marszałkowska 1, Driver: Jan Nowak, "
                + "Temperature 1: 4.5, Ride type: Jazda służbowa, Door 1: Zamknięte drzwi, Work time: 1d 2h 5min]",
                lines.subList(1, lines.size()).toString());
        // Indexes 1 to 4 of the off car: its speed reads "Off" and its fuel is 0.
        assertEquals("[Speed: Off, Fuel: 0, Place: Poznań, Półwiejska 2, Driver: Adam Lis]",
                lines(openParameters(1)).subList(1, 5).toString());
    }

    @Test
    public void editModeHidesUntickedParameters() throws Exception {
        MainActivity_ activity = openParameters(0);
        // The edit menu item toggles edit mode, which shows the size controls and a checkbox per
        // row.
        shadowOf(activity).clickMenuItem(R.id.parameters_menu_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_parameters_size_container).getVisibility());
        // Index 2 is Fuel, after Czas at 0 and Speed at 1.
        CheckBox fuel = rows(activity).get(2).findViewById(R.id.parameterslistelem_cb);
        assertTrue(fuel.isChecked());
        fuel.performClick();
        // While in edit mode the unticked row is still listed, so there are 9 rows.
        assertEquals(9, rows(activity).size());
        shadowOf(activity).clickMenuItem(R.id.parameters_menu_edit);
        // Leaving edit mode drops the unticked Fuel row, leaving 8, and Place moves up to index 2.
        assertEquals(8, rows(activity).size());
        assertTrue(lines(activity).get(2).startsWith("Place:"));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_parameters_size_container).getVisibility());
    }

    @Test
    public void textSizeIsKeptPerLogin() throws Exception {
        MainActivity_ activity = openParameters(0);
        shadowOf(activity).clickMenuItem(R.id.parameters_menu_edit);
        // The large size gives value text of size 22 and stores 2 under "size_" plus the login.
        // When nothing is stored, the read here falls back to 1.
        activity.findViewById(R.id.fragment_parameters_size_large).performClick();
        TextView value = rows(activity).get(1).findViewById(R.id.parameterslistelem_value);
        assertEquals(22f, value.getTextSize(), 0.01f);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("size_jan", 1));

        // Opening a different car (index 2) shows the large toggle still checked and the same
        // size, so the setting follows the login rather than the car.
        activity.onBackPressed();
        App.idle();
        CarListTest.row(activity, 2).findViewById(R.id.view_list_element_button_monitor).performClick();
        App.idle();
        assertTrue(((ToggleButton) App.top(activity).getView().findViewById(R.id.fragment_parameters_size_large)).isChecked());
        value = rows(activity).get(1).findViewById(R.id.parameterslistelem_value);
        assertEquals(22f, value.getTextSize(), 0.01f);
    }
}

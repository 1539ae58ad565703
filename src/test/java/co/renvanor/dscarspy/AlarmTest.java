/*
 * Robolectric tests of the alarm screens, driven through MainActivity_ as a user would. Helpers
 * open the alarm list for a chosen account and car, read the field names from the list adapter,
 * build a field's row view and click it. One test checks the root fields per account and entering
 * a nested field; the other sets two alarms, checks the rows written to the database and the alarm
 * icons on the car list, then changes server values so that the next poll shows both alarms as
 * dialogs, one after the other.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.fragments.AlarmFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    static ListView list(MainActivity_ activity) {
        // The list lives in the view of the fragment currently on top.
        return App.top(activity).getView().findViewById(R.id.fragment_alarm_list);
    }

    static List<String> fieldNames(MainActivity_ activity) {
        List<String> names = new ArrayList<String>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is expected to be an AlarmListField; another type fails the cast.
            names.add(((AlarmListField) list.getAdapter().getItem(i)).getVariableName());
        }
        return names;
    }

    static View field(MainActivity_ activity, int position) {
        ListView list = list(activity);
        // Builds a fresh row view from the adapter rather than one attached to the list, so clicks
        // and state checks act on that row alone.
        return list.getAdapter().getView(position, null, list);
    }

    static void open(MainActivity_ activity, int position) {
        field(activity, position).performClick();
        // Lets the main looper run so the screen switch caused by the click completes.
        App.idle();
    }

    static MainActivity_ openAlarms(String login, String password, int cars, int car) throws Exception {
        // Logs in and opens the given car's parameters first; the alarms menu item is only reached
        // from there.
        MainActivity_ activity = ParametersTest.openParameters(login, password, cars, car);
        shadowOf(activity).clickMenuItem(R.id.parameters_menu_alarms);
        App.idle();
        assertTrue(App.top(activity) instanceof AlarmFragment);
        return activity;
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void alarmsMenuOpensTheRootFields() throws Exception {
        MainActivity_ activity = openAlarms("jan", "tajne", 3, 0);
        assertEquals("WX 12345", activity.getSupportActionBar().getTitle());
        // The alarm screen shows an empty toolbar menu.
        assertEquals(0, App.menu(activity).size());
        assertEquals("[Door 1, Ride type, Temperature 1, Vehicle speed]", fieldNames(activity).toString());

        activity = openAlarms("anna", "haslo", 2, 0);
        assertEquals("[Container, Vehicle speed]", fieldNames(activity).toString());
        // Opening the first field (Container) descends into its child fields and retitles the
        // screen.
        open(activity, 0);
        assertEquals("Container", activity.getSupportActionBar().getTitle());
        assertEquals("[Fill level, Container event, Flap, Battery]", fieldNames(activity).toString());
    }

    @Test
    public void alarmsAreStoredAndALaterPollShowsThemInTurn() throws Exception {
        MainActivity_ activity = openAlarms("jan", "tajne", 3, 0);
        open(activity, 2);
        View slider = field(activity, 0);
        // Field 2 of the root list is Temperature 1; its first row is a slider, here set to the
        // greater-than operator.
        slider.findViewById(R.id.view_slider_field_greater).performClick();
        ((SeekBar) slider.findViewById(R.id.view_slider_field_seekbar)).setProgress(700);
        // Progress 700 must read back as 20.0 on the slider, the threshold stored below.
        assertEquals("20.0", ((TextView) slider.findViewById(R.id.view_slider_field_value)).getText().toString());
        ((CheckBox) slider.findViewById(R.id.view_slider_field_enabled)).performClick();
        // Going back leaves the slider screen; the alarm query below finds its row saved with
        // enabled1 set.
        activity.onBackPressed();
        App.idle();
        open(activity, 1);
        // Within Ride type, clicking the third row enables a text alarm on "Jazda prywatna".
        field(activity, 2).performClick();

        // Ordering by id puts the temperature alarm, created first, before the ride type alarm.
        Cursor cursor = CarSpyOpenHelper.getDatabase(activity).rawQuery(
                "SELECT type, operator1, currval1, enabled1, expectedstring FROM alarms WHERE device = '1001' AND enabled1 = 1 ORDER BY id", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(Alarm.ALARM_OP_GREATER, cursor.getInt(1));
        assertEquals(20f, cursor.getFloat(2), 0.001f);
        cursor.moveToNext();
        assertEquals("Jazda prywatna", cursor.getString(4));
        cursor.close();

        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        App.idle();
        // Only the first car, the one given alarms, shows the alarm marker on the car list.
        assertEquals(View.VISIBLE, CarListTest.row(activity, 0).findViewById(R.id.view_list_element_alarm).getVisibility());
        assertEquals(View.GONE, CarListTest.row(activity, 1).findViewById(R.id.view_list_element_alarm).getVisibility());

        // Both edits give values that meet the stored alarms: temperature 25.5 and ride type
        // "Jazda prywatna".
        TestServer.edit("\"4.5\"", "\"25.5\"");
        TestServer.edit("Jazda służbowa", "Jazda prywatna");
        Dialog warning = ShadowDialog.getLatestDialog();
        // The dialog showing at this point is confirmed with its positive button before polling
        // continues.
        warning.findViewById(android.R.id.button1).performClick();
        // Waits through the next poll until a different dialog has appeared.
        App.poll(() -> ShadowDialog.getLatestDialog() != warning);
        Dialog first = ShadowDialog.getLatestDialog();
        // The alarm dialog is titled with the car's name and shows the parameter label with its
        // new value.
        assertEquals("WX 12345", ((TextView) first.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Temperature 1: 25.5", message(first));
        // Confirming the first alarm brings up the second one, which must be a new dialog that is
        // showing.
        first.findViewById(android.R.id.button1).performClick();
        App.idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertEquals("Ride type: Jazda prywatna", message(second));
    }
}

/*
 * Robolectric tests of when AlarmChecker reports an alarm for a car. Each test stores alarms
 * straight into the "alarms" table, then feeds new parameter values into one CarDescription and
 * collects the bodies that getAlarmsToShow returns for login "jan". An alarm is reported on the
 * update that brings the value into its condition, not on later updates that keep it there.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmChecker;
import co.renvanor.dscarspy.alarms.AlarmShow;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When AlarmChecker shows an alarm: on the change into its condition, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    Context context;
    CarDescription car;
    AlarmChecker checker;

    @Before
    public void setUp() throws Exception {
        // Closes any database handle left by an earlier test, so inserts go to this test's
        // application.
        App.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        car = new CarDescription(context);
        // Gives the car device "7", which the stored alarms name.
        car.update(new ParameterValue("device", "7", false, context));
        checker = new AlarmChecker(context);
    }

    void store(Alarm alarm) {
        CarSpyOpenHelper.getDatabase(context).insert("alarms", null, alarm.toContentValues());
    }

    List<String> check(String name, String value) {
        // Names starting with "EXT_" are passed as the extra kind of parameter; the description
        // passed equals the name.
        car.update(new ParameterValue(name, name, value, name.startsWith("EXT_"), context));
        List<String> bodies = new ArrayList<String>();
        for (AlarmShow show : checker.getAlarmsToShow("jan", car)) {
            bodies.add(show.getBody());
        }
        return bodies;
    }

    @Test
    public void compareAlarmsJoinTheirConditionsWithAndOrOr() {
        store(new Alarm("jan", "7", "EXT_temperatura1", 20, 30, Alarm.ALARM_OP_GREATER, Alarm.ALARM_OP_LESS, true, true, true));
        store(new Alarm("jan", "7", "EXT_DST1", -10, 30, Alarm.ALARM_OP_LESS, Alarm.ALARM_OP_GREATER, false, true, true));
        // 20 < 25 < 30 satisfies both bounds joined by AND, so the alarm fires on entering.
        assertEquals("[EXT_temperatura1: 25]", check("EXT_temperatura1", "25").toString());
        // 26 still satisfies the condition, so nothing new is shown.
        assertEquals("[]", check("EXT_temperatura1", "26").toString());
        assertEquals("[]", check("EXT_temperatura1", "35").toString());
        // 35 left the range, so returning to 21 counts as a new entry and fires again.
        assertEquals("[EXT_temperatura1: 21]", check("EXT_temperatura1", "21").toString());
        // The second alarm joins < -10 and > 30 with OR; 0 meets neither.
        assertEquals("[]", check("EXT_DST1", "0").toString());
        assertEquals("[EXT_DST1: 31]", check("EXT_DST1", "31").toString());
        // Stored under login "bob", so checking as "jan" shows nothing for it.
        store(new Alarm("bob", "7", "EXT_DST2", 0, 0, Alarm.ALARM_OP_EQUAL, Alarm.ALARM_OP_EQUAL, false, true, false));
        assertEquals("[]", check("EXT_DST2", "0").toString());
    }

    @Test
    public void speedOfACarThatIsOffCountsAsZero() {
        store(new Alarm("jan", "7", "speed", 5, 0, Alarm.ALARM_OP_LESS, Alarm.ALARM_OP_LESS, false, true, false));
        // The reported value 255 is shown as 0, which meets < 5; the label comes out as "Vehicle
        // speed" although the description passed was "speed".
        assertEquals("[Vehicle speed: 0]", check("speed", "255").toString());
    }

    @Test
    public void tickAlarmsAlreadyMetAtLoginWaitForTheNextChange() {
        store(new Alarm("jan", "7", "EXT_RideType", "Jazda prywatna", true));
        car.update(new ParameterValue("EXT_RideType", "Ride type", "Jazda prywatna", true, context));
        // The value already matches when the login is registered, so that state must not fire.
        checker.logged("jan");
        assertEquals("[]", check("EXT_RideType", "Jazda prywatna").toString());
        // A value that does not match only resets the state.
        assertEquals("[]", check("EXT_RideType", "Jazda służbowa").toString());
        // The match ignores letter case; the body shows "Jazda prywatna" rather than the casing
        // just sent.
        assertEquals("[EXT_RideType: Jazda prywatna]", check("EXT_RideType", "jazda PRYWATNA").toString());
    }
}

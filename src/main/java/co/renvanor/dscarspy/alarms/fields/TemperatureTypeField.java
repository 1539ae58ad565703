/*
 * Builds the temperature sub-list for keys starting with EXT_temperatura or EXT_DST. It holds two
 * sliders joined by an and/or toggle, all editing one compare alarm, followed by seven tick
 * checkboxes for device events.
 */
package co.renvanor.dscarspy.alarms.fields;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class TemperatureTypeField extends NextListField {

    private static int[] SUB_LABELS = new int[] {
            R.string.Disconnection_from_RS_485_main_line,
            R.string.Connection_to_RS_485_main_line,
            R.string.Sabotage,
            R.string.Incorrect_work,
            R.string.Work,
            R.string.Alarm,
            R.string.Device_disconnection_from_power_supply};

    /**
     * Paired by index with SUB_LABELS: seven entries, matching the seven labels read by the loop.
     */
    private static String[] SUB_TICKS = new String[] {"Odłączenie od magistrali RS-485",
            "Dołączenie do magistrali RS-485",
            "Sabotaż",
            "Błędne działanie",
            "Praca",
            "Alarm",
            "Odłączenie urządzenia od zasilania"};

    public TemperatureTypeField(final CarDescription car, final String variable, String variableName, AlarmsContext alarmsContext){
        super(car, variable, variableName, getSubFields(car, variable, variableName, alarmsContext));
    }

    public static List<AlarmListField> getSubFields(CarDescription car, String variable, String variableName, AlarmsContext context) {
        List<AlarmListField> list = new ArrayList<AlarmListField>();
        // A missing compare alarm is created with -25.0 and 25.0, the less and greater operators
        // and all flags false, so the sliders and toggle find one. An existing alarm is kept as it
        // is.
        if (context.getCompareAlarm(car, variable) == null) {
            Alarm alarm = new Alarm(context.getLogin(),
                    car.getDevice(),
                    variable,
                    -25.0f,
                    25.0f,
                    Alarm.ALARM_OP_LESS,
                    Alarm.ALARM_OP_GREATER,
                    false,
                    false,
                    false);

            context.add(alarm);
        }

        // The order sets the rows on screen: slot 1 slider, and/or toggle, slot 2 slider, then the
        // checkboxes, ten rows in all. Both sliders use divider 10 over -50 to 50.
        list.add(new SliderTypeField(car, variable, variableName, 10, -50, 50, true));
        list.add(new AndOrField(car, variable, variableName));
        list.add(new SliderTypeField(car, variable, variableName, 10, -50, 50, false));

        for (int i = 0 ; i < SUB_LABELS.length ; ++i) {
            list.add(new CheckBoxField(car, variable, variableName, SUB_LABELS[i], SUB_TICKS[i]));
        }

        return list;
    }

    public static boolean matches(String key) {
        return key.startsWith("EXT_temperatura") || key.startsWith("EXT_DST");
    }
}

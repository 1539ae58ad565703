/*
 * Builds the speed sub-list, first making sure a compare alarm exists so that the slider has
 * something to read and edit.
 */
package co.renvanor.dscarspy.alarms.fields;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class SpeedField extends NextListField {

    public static final String FIELD_NAME = "speed";

    public SpeedField(final CarDescription car, final String variable, String variableName, AlarmsContext alarmContext){
        super(car, variable, variableName, getSubFields(car, variable, variableName, alarmContext));
    }

    private static List<AlarmListField> getSubFields(CarDescription car, String variable, String variableName, AlarmsContext context) {
        List<AlarmListField> list = new ArrayList<AlarmListField>();
        // Seeding happens here, before any slider view asks for the alarm; an existing alarm is
        // left untouched, so earlier user settings survive.
        if (context.getCompareAlarm(car, variable) == null) {
            Alarm alarm = new Alarm(context.getLogin(),
                    car.getDevice(),
                    variable,
                    90.0f,
                    0.0f,
                    Alarm.ALARM_OP_GREATER,
                    Alarm.ALARM_OP_LESS,
                    false,
                    false,
                    false);

            context.add(alarm);
        }

        // Only the first slot gets a slider, with divider 1 over 0 to 200; the second slot keeps
        // its seeded value.
        list.add(new SliderTypeField(car, variable, variableName, 1, 0, 200, true));

        return list;
    }
}

/*
 * Shows a single and/or toggle for a variable's compare alarm and writes each change back through
 * the alarms context; in the temperature sub-list it sits between the two slider rows that edit
 * the same alarm.
 */
package co.renvanor.dscarspy.alarms.fields;

import android.content.Context;
import android.view.View;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.alarms.views.AndOrFieldView;
import co.renvanor.dscarspy.alarms.views.AndOrFieldView_;
import co.renvanor.dscarspy.obj.CarDescription;

public class AndOrField extends AlarmListField {

    public AndOrField(final CarDescription car, final String variable, String variableName){
        super(car, variable, variableName);
    }

    @Override
    public View getView(final AlarmsContext alarmsContext, Context context) {
        AndOrFieldView item = AndOrFieldView_.build(context);
        AndOrFieldView.AndOrFieldViewListener listener = new AndOrFieldView.AndOrFieldViewListener() {
            public void updated(boolean isAndJoined) {
                // The alarm is looked up again when the toggle changes, rather than reusing the
                // one read for the initial state, and is then saved with update.
                Alarm alarm = getCompareAlarm(alarmsContext);
                alarm.setIsAndJoined(isAndJoined);
                alarmsContext.update(alarm);
            }
        };
        Alarm alarm = getCompareAlarm(alarmsContext);
        item.setup(alarm.isAndJoined(), listener);
        return item;
    }
}

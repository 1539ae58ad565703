/*
 * Renders one labelled tick row whose checked state is whether a tick alarm with this row's
 * tickValue exists for the variable; clicking adds or deletes that alarm through the alarms
 * context.
 */
package co.renvanor.dscarspy.alarms.fields;

import android.content.Context;
import android.view.View;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.alarms.views.AlarmTickFieldView;
import co.renvanor.dscarspy.alarms.views.AlarmTickFieldView_;
import co.renvanor.dscarspy.obj.CarDescription;

public class CheckBoxField extends AlarmListField {

    private int labelResId;
    /**
     * Value stored in the tick alarm; rows for the same variable differ only by this string and
     * their label.
     */
    private String tickValue;

    public CheckBoxField(final CarDescription car, final String variable, String variableName, int labelResId, String tickValue) {
        super(car, variable, variableName);
        this.tickValue = tickValue;
        this.labelResId = labelResId;
    }

    @Override
    public View getView(final AlarmsContext alarmsContext, Context context) {
        final AlarmTickFieldView atfv = AlarmTickFieldView_.build(context);
        atfv.bind(labelResId, getTickAlarm(alarmsContext, tickValue) != null);
        atfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alarm tickAlarm = getTickAlarm(alarmsContext, tickValue);
                if (tickAlarm != null) {
                    alarmsContext.delete(tickAlarm);
                } else {
                    alarmsContext.add(new Alarm(alarmsContext.getLogin(), car.getDevice(), variable, tickValue, true));
                }
                // tickAlarm holds the state before the click, so the new checked state is its
                // negation: an existing alarm was deleted and the row becomes unchecked, a missing
                // one was added and the row becomes checked.
                atfv.bind(labelResId, (tickAlarm == null));
            }
        });

        return atfv;
    }

}

/*
 * Renders one slider row that edits either the first or the second threshold slot of a variable's
 * compare alarm. The first flag picks the slot both when the view is set up from the alarm and
 * when the listener writes operator, value and enabled back. Two instances with opposite flags can
 * therefore share one alarm.
 */
package co.renvanor.dscarspy.alarms.fields;

import android.content.Context;
import android.view.View;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.alarms.views.SliderFieldView;
import co.renvanor.dscarspy.alarms.views.SliderFieldView_;
import co.renvanor.dscarspy.obj.CarDescription;

public class SliderTypeField extends AlarmListField {
    /**
     * Slider bounds passed straight to the view; speed uses 0 to 200, and temperature uses -50 to
     * 50.
     */
    int min, max;
    boolean first;
    /**
     * Also passed to the view unchanged: 1 for speed, 10 for temperature.
     */
    int divider;

    public SliderTypeField(final CarDescription car, final String variable, String variableName, int divider, int min, int max, boolean first) {
        super(car, variable, variableName);
        this.min = min;
        this.max = max;
        this.first = first;
        this.divider = divider;
    }

    @Override
    public View getView(final AlarmsContext alarmsContext, Context context) {
        SliderFieldView item = SliderFieldView_.build(context);
        SliderFieldView.SliderFieldViewListener listener = new SliderFieldView.SliderFieldViewListener() {
            @Override
            public void updated(int operator, float value, boolean enabled) {
                // The alarm is fetched at change time, and all three slot values are written
                // before a single update call.
                Alarm alarm = getCompareAlarm(alarmsContext);
                if (SliderTypeField.this.first) {
                    alarm.setOperator1(operator);
                    alarm.setCurrentValue1(value);
                    alarm.setEnabled1(enabled);
                } else {
                    alarm.setOperator2(operator);
                    alarm.setCurrentValue2(value);
                    alarm.setEnabled2(enabled);
                }
                alarmsContext.update(alarm);
            }
        };

        Alarm alarm = getCompareAlarm(alarmsContext);
        item.setup(divider, min, max, first ? alarm.getCurrentValue1() : alarm.getCurrentValue2(),
                first ? alarm.getOperator1() : alarm.getOperator2(),
                first ? alarm.isEnabled1() : alarm.isEnabled2(),
                listener);
        return item;
    }
}

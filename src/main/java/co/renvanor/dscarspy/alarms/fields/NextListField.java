/*
 * Drill-down row: it shows the variable name and, when tapped, asks the alarms context to show its
 * sub-fields as a new list under that name. Subclasses supply the sub-field list to the
 * constructor.
 */
package co.renvanor.dscarspy.alarms.fields;

import android.content.Context;
import android.view.View;

import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.alarms.views.NextListFieldView;
import co.renvanor.dscarspy.alarms.views.NextListFieldView_;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

public class NextListField extends AlarmListField {
    private List<AlarmListField> subFields;

    public NextListField(final CarDescription car, final String variable, final String variableName, List<AlarmListField> fields) {
        super(car, variable, variableName);
        this.subFields = fields;
    }

    @Override
    public View getView(final AlarmsContext alarmContext, Context context) {
        NextListFieldView item = NextListFieldView_.build(context);
        item.bind(variableName);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmContext.showList(variableName, subFields);
            }
        });
        return item;
    }

    /**
     * Appends to the list given to the constructor, so that list must be mutable; an ArrayList
     * works, while a fixed-size list would throw UnsupportedOperationException.
     */
    public void addSubField(AlarmListField field) {
        subFields.add(field);
    }
}

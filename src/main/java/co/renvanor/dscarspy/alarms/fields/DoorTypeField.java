/*
 * Builds the sub-list for keys starting with EXT_DRZWI_: one tick checkbox per door event, each
 * adding or removing a tick alarm for the same variable.
 */
package co.renvanor.dscarspy.alarms.fields;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class DoorTypeField extends NextListField {
    /**
     * Label resources for the checkboxes, paired by index with SUB_TICKS.
     */
    private static int[] SUB_LABELS = new int[] {
            R.string.Disconnection_from_RS_485_main_line,
            R.string.Connection_to_RS_485_main_line,
            R.string.Sabotage,
            R.string.Incorrect_work,
            R.string.Door_closed,
            R.string.Door_open
    };

    /**
     * Values written into tick alarms and matched when reading them back; index i pairs with
     * SUB_LABELS[i], so this array needs at least SUB_LABELS.length entries.
     */
    private static String[] SUB_TICKS = new String[] {"Odłączenie od magistrali RS-485",
            "Dołączenie do magistrali RS-485",
            "Sabotaż",
            "Błędne działanie",
            "Zamknięte drzwi",
            "Otwarte drzwi"};

    public DoorTypeField(final CarDescription car, final String variable, String variableName){
        super(car, variable, variableName, getSubField(car, variable, variableName));
    }

    private static List<AlarmListField> getSubField(final CarDescription car, final String variable, String variableName) {
        List<AlarmListField> sub = new ArrayList<AlarmListField>();

        // Six labels yield six checkboxes, in array order.
        for (int i = 0 ; i < SUB_LABELS.length ; ++i) {
            sub.add(new CheckBoxField(car, variable, variableName, SUB_LABELS[i], SUB_TICKS[i]));
        }
        return sub;
    }

    public static boolean matches(String key) {
        return key.startsWith("EXT_DRZWI_");
    }
}

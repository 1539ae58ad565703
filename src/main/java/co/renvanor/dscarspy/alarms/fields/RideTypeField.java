/*
 * Builds the sub-list for the ride-type variable: six tick checkboxes, one per ride or device
 * state, each toggling a tick alarm for that variable.
 */
package co.renvanor.dscarspy.alarms.fields;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class RideTypeField extends NextListField {
    private static int[] SUB_LABELS = new int[] {
            R.string.Disconnection_from_RS_485_main_line,
            R.string.Connection_to_RS_485_main_line,
            R.string.Private_drive,
            R.string.Business_drive,
            R.string.Inactive_device,
            R.string.Incorrect_work
    };

    /**
     * Tick values stored in the alarms, paired by index with SUB_LABELS; the loop reads both
     * arrays up to SUB_LABELS.length.
     */
    private static String[] SUB_TICKS = new String[] {"Odłączenie od magistrali RS-485",
            "Dołączenie do magistrali RS-485",
            "Jazda prywatna",
            "Jazda służbowa",
            "Urządzenie nieaktywne",
            "Błędne działanie"};

    public RideTypeField(final CarDescription car, final String variable, String variableName){
        super(car, variable, variableName, getSubFields(car, variable, variableName));
    }

    /**
     * Public, so the same checkbox list can be built without creating the drill-down row.
     */
    public static List<AlarmListField> getSubFields(final CarDescription car, final String variable, String variableName) {
        List<AlarmListField> sub = new ArrayList<AlarmListField>();

        for (int i = 0 ; i < SUB_LABELS.length ; ++i) {
            sub.add(new CheckBoxField(car, variable, variableName, SUB_LABELS[i], SUB_TICKS[i]));
        }

        return sub;
    }

    public static boolean matches(String key) {
        // An exact match ignoring case, unlike the prefix checks of the other fields: EXT_RideType
        // and ext_ridetype both match, but EXT_RideType2 does not.
        return key.equalsIgnoreCase("EXT_RideType");
    }
}

/*
 * Root row for keys starting with EXT_PCK_; it has no variable, and its list starts empty and is
 * filled later through addSubField.
 */
package co.renvanor.dscarspy.alarms.fields;

import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;

public class ContainerRootTypeField extends NextListField {

    public ContainerRootTypeField(final CarDescription car, String variableName){
        super(car, null, variableName, new ArrayList<>());
    }

    public static boolean matches(String key) {
        return key.startsWith("EXT_PCK_");
    }
}

/*
 * Named value with a display label and an extension flag. For extension fields, getLabel looks up
 * a string resource named like the parameter and falls back to the stored label.
 */
package co.renvanor.dscarspy.obj;

import android.content.Context;

public class ParameterValue {
    private boolean isExt;
    private String label;
    private String name;
    private Object value;
    private Context context;
    public String getName(){
        return name;
    }
    public String getLabel(){
        // Non-extension values return the stored label. A missing resource gives id 0, which makes
        // getString throw, and the stored label is returned instead.
        if(!isExt) return label;
        try {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return context.getString(id);
        } catch (Throwable thr){
            return label;
        }
    }
    public String getValue(){
        return value.toString();
    }
    public boolean isExtensionField(){
        return isExt;
    }
    /**
     * Without an explicit label, the name doubles as the label.
     */
    public ParameterValue(String name, Object value, boolean isExtension, Context _context){
        this.isExt = isExtension;
        this.label = name;
        this.name = name;
        this.value = value;
        this.context = _context;
    }
    public ParameterValue(String name,String label, Object value, boolean isExtension, Context _context){
        this.isExt = isExtension;
        this.name = name;
        this.label = label;
        this.value = value;
        this.context = _context;
    }
}

/*
 * Holds one vehicle's latest values as named ParameterValue entries and exposes them through
 * string getters, which return an empty string for absent names. update stores each incoming
 * value, keeps the previous lat/lon as prev_lat/prev_lon, and writes numeric temperature fields to
 * the temperatures table. changeOld recomputes the staleness flag that isOld reports, and
 * hasAlarms queries the alarms table. Names are also kept in first-seen order so that
 * getExtensionFields can return extension values in that order.
 */
package co.renvanor.dscarspy.obj;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import co.renvanor.dscarspy.alarms.fields.TemperatureTypeField;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.db.tables.AlarmTable;
import co.renvanor.dscarspy.utils.TimeConverter;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CarDescription {
    private View rowView = null;
    private boolean showMap = true;
    private Map<String, ParameterValue> parameters = new HashMap<String, ParameterValue>();
    /**
     * First-seen order of parameter names without duplicates, since the HashMap keeps no order.
     */
    private List<String> parametersNames = new ArrayList<String>();
    private int position = -1;
    /**
     * Result of the most recent changeOld; isOld only reads it.
     */
    private boolean wasOld = false;
    private Context context;

    public CarDescription(Context _context){
        context = _context;
    }
    public String getDescriptionOrName(){
        // Falls back to name when description is absent or empty; because getParam returns "" for
        // absent names, the result is never null.
        String desc = getParam("description");
        if(desc == null || desc.equals("")) desc = getParam("name");
        return desc;
    }
    public String getSpeed(){
        return getParam("speed");
    }
    public String getFuel(){
        return getParam("fuel");
    }
    public String getTime(){
        return getParam("time");
    }
    public String getLat(){
        return getParam("lat");
    }
    public String getLon(){
        return getParam("lon");
    }
    public String getLocName(){
        return getParam("EXT_DEGEOCODE");
    }
    public String getType(){
        return getParam("type");
    }
    public String getVehicle(){
        return getParam("vehicle");
    }
    public String getHDG(){
        return getParam("hdg");
    }
    public String getSat(){
        return getParam("sat");
    }
    public String getDevice(){
        return getParam("device");
    }
    public String getDigital(){
        return getParam("digital");
    }
    public String getKierowca() {return getParam("EXT_kierowca"); }
    /**
     * True when at least one alarms row for this device has enabled1 or enabled2 equal to 1; any
     * exception, such as a database error, yields false.
     */
    public boolean hasAlarms() {
        try {
            Cursor cursor = CarSpyOpenHelper
                    .getDatabase(context)
                    .query(
                            "alarms",
                            AlarmTable.PROJECTION,
                            "device = ? AND (enabled1 = 1 or enabled2 = 1)",
                            new String[]{getDevice()},
                            null,
                            null,
                            null);
            if(cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    public synchronized LatLng getLatLng(){
        // Throws NumberFormatException when lat or lon is absent (empty string) or non-numeric,
        // unlike getPrevLatLng.
        return new LatLng(Double.parseDouble(getLat()), Double.parseDouble(getLon()));
    }

    public synchronized LatLng getPrevLatLng(){
        try {
            // Returns null until both previous coordinates exist, since parsing an empty string
            // throws.
            return new LatLng(Double.parseDouble(getParam("prev_lat")), Double.parseDouble(getParam("prev_lon")));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public synchronized boolean changeOld() {
        // The threshold is 30 minutes, or 24 hours when speed is "255". Only a change of state
        // returns true: with time 40 minutes ago and speed "50", 40 > 30 makes it old. If it was
        // not old before, the flag flips and true is returned; the next call returns false.
        long old_time = TimeUnit.MINUTES.toMillis(30);
        if(getSpeed() != null && getSpeed().equals("255"))
            old_time = TimeUnit.HOURS.toMillis(24);
        boolean isOldNow = System.currentTimeMillis() - TimeConverter.getDate(getTime()).getTime() > old_time;
        boolean didIt = false;
        if(isOldNow != wasOld){
            wasOld = !wasOld;
            didIt = true;
        }
        return didIt;
    }
    public boolean isOld() {
        return wasOld;
    }
    public boolean showOnMap(){
        return showMap;
    }
    public void changeShow(){
        showMap = !showMap;
    }
    @Override
    public String toString(){
        return getDescriptionOrName();
    }
    private synchronized String getParam(String param){
        // Absent names read as "", never null.
        if(parameters.containsKey(param)) return parameters.get(param).getValue();
        return "";
    }
    public synchronized ParameterValue getParamObject(String param){
        if(parameters.containsKey(param)) return parameters.get(param);
        return null;
    }
    public synchronized void update(ParameterValue param){
        // The old lat/lon is copied before the map entry is replaced below. The copy is a
        // non-extension value, so getExtensionFields never lists it.
        if(param.getName().equals("lat") && parameters.containsKey("lat")) {
            ParameterValue old_lat = parameters.get("lat");
            parameters.put("prev_lat", new ParameterValue("prev_lat", old_lat.getValue(), false, context));
        } else if(param.getName().equals("lon") && parameters.containsKey("lon")) {
            ParameterValue old_lon = parameters.get("lon");
            parameters.put("prev_lon", new ParameterValue("prev_lon", old_lon.getValue(), false, context));
        }
        // Float.parseFloat serves only as a check: a non-numeric value throws, is caught, and
        // nothing is written. Updating first and inserting only when no row matched keeps one row
        // per device and field.
        if(TemperatureTypeField.matches(param.getName())) {
            try {
                String temperatureText = param.getValue();
                // only numeric temperatures are stored
                Float.parseFloat(temperatureText);
                SQLiteDatabase db = CarSpyOpenHelper.getDatabase(context);
                ContentValues values = new ContentValues();
                values.put("device", getDevice());
                values.put("field", param.getName());
                values.put("temperature", temperatureText);
                int update = db.update("temperatures", values, "device = ? AND field = ?", new String[] { getDevice(), param.getName() });
                if (update == 0) {
                    db.insert("temperatures", null, values);
                }
            } catch (Exception ex) {
                /* I don't need to handle. Don't add temperature */
            }
        }
        // A repeated name replaces the stored value but keeps its original position in
        // parametersNames.
        parameters.put(param.getName(), param);
        if(!parametersNames.contains(param.getName())) parametersNames.add(param.getName());
    }
    public synchronized List<ParameterValue> getExtensionFields(){
        List<ParameterValue> ret = new LinkedList<ParameterValue>();
        for(String name: parametersNames){
            ParameterValue param = parameters.get(name);
            // EXT_DEGEOCODE is excluded here because it is shown separately as the location.
            if(param.isExtensionField() && !param.getName().equals("EXT_DEGEOCODE")) ret.add(param);
        }
        return ret;
    }
}

/*
 * Shows one car's parameter values as rows, with time, speed, fuel and EXT_DEGEOCODE first and
 * then the car's extension fields. update() rebuilds the list and leaves out parameters marked
 * hidden for this device in shared preferences, except in edit mode. In edit mode a checkbox on
 * each row flips that hidden flag. getView formats each value by its kind, and
 * notifyDataSetChanged reloads the per-login text size before every redraw.
 */
package co.renvanor.dscarspy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.renvanor.dscarspy.alarms.fields.TemperatureTypeField;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.db.tables.TemperatureTable;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;
import co.renvanor.dscarspy.utils.TimeConverter;

import java.util.LinkedList;
import java.util.List;

public class ParameterListAdapter extends BaseAdapter {
    private List<ParameterValue> parameterValues = new LinkedList<ParameterValue>();
    private Context context;
    /**
     * When true, hidden parameters are listed as well, greyed out and with a checkbox to toggle
     * them.
     */
    private boolean inEditMode = false;
    private SharedPreferences preferences;
    private CarDescription carDescription;
    private SQLiteDatabase database;
    private LayoutInflater layoutInflater;
    /**
     * Text-size choice: 0 gives 16dip, 1 gives 20dip, and any other value gives 22dip.
     */
    private int size = 0;
    private String login;

    public ParameterListAdapter(CarDescription carDescription, Context context, String login) {
        this.context = context;
        this.login = login;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.carDescription = carDescription;
        this.database = CarSpyOpenHelper.getDatabase(context);
        this.layoutInflater = LayoutInflater.from(context);
        // Fills parameterValues before the adapter is first asked for rows.
        update();
    }

    @Override
    public int getCount() {
        return parameterValues.size();
    }

    @Override
    public Object getItem(int position) {
        return parameterValues.get(position);
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so colours set below
        // never carry over from one row to another.
        ViewGroup rl = (ViewGroup) layoutInflater.inflate(R.layout.view_parameterlistelement, parent, false);

        final ParameterValue pv = (ParameterValue) getItem(position);

        final String name = pv.getLabel();
        String prompt = name;
        // Known labels get localised prompts; any other label gets a colon appended, e.g.
        // "voltage" becomes "voltage:".
        if (name.equals("speed")) {
            prompt = context.getString(R.string.Speed);
        } else if (name.equals("time")) {
            prompt = "Czas:";
        } else if (name.equals("fuel")) {
            prompt = context.getString(R.string.Fuel);
        }
        else {
            prompt = name + ":";
        }

        TextView tvl = (TextView) rl.findViewById(R.id.parameterslistelem_label);
        TextView tvv = (TextView) rl.findViewById(R.id.parameterslistelem_value);

        if (size == 0) {
            tvl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else if (size == 1) {
            tvl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            tvl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tvv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }

        rl.invalidate();

        tvl.setText(prompt);

        String value = pv.getValue();

        // These branches test the prompt, not the label, so speed is detected through the
        // localised string set above.
        if (prompt.equals(context.getString(R.string.Speed))) {
            // A raw 255 is shown as the Off string, in red outside edit mode; other values get the
            // km/h unit, e.g. 90 becomes "90 km/h".
            if (value.equals("255")) {
                value = context.getString(R.string.Off);
                if (!inEditMode) {
                    tvv.setTextColor(Color.RED);
                }
            } else {
                value += " " + context.getString(R.string.kmh);
            }
        } else if (prompt.equals("Czas:")) {
            value = TimeConverter.getTimeAlternative(value);
        } else if (value.equals("alarm") && TemperatureTypeField.matches(pv.getName())) {
            Cursor cursor = null;
            try {
                cursor = database.query("temperatures", TemperatureTable.PROJECTION, "device = ? AND field = ?", new String[] { carDescription.getDevice(), pv.getName()}, null, null, null);
                if (cursor.moveToFirst()) {
                    value = cursor.getString(TemperatureTable.IDX_FIELD_TEMPERATURE);
                }
                cursor.close();
            } catch (Exception e) {}
        } else if (pv.getName().equals("EXT_WORKTIME")) {
            // Work time is parsed as an integer and passed to TimeConverter.getDuration; a
            // non-numeric value is shown as it came.
            try {
                value = TimeConverter.getDuration(Integer.parseInt(pv.getValue()));
            } catch (NumberFormatException e) {
                value = pv.getValue();
            }
        }
        tvv.setText(value);

        if (inEditMode) {
            final CheckBox cb = (CheckBox) rl.findViewById(R.id.parameterslistelem_cb);
            cb.setVisibility(View.VISIBLE);
            // Unchecked means hidden, and hidden rows are greyed so they stand out while editing.
            if (isHidden(pv.getName())) {
                cb.setChecked(false);
                tvv.setTextColor(Color.parseColor("#AAAAAA"));
                tvl.setTextColor(Color.parseColor("#AAAAAA"));
            } else {
                cb.setChecked(true);
            }
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the new flag and redraws without rebuilding the list, which is enough
                    // because edit mode lists hidden parameters anyway.
                    setHidden(pv.getName(), !cb.isChecked());
                    notifyDataSetChanged();
                }
            });
        }

        return rl;
    }

    private boolean isHidden(String name) {
        // The key joins device and parameter name, e.g. device "X1" and "fuel" give
        // "hidden_X1_fuel"; a missing key means visible.
        return preferences.getBoolean("hidden_" + carDescription.getDevice() + "_" + name, false);
    }

    private void setHidden(String name, boolean hidden) {
        preferences.edit().putBoolean("hidden_" + carDescription.getDevice() + "_" + name, hidden).commit();
    }

    private void attachParam(String name, List<ParameterValue> items) {
        // Skips a hidden parameter only outside edit mode, and skips any name for which the car
        // has no value object.
        if (!(!inEditMode && isHidden(name))) {
            ParameterValue value = carDescription.getParamObject(name);
            if (value == null)
                return;
            items.add(value);
        }
    }

    public void update() {

        List<ParameterValue> list = new LinkedList<ParameterValue>();

        // The fixed parameters come first in this order, then the extension fields in the order
        // the car returns them.
        attachParam("time", list);
        attachParam("speed", list);
        attachParam("fuel", list);
        attachParam("EXT_DEGEOCODE", list);

        for (ParameterValue pv : carDescription.getExtensionFields()) {
            attachParam(pv.getName(), list);
        }

        // The finished list replaces the old one in a single assignment.
        parameterValues = list;
        notifyDataSetChanged();
    }

    public void switchInEditMode() {
        setInEditMode(!inEditMode);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean getInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean value) {
        inEditMode = value;
        // The list must be rebuilt because edit mode changes which parameters attachParam
        // includes.
        update();
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads this login's size preference before each redraw; when it is unset the default
        // is 1, which gives 20dip text.
        size = preferences.getInt("size_" + login, 1);
        super.notifyDataSetChanged();
    }
}

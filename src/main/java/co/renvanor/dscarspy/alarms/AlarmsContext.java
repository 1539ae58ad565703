/*
 * Connects the alarm screens of one car to storage. It builds the list of alarm fields from the
 * car's parameters and looks up single alarm rows for the current login. It also writes inserts,
 * updates, deletes and active-flag changes to the alarms table. After add and update it runs
 * AlarmChecker and hands any newly active alarms to FragmentApi for display. The login is read
 * from FragmentApi's DAO connection at each call, so lookups follow whoever is logged in at that
 * moment.
 */
package co.renvanor.dscarspy.alarms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.fields.ContainerRootTypeField;
import co.renvanor.dscarspy.alarms.fields.DoorTypeField;
import co.renvanor.dscarspy.alarms.fields.RideTypeField;
import co.renvanor.dscarspy.alarms.fields.SpeedField;
import co.renvanor.dscarspy.alarms.fields.TemperatureTypeField;
import co.renvanor.dscarspy.alarms.fields.container.AvgDaysFill;
import co.renvanor.dscarspy.alarms.fields.container.BatteryStatus;
import co.renvanor.dscarspy.alarms.fields.container.ContainerEvent;
import co.renvanor.dscarspy.alarms.fields.container.FillLevelField;
import co.renvanor.dscarspy.alarms.fields.container.Filling;
import co.renvanor.dscarspy.alarms.fields.container.FlapOpen;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.db.tables.AlarmTable;
import co.renvanor.dscarspy.fragments.AlarmFragment;
import co.renvanor.dscarspy.fragments.AlarmFragment_;
import co.renvanor.dscarspy.fragments.FragmentApi;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmsContext
{
    private CarDescription carDescription;
    private FragmentApi fragmentApi;
    private Context context;

    private SQLiteDatabase db;
    private AlarmChecker alarmChecker;

    public CarDescription getCar()
    {
        return carDescription;
    }

    /**
     * Switches to a new alarm fragment that shows the given fields, passing this context so the
     * sub-list edits alarms of the same car.
     */
    public void showList(final String title, final List<AlarmListField> fields)
    {
        final AlarmFragment fragment = new AlarmFragment_();
        fragment.initialiseSubList(fragmentApi, carDescription, fields, this, title);
        fragmentApi.switchTo(fragment, true);
    }

    /**
     * @return Root alarm fields of the car, sorted by variable name
     */
    public List<AlarmListField> getRootFields()
    {
        final List<AlarmListField> fields = new ArrayList<AlarmListField>();


        // The speed field is added for every car, whatever its extension fields; the later sort
        // decides its position.
        fields.add(new SpeedField(carDescription, "speed", context.getString(R.string.Vehicle_speed), this));

        ContainerRootTypeField containerRootField = null;

        // Each extension parameter goes to the first type whose matches accepts its name; names
        // that match none of them are skipped.
        for (final ParameterValue pv : carDescription.getExtensionFields())
        {
            final String name = pv.getName();

            if (RideTypeField.matches(name))
            {
                fields.add(new RideTypeField(carDescription, name, pv.getLabel()));
            }
            else if (DoorTypeField.matches(name))
            {
                fields.add(new DoorTypeField(carDescription, name, pv.getLabel()));
            }
            else if (TemperatureTypeField.matches(name))
            {
                fields.add(new TemperatureTypeField(carDescription, name, pv.getLabel(), this));
            }
            else if (ContainerRootTypeField.matches(name))
            {
                // The container group is created once, on the first container-type name, and later
                // names add their sub-fields under it. A name that matches the container group but
                // none of its sub-types still creates the group but adds no sub-field.
                if (containerRootField == null)
                {
                    containerRootField = new ContainerRootTypeField(carDescription,
                                                                    context.getString(R.string.Container));

                    fields.add(containerRootField);
                }

                if (FillLevelField.matches(name))
                {
                    containerRootField.addSubField(new FillLevelField(carDescription, name, pv.getLabel(), this));
                }
                else if (AvgDaysFill.matches(name))
                {
                    containerRootField.addSubField(new AvgDaysFill(carDescription, name, pv.getLabel(), this));
                }
                else if (ContainerEvent.matches(name))
                {
                    containerRootField.addSubField(new ContainerEvent(carDescription, name, pv.getLabel()));
                }
                else if (FlapOpen.matches(name))
                {
                    containerRootField.addSubField(new FlapOpen(carDescription, name, pv.getLabel()));
                }
                else if (BatteryStatus.matches(name))
                {
                    containerRootField.addSubField(new BatteryStatus(carDescription, name, pv.getLabel(), this));
                }
                else if (Filling.matches(name))
                {
                    containerRootField.addSubField(new Filling(carDescription, name, pv.getLabel()));
                }
            }
        }

        Collections.sort(fields, new Comparator<AlarmListField>()
        {
            @Override
            public int compare(final AlarmListField lhs, final AlarmListField rhs)
            {
                return lhs.getVariableName().compareTo(rhs.getVariableName());
            }
        });

        return fields;
    }

    /**
     * Returns the first compare alarm row for this car, variable and current login, or null when
     * none exists; any further matching rows are ignored.
     */
    public Alarm getCompareAlarm(final CarDescription description, final String variable)
    {
        final Cursor cursor = db.query("alarms",
                                       AlarmTable.PROJECTION,
                                       "device = ? AND var = ? AND type = ? AND username = ?",
                                       new String[]{description.getDevice(), variable, String.valueOf(Alarm.COMPARE_ALARM), getLogin()},
                                       null,
                                       null,
                                       null);

        Alarm result = null;

        if (cursor.moveToFirst())
        {
            result = new Alarm(cursor);
        }

        cursor.close();
        return result;
    }

    /**
     * Same lookup for an equals alarm, additionally matched on its expected string, so each value
     * of a variable is looked up separately.
     */
    public Alarm getTickAlarm(final CarDescription description, final String variable, final String value)
    {
        final Cursor cursor = db.query("alarms",
                                       AlarmTable.PROJECTION,
                                       "device = ? AND var = ? AND type = ? AND username = ? AND expectedstring = ?",
                                       new String[]{description.getDevice(), variable, String.valueOf(Alarm.EQUALS_ALARM), getLogin(), value},
                                       null,
                                       null,
                                       null);

        Alarm result = null;

        if (cursor.moveToFirst())
        {
            result = new Alarm(cursor);
        }

        cursor.close();
        return result;
    }

    /**
     * Runs the checker for the current login and passes the result, possibly empty, to the
     * fragment API.
     */
    private void check()
    {
        final List<AlarmShow> toShow = alarmChecker.getAlarmsToShow(getLogin(), carDescription);

        fragmentApi.showAlarms(toShow);
    }

    public String getLogin()
    {
        return fragmentApi.getDaoConnection().getLogin();
    }

    /**
     * The row id returned by insert is stored back in the alarm so that later update, delete and
     * state calls find the row; SQLiteDatabase.insert returns -1 on failure. The check afterwards
     * reports the new alarm at once if its condition already holds.
     */
    public void add(final Alarm alarm)
    {
        alarm.setId(db.insert("alarms",
                              null,
                              alarm.toContentValues()));

        check();
    }

    /**
     * No check runs after a delete.
     */
    public void delete(final Alarm alarm)
    {
        db.delete("alarms",
                  "id = ?",
                  new String[]{String.valueOf(alarm.getId())});
    }

    /**
     * toContentValues leaves out isactive unless both conditions are disabled, so an update keeps
     * the stored active flag. The check that follows then evaluates the edited conditions against
     * that flag.
     */
    public void update(final Alarm alarm)
    {
        db.update("alarms",
                  alarm.toContentValues(),
                  "id = ?",
                  new String[]{String.valueOf(alarm.getId())});

        check();
    }

    /**
     * Marking an alarm active means the checker will not report it until it first becomes
     * inactive. Both the in-memory flags and the stored row must have a condition enabled,
     * otherwise nothing is written.
     */
    public void activate(final Alarm alarm)
    {
        final ContentValues values = new ContentValues();

        if(alarm.isEnabled1() || alarm.isEnabled2())
        {
            values.put("isactive", 1);
            db.update("alarms",
                      values,
                      "id = ? and (enabled1 = 1 or enabled2 = 1)",
                      new String[]{String.valueOf(alarm.getId())});
        }
    }

    /**
     * Clearing the flag lets the next getAlarmsToShow pass report the alarm if its condition
     * holds; no check runs here.
     */
    public void deactivate(final Alarm alarm)
    {
        final ContentValues values = new ContentValues();
        values.put("isactive", 0);

        db.update("alarms",
                  values,
                  "id = ?",
                  new String[]{String.valueOf(alarm.getId())});
    }

    /**
     * The checker gets its own database handle through the same helper call.
     */
    public AlarmsContext(final CarDescription carDescription, final FragmentApi fragmentApi, final Context context)
    {
        this.carDescription = carDescription;
        this.fragmentApi = fragmentApi;
        this.context = context;

        this.db = CarSpyOpenHelper.getDatabase(context);
        this.alarmChecker = new AlarmChecker(context);
    }

}

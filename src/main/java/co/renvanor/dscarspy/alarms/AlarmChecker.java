/*
 * Evaluates a user's enabled alarms for one car against the car's current parameter values and
 * reports only those that have just become active. getAlarmsToShow loads the rows and compares
 * each one against its parameter. It writes the new active flag back whenever that differs from
 * the stored flag, so a condition that stays true is reported once. logged resets the stored flags
 * for a user, and checkCompare does the numeric test.
 */
package co.renvanor.dscarspy.alarms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.db.tables.AlarmTable;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;

import java.util.LinkedList;
import java.util.List;

public class AlarmChecker
{
    private SQLiteDatabase database;
    private Context context;

    /**
     * Reads rows for this car and user where at least one condition is enabled; no rows gives an
     * empty list. The cursor is closed before returning.
     */
    private List<Alarm> getAlarms(final String login, final CarDescription description)
    {
        final List<Alarm> result = new LinkedList<Alarm>();

        final Cursor cursor = database.query("alarms",
                                             AlarmTable.PROJECTION,
                                             "device = ? AND username = ? AND ( enabled1 = 1 OR enabled2 = 1)",
                                             new String[]{description.getDevice(), login},
                                             null,
                                             null,
                                             null);

        if (cursor.moveToFirst())
        {
            do
            {
                result.add(new Alarm(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    /**
     * Writes only the active flag of one row, matched by id.
     */
    protected void storeState(final Alarm alarm, final boolean active)
    {
        final ContentValues values = new ContentValues();
        values.put("isactive", active ? 1 : 0);

        database.update("alarms",
                            values,
                            "id = ?",
                            new String[]{String.valueOf(alarm.getId())});
    }

    /**
     * An alarm goes into the result only on a false-to-true change, while every change is stored.
     * Example: a speed alarm set to greater than 100 and stored inactive, with a reading of 120,
     * is returned and stored active. At the next call with 130 nothing is returned. At 90 it is
     * stored inactive without being reported.
     */
    public List<AlarmShow> getAlarmsToShow(final String login, final CarDescription description)
    {
        final List<AlarmShow> result = new LinkedList<AlarmShow>();
        final List<Alarm> alarms = getAlarms(login, description);

        for (final Alarm alarm : alarms)
        {
            final ParameterValue pv = description.getParamObject(alarm.getVariable());
            boolean active = false;

            // A missing parameter counts as inactive, so a previously active alarm gets reset
            if (pv != null)
            {
                String value = pv.getValue();

                // A speed of 255 is read as 0, the same mapping AlarmShow applies to the displayed
                // value.
                if(pv.getName().equals("speed") && value.equals("255"))
                {
                    value = "0";
                }

                if(alarm.getType() == Alarm.EQUALS_ALARM)
                {
                    // Case-insensitive text match against the expected string.
                    active = alarm.getExpectedValue().equalsIgnoreCase(value);
                }
                else if(alarm.getType() == Alarm.COMPARE_ALARM)
                {
                    try
                    {
                        // A non-numeric value throws here, and the empty catch leaves the alarm
                        // inactive.
                        final float fValue = Float.parseFloat(value);

                        if(alarm.isEnabled1() && alarm.isEnabled2())
                        {
                            if(alarm.isAndJoined())
                            {
                                active = checkCompare(alarm.getOperator1(), alarm.getCurrentValue1(), fValue)
                                        && checkCompare(alarm.getOperator2(), alarm.getCurrentValue2(), fValue);
                            }
                            else
                            {
                                active = checkCompare(alarm.getOperator1(), alarm.getCurrentValue1(), fValue)
                                        || checkCompare(alarm.getOperator2(), alarm.getCurrentValue2(), fValue);
                            }
                        }
                        else if(alarm.isEnabled1())
                        {
                            active = checkCompare(alarm.getOperator1(), alarm.getCurrentValue1(), fValue);
                        }
                        else
                        {
                            // The query returns only rows with at least one condition enabled, so
                            // reaching this branch means only the second condition is enabled.
                            active = checkCompare(alarm.getOperator2(), alarm.getCurrentValue2(), fValue);
                        }
                    }
                    catch(final Throwable t)
                    {}
                }
            }

            // pv is non-null whenever active is true, which AlarmShow.create relies on.
            if(active != alarm.isActive())
            {
                if(active)
                {
                    result.add(AlarmShow.create(alarm, description, context, pv));
                }

                storeState(alarm, active);
            }
        }

        return result;
    }

    /**
     * After login every alarm of the user is cleared, and then equals alarms are marked active. As
     * a result, an equals alarm that already matches is not reported on the first check. Compare
     * alarms start inactive, so they are reported if their condition is already met. The second
     * put replaces the value in the same map, so the order of the two updates matters.
     */
    public void logged(String login)
    {
        final ContentValues values = new ContentValues();
        values.put("isactive", 0);

        database.update("alarms", values, "username = ?", new String[]{login});

        values.put("isactive", 1);
        database.update("alarms",
                            values,
                            "username = ? AND type = ?",
                            new String[]{login, String.valueOf(Alarm.EQUALS_ALARM)});

    }

    public AlarmChecker(final Context context)
    {
        this.context = context;
        database = CarSpyOpenHelper.getDatabase(context);
    }

    /**
     * expectedValue is the threshold and currentValue is the reading: operator less with threshold
     * 50 and reading 40 gives true. Unknown operator codes give false, and equality uses exact
     * float comparison.
     */
    protected boolean checkCompare(final int operator, final float expectedValue,
                                   final float currentValue)
    {
        switch(operator)
        {
            case Alarm.ALARM_OP_LESS:
                return currentValue < expectedValue;
            case Alarm.ALARM_OP_GREATER:
                return currentValue > expectedValue;
            case Alarm.ALARM_OP_EQUAL:
                return currentValue == expectedValue;
        }

        return false;
    }
}

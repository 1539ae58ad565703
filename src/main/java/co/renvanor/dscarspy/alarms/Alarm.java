/*
 * Holds one alarm row of the alarms table in memory and converts it both ways. The Cursor
 * constructor reads a row by the column indexes of AlarmTable, and toContentValues builds the map
 * used for inserts and updates. An alarm is one of two kinds, set by the constructor used. An
 * equals alarm compares a variable's text with an expected string. A compare alarm tests a numeric
 * reading against up to two thresholds, each with its own operator. Fields that a kind does not
 * use are zeroed, false or null.
 */
package co.renvanor.dscarspy.alarms;

import android.content.ContentValues;
import android.database.Cursor;

import co.renvanor.dscarspy.db.tables.AlarmTable;

public class Alarm
{
    /**
     * Values stored in the type column; they pick which fields the checker reads.
     */
    public static final int EQUALS_ALARM = 0;
    public static final int COMPARE_ALARM = 1;

    /**
     * Operator codes for operator1 and operator2; the checker treats any other value as a
     * condition that is never met.
     */
    public static final int ALARM_OP_LESS = 0;
    public static final int ALARM_OP_GREATER = 1;
    public static final int ALARM_OP_EQUAL = 2;

    private long id;
    private String mUsername;
    private String mDevice;
    private String mVariable;
    private int mType;
    /**
     * Limits for compare alarms: they hold the fixed threshold values that a reading is compared
     * with, not the reading itself.
     */
    private float mCurrentValue1;
    private float mCurrentValue2;
    private int mOperator1;
    private int mOperator2;
    /**
     * When both conditions are enabled, true joins them with AND and false with OR; it is ignored
     * when only one condition is enabled.
     */
    private boolean mAndJoined;
    private boolean mEnabled1;
    private boolean mEnabled2;
    private String mExpectedValue;
    /**
     * Stored result of the last evaluation; the checker reports an alarm only when this flips from
     * false to true.
     */
    private boolean mActive;

    public long getId()
    {
        return id;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setUsername(final String mUsername)
    {
        this.mUsername = mUsername;
    }

    public String getDevice()
    {
        return mDevice;
    }

    public void setDevice(final String device)
    {
        this.mDevice = device;
    }

    public String getVariable()
    {
        return mVariable;
    }

    public void setVariable(final String variable)
    {
        this.mVariable = variable;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(final int mType)
    {
        this.mType = mType;
    }

    public float getCurrentValue1()
    {
        return mCurrentValue1;
    }

    public void setCurrentValue1(final float mCurrentValue1)
    {
        this.mCurrentValue1 = mCurrentValue1;
    }

    public float getCurrentValue2()
    {
        return mCurrentValue2;
    }

    public void setCurrentValue2(final float mCurrentValue2)
    {
        this.mCurrentValue2 = mCurrentValue2;
    }

    public int getOperator1()
    {
        return mOperator1;
    }

    public void setOperator1(final int mOperator1)
    {
        this.mOperator1 = mOperator1;
    }

    public int getOperator2()
    {
        return mOperator2;
    }

    public void setOperator2(final int mOperator2)
    {
        this.mOperator2 = mOperator2;
    }

    public boolean isAndJoined()
    {
        return mAndJoined;
    }

    public void setIsAndJoined(final boolean mAndJoined)
    {
        this.mAndJoined = mAndJoined;
    }

    public boolean isEnabled1()
    {
        return mEnabled1;
    }

    public void setEnabled1(final boolean mEnabled1)
    {
        this.mEnabled1 = mEnabled1;
    }

    public boolean isEnabled2()
    {

        return mEnabled2;
    }

    public void setEnabled2(final boolean mEnabled2)
    {
        this.mEnabled2 = mEnabled2;
    }

    public String getExpectedValue()
    {
        return mExpectedValue;
    }

    public void setExpectedValue(final String mExpectedValue)
    {
        this.mExpectedValue = mExpectedValue;
    }

    public boolean isActive()
    {
        return mActive;
    }

    public void setIsActive(final boolean mActive)
    {
        this.mActive = mActive;
    }

    /**
     * Builds a compare alarm that starts inactive; the id stays 0 until the row is inserted and
     * the id is set from the insert result.
     */
    public Alarm(final String username, final String device, final String variable, final float currentValue1, final float currentValue2, final int operator1,
                 final int operator2,
                 final boolean andJoined, final boolean enabled1, final boolean enabled2)
    {
        mUsername = username;
        mDevice = device;
        mVariable = variable;
        mType = COMPARE_ALARM;
        mCurrentValue1 = currentValue1;
        mCurrentValue2 = currentValue2;
        mOperator1 = operator1;
        mOperator2 = operator2;
        mAndJoined = andJoined;
        mEnabled1 = enabled1;
        mEnabled2 = enabled2;
        mExpectedValue = null;
        mActive = false;
    }

    /**
     * Builds an equals alarm; its single enabled flag goes into the first slot, and the numeric
     * and operator fields are zeroed.
     */
    public Alarm(final String username, final String device, final String variable, final String expectedValue, final boolean enabled)
    {
        mUsername = username;
        mDevice = device;
        mVariable = variable;
        mType = EQUALS_ALARM;
        mCurrentValue1 = 0;
        mCurrentValue2 = 0;
        mOperator1 = 0;
        mOperator2 = 0;
        mAndJoined = false;
        mEnabled1 = enabled;
        mEnabled2 = false;
        mExpectedValue = expectedValue;
        mActive = false;
    }

    /**
     * The column indexes must match AlarmTable.PROJECTION, which every query in these files uses.
     * Integer flags count as true when greater than 0.
     */
    public Alarm(final Cursor cursor)
    {
        id = cursor.getInt(AlarmTable.IDX_FIELD_ID);
        mUsername = cursor.getString(AlarmTable.IDX_FIELD_USERNAME);
        mDevice = cursor.getString(AlarmTable.IDX_FIELD_DEVICE);
        mVariable = cursor.getString(AlarmTable.IDX_FIELD_VARIABLE);
        mType = cursor.getInt(AlarmTable.IDX_FIELD_TYPE);
        mCurrentValue1 = cursor.getFloat(AlarmTable.IDX_FIELD_CURRVAL1);
        mCurrentValue2 = cursor.getFloat(AlarmTable.IDX_FIELD_CURRVAL2);
        mOperator1 = cursor.getInt(AlarmTable.IDX_FIELD_OPERATOR1);
        mOperator2 = cursor.getInt(AlarmTable.IDX_FIELD_OPERATOR2);
        mAndJoined = cursor.getInt(AlarmTable.IDX_FIELD_IS_AND_JOINED) > 0;
        mEnabled1 = cursor.getInt(AlarmTable.IDX_FIELD_ENABLED1) > 0;
        mEnabled2 = cursor.getInt(AlarmTable.IDX_FIELD_ENABLED2) > 0;
        mExpectedValue = cursor.getString(AlarmTable.IDX_FIELD_EXPECTED_STR);
        mActive = cursor.getInt(AlarmTable.IDX_FIELD_IS_ACTIVE) > 0;
    }

    /**
     * Keys are the table's column names and must stay in step with the indexes read by the Cursor
     * constructor. The id is not included, so the same map serves both an insert and an update by
     * id.
     */
    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();

        values.put("username", mUsername);
        values.put("device", mDevice);
        values.put("var", mVariable);
        values.put("type", mType);
        values.put("currval1", mCurrentValue1);
        values.put("currval2", mCurrentValue2);
        values.put("operator1", mOperator1);
        values.put("operator2", mOperator2);
        values.put("isandjoined", mAndJoined ? 1 : 0);
        values.put("enabled1", mEnabled1 ? 1 : 0);
        values.put("enabled2", mEnabled2 ? 1 : 0);
        values.put("expectedstring", mExpectedValue);

        // With both conditions disabled the alarm is forced inactive. Otherwise isactive is left
        // out of the map, so an update keeps the stored flag instead of resetting it.
        if(!mEnabled1 && !mEnabled2)
            values.put("isactive", 0);

        return values;
    }
}

/*
 * Builds the title and body of a notice for an alarm that has just become active. The title is the
 * car's description or name. The body pairs the parameter's label with the expected string for
 * equals alarms, or with the current reading otherwise. create always supplies the body through a
 * StringBodyGetter holding fixed text.
 */
package co.renvanor.dscarspy.alarms;

import android.content.Context;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;

public class AlarmShow
{
    public static interface AlarmShowBodyGetter
    {
        public String getBody();
    }

    public static class StringBodyGetter implements AlarmShowBodyGetter
    {
        private String body;

        @Override
        public String getBody()
        {
            return body;
        }

        public StringBodyGetter(final String body)
        {
            this.body = body;
        }
    }

    private String parameterName;
    private String carName;

    private AlarmShowBodyGetter bodyGenerator;

    public String getTitle()
    {
        return carName;
    }

    public String getBody()
    {
        return bodyGenerator.getBody();
    }

    /**
     * pv must be non-null; the checker calls this only when the parameter was found. The speed
     * parameter uses a localised label instead of its own.
     */
    public static AlarmShow create(final Alarm alarm, final CarDescription description, final Context context, final ParameterValue pv)
    {
        final AlarmShow as = new AlarmShow();

        if (pv.getName().equals("speed"))
        {
            as.parameterName = context.getString(R.string.Vehicle_speed);
        }
        else
        {
            as.parameterName = pv.getLabel();
        }

        as.carName = description.getDescriptionOrName();

        if(alarm.getType() == Alarm.EQUALS_ALARM)
        {
            as.bodyGenerator = new StringBodyGetter(as.parameterName + ": " + alarm.getExpectedValue());
        }
        else
        {
            String value = pv.getValue();

            // Same mapping of a 255 speed reading to 0 as in AlarmChecker.
            if (pv.getName().equals("speed") && value.equals("255"))
            {
                value = "0";
            }

            as.bodyGenerator = new StringBodyGetter(as.parameterName + ": " + value);
        }


        return as;
    }

}

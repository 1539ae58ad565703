/*
 * Builds the sub-field list for one variable and makes sure the shared AlarmsContext holds a
 * compare alarm for that car and variable. getSubField runs while the arguments of the super call
 * are evaluated, so any default alarm is added to the context before NextListField sets itself up.
 * matches lets callers choose this class for exactly one variable name.
 */
package co.renvanor.dscarspy.alarms.fields.container;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.fields.CheckBoxField;
import co.renvanor.dscarspy.alarms.fields.NextListField;
import co.renvanor.dscarspy.alarms.fields.SliderTypeField;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class AvgDaysFill extends NextListField
{
	public AvgDaysFill( CarDescription car, String variable, String variableName, AlarmsContext alarmsContext )
	{
		super( car, variable, variableName, getSubField( car, variable, variableName, alarmsContext ) );
	}

	private static List< AlarmListField > getSubField( CarDescription car, String variable, String variableName, AlarmsContext alarmsContext )
	{
		List< AlarmListField > subList = new ArrayList< AlarmListField >();

		// If the context already has a compare alarm it is left as it is; a default is built and
		// added only when the lookup returns null.
		Alarm alarm = alarmsContext.getCompareAlarm( car, variable );
		if( alarm == null )
		{
			// The default uses 25F and 0F, ALARM_OP_LESS for both operators and all three flags
			// false.
			alarm = new Alarm( alarmsContext.getLogin(), car.getDevice(), variable, 25F, 0F, Alarm.ALARM_OP_LESS, Alarm.ALARM_OP_LESS, false, false, false );
			alarmsContext.add( alarm );
		}

		// A slider over 0 to 100 with divider 1, followed by a check box that carries a label
		// resource and a literal tick text.
		subList.add( new SliderTypeField( car, variable, variableName, 1/*Divider*/, 0/*Min*/, 100/*Max*/, true ) );
		subList.add( new CheckBoxField( car, variable, variableName, R.string.Container_has_not_been_filled_yet_in_that_location, "Kontener nie został jeszcze zapełniony w danej lokalizacji" ) );
		return subList;
	}

	public static boolean matches( String variable )
	{
		// Exact, case-sensitive match; a null variable throws NullPointerException.
		return variable.equals( "EXT_PCK_AVG_NUMBER_OF_DAYS_TO_FILL" );
	}
}

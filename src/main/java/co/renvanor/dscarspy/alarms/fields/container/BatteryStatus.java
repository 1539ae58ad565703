/*
 * Builds a one-item sub-field list holding a 0 to 100 slider for one variable. It also adds a
 * default compare alarm to the shared AlarmsContext when none exists for this car and variable.
 * This happens during the super call, before NextListField is set up.
 */
package co.renvanor.dscarspy.alarms.fields.container;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.fields.NextListField;
import co.renvanor.dscarspy.alarms.fields.SliderTypeField;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class BatteryStatus extends NextListField
{
	public BatteryStatus( CarDescription car, String variable, String variableName, AlarmsContext context )
	{
		super( car, variable, variableName, getSubField( car, variable, variableName, context ) );
	}

	private static List< AlarmListField > getSubField( CarDescription car, String variable, String variableName, AlarmsContext context )
	{
		List< AlarmListField > subList = new ArrayList< AlarmListField >();

		Alarm alarm = context.getCompareAlarm( car, variable );
		if( alarm == null )
		{
			// Same default as the average-days field: 25F and 0F, ALARM_OP_LESS twice, all flags
			// false.
			alarm = new Alarm( context.getLogin(), car.getDevice(), variable, 25F, 0F, Alarm.ALARM_OP_LESS, Alarm.ALARM_OP_LESS, false, false, false );
			context.add( alarm );
		}

		subList.add( new SliderTypeField( car, variable, variableName, 1/*Divider*/, 0/*Min*/, 100/*Max*/, true ) );
		return subList;
	}

	public static boolean matches( String variable )
	{
		// Exact match only; a null variable throws NullPointerException.
		return variable.equals( "EXT_PCK_BATTERY_STATUS" );
	}
}

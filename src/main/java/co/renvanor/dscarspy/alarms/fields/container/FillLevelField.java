/*
 * Builds a sub-field list with a 0 to 100 slider and a no-measurement check box for one variable.
 * It adds a default compare alarm to the shared AlarmsContext when none exists for this car and
 * variable. matches works on a name prefix, so this class covers a family of variables.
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

public class FillLevelField extends NextListField
{
	public FillLevelField( CarDescription car, String variable, String variableName, AlarmsContext alarmsContext )
	{
		super( car, variable, variableName, getSubField( car, variable, variableName, alarmsContext ) );
	}

	private static List< AlarmListField > getSubField( CarDescription car, String variable, String variableName, AlarmsContext alarmsContext )
	{
		List< AlarmListField > subList = new ArrayList< AlarmListField >();

		Alarm alarm = alarmsContext.getCompareAlarm( car, variable );
		if( alarm == null )
		{
			// Unlike the battery and average-days defaults, the first operator is ALARM_OP_GREATER
			// and the first value is 75F; the second stays 0F with ALARM_OP_LESS.
			alarm = new Alarm( alarmsContext.getLogin(), car.getDevice(), variable, 75F, 0F, Alarm.ALARM_OP_GREATER, Alarm.ALARM_OP_LESS, false, false, false );
			alarmsContext.add( alarm );
		}

		subList.add( new SliderTypeField( car, variable, variableName, 1/*Divider*/, 0/*Min*/, 100/*Max*/, true ) );
		subList.add( new CheckBoxField( car, variable, variableName, R.string.No_measurement, "Brak pomiaru" ) );
		return subList;
	}

	public static boolean matches( String variable )
	{
		// Prefix match: "EXT_PCK_FILL_LEVEL" itself and any longer name starting with it, such as
		// one with a numeric suffix, select this class.
		return variable.startsWith( "EXT_PCK_FILL_LEVEL" );
	}
}

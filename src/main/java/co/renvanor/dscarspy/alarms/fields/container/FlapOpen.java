/*
 * Offers two check boxes, closed and open flap, for one variable. Each pairs a label resource with
 * the tick text at the same index, and no alarm is created while building the list.
 */
package co.renvanor.dscarspy.alarms.fields.container;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.fields.CheckBoxField;
import co.renvanor.dscarspy.alarms.fields.NextListField;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class FlapOpen extends NextListField
{
	/**
	 * Indexed in parallel with SUB_TICKS, so both arrays must keep the same length (2) and order.
	 */
	private static int[] SUB_LABELS = new int[] { R.string.Flap_closed, R.string.Flap_open };
	private static String[] SUB_TICKS = new String[] { "Klapa zamknięta", "Klapa otwarta" };

	public FlapOpen( CarDescription car, String variable, String variableName )
	{
		super( car, variable, variableName, getSubField( car, variable, variableName ) );
	}

	private static List< AlarmListField > getSubField( CarDescription car, String variable, String variableName )
	{
		List< AlarmListField > subList = new ArrayList< AlarmListField >();

		for( int i = 0; i < SUB_LABELS.length; i++ )
		{
			subList.add( new CheckBoxField( car, variable, variableName, SUB_LABELS[ i ], SUB_TICKS[ i ] ) );
		}
		return subList;
	}

	public static boolean matches( String variable )
	{
		// Exact match only; a null variable throws NullPointerException.
		return variable.equals( "EXT_PCK_FLAP_OPEN" );
	}
}

/*
 * Offers one check box per container event for a single variable. Each check box is built from the
 * label resource and the tick text found at the same index of two parallel arrays. No alarm is
 * created here, so no AlarmsContext is needed to build the list.
 */
package co.renvanor.dscarspy.alarms.fields.container;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.fields.CheckBoxField;
import co.renvanor.dscarspy.alarms.fields.NextListField;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.ArrayList;
import java.util.List;

public class ContainerEvent extends NextListField
{
	/**
	 * The order here sets the order of the check boxes, and each entry pairs with the SUB_TICKS
	 * entry at the same index, so both arrays must keep the same length and order (13 each).
	 */
	private static int[] SUB_LABELS = new int[] {
			R.string.minuses,
			R.string.Flap_opening,
			R.string.Throw_opening,
			R.string.Alarm_throw_opened_for_longer_then_2_minutes,
			R.string.Alarm_flap_opened_for_longer_then_30_minutes,
			R.string.Alarm_Container_overturn,
			R.string.Container_full,
			R.string.Alarm_low_battery_level,
			R.string.Alarm_Theft,
			R.string.Alarm_unauthorized_flap_opening,
			R.string.Container_transport_start,
			R.string.Container_transport_end,
			R.string.Battery_exchange };
	/**
	 * Tick texts handed to each CheckBoxField. If this array were shorter than SUB_LABELS the loop
	 * would throw ArrayIndexOutOfBoundsException, and any extra entries are ignored.
	 */
	private static String[] SUB_TICKS = new String[] {
			"---",
			"Otwarcie klapy",
			"Otwarcie wrzutu",
			"Alarm: wrzut otwarty dłużej niż 2 minuty",
			"Alarm: klapa otwarta dłużej niż 30 minut",
			"Alarm: przewrócenie kontenera",
			"Kontener zapełniony",
			"Alarm: niski stan akumulatora",
			"Alarm: kradzież",
			"Alarm: nieautoryzowane otwarcie klapy",
			"Rozpoczęcie przewozu kontenera",
			"Zakończenie przewozu kontenera",
			"Wymiana akumulatora" };

	public ContainerEvent( CarDescription car, String variable, String variableName )
	{
		super( car, variable, variableName, getSubField( car, variable, variableName ) );
	}

	private static List< AlarmListField > getSubField( CarDescription car, String variable, String variableName )
	{
		List< AlarmListField > subList = new ArrayList< AlarmListField >();

		// The loop is bounded by SUB_LABELS.length; for example, i = 3 pairs the two-minute throw
		// alarm label with the tick text at index 3.
		for( int i = 0; i < SUB_LABELS.length; i++ )
		{
			subList.add( new CheckBoxField( car, variable, variableName, SUB_LABELS[ i ], SUB_TICKS[ i ] ) );
		}
		return subList;
	}

	public static boolean matches( String variable )
	{
		return variable.equals( "EXT_PCK_ALARM_TYPE" );
	}
}

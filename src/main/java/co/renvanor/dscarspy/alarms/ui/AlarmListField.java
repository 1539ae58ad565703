/*
 * Base type for entries in the alarms list. It stores the car, variable and display name given at
 * construction and leaves building the row view to subclasses. Both alarm lookups go to the
 * AlarmsContext passed in, using this entry's car and variable.
 */
package co.renvanor.dscarspy.alarms.ui;

import android.content.Context;
import android.view.View;

import co.renvanor.dscarspy.alarms.Alarm;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.obj.CarDescription;

/**
 * Class representing simple (data is gathered in given context and bound to list directly) & complex (list containing list) fields.
 */
public abstract class AlarmListField
{
	protected CarDescription car;
	protected String variable;
	protected String variableName;

	public String getVariableName()
	{
		return variableName;
	}

	/**
	 * AlarmsAdapter calls this for each row it shows, passing the shared AlarmsContext and the
	 * Android Context.
	 */
	public abstract View getView( AlarmsContext alarmsContext, Context context );

	public Alarm getCompareAlarm( AlarmsContext context )
	{
		return context.getCompareAlarm( car, variable );
	}

	public Alarm getTickAlarm( AlarmsContext context, String tickName )
	{
		return context.getTickAlarm( car, variable, tickName );
	}

	public AlarmListField( CarDescription car, String variable, String variableName )
	{
		this.car = car;
		this.variable = variable;
		this.variableName = variableName;
	}
}

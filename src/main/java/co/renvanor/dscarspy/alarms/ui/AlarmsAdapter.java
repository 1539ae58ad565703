/*
 * Exposes a list of AlarmListField entries to an Android list widget, using each entry's position
 * as its id. Each row's view comes from the entry itself, built with the shared AlarmsContext and
 * Context.
 */
package co.renvanor.dscarspy.alarms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.renvanor.dscarspy.alarms.AlarmsContext;

import java.util.List;

public class AlarmsAdapter extends BaseAdapter
{
	private List< AlarmListField > fields;
	private AlarmsContext alarmsContext;
	private Context context;

	@Override
	public int getCount()
	{
		return fields.size();
	}

	@Override
	public Object getItem( int position )
	{
		return fields.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// Ids are positions, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		return fields.get( position ).getView( alarmsContext, context );
	}

	public AlarmsAdapter( List< AlarmListField > fields, AlarmsContext alarmsContext, Context context )
	{
		// The list is kept by reference, so later changes to it show up in getCount and getView.
		this.fields = fields;
		this.alarmsContext = alarmsContext;
		this.context = context;
	}
}

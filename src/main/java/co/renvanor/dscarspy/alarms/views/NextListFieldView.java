/*
 * Row view with a single text label set from a string. bind needs the label injected from the
 * layout, so the view must be inflated first. It uses the same layout as AlarmTickFieldView but
 * sets no drawable.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup( R.layout.view_alarms_next_view_field )
public class NextListFieldView extends LinearLayout
{
	@ViewById( R.id.view_alarms_next_view_field_label )
	TextView label;

	public NextListFieldView( Context context )
	{
		super( context );
	}

	public NextListFieldView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public NextListFieldView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void bind( String labelString )
	{
		// Takes a ready string, unlike AlarmTickFieldView, which takes a resource id.
		label.setText( labelString );
	}
}

/*
 * Row view showing a label from a string resource, with a checked or unchecked box drawn to the
 * right of the text. The label TextView is injected from the layout, so bind works only after the
 * view has been inflated and its views looked up.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup( R.layout.view_alarms_next_view_field )
public class AlarmTickFieldView extends LinearLayout
{
	@ViewById( R.id.view_alarms_next_view_field_label )
	TextView label;

	public AlarmTickFieldView( Context context )
	{
		super( context );
	}

	public AlarmTickFieldView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public AlarmTickFieldView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public void bind( int labelId, boolean alarmSet )
	{
		label.setText( labelId );
		// A set alarm shows the checked box with black text; an unset one shows the empty box with
		// gray text.
		if( alarmSet )
		{
			label.setCompoundDrawablesWithIntrinsicBounds( 0, 0, android.R.drawable.checkbox_on_background, 0 );
			label.setTextColor( Color.BLACK );
		}
		else
		{
			label.setCompoundDrawablesWithIntrinsicBounds( 0, 0, android.R.drawable.checkbox_off_background, 0 );
			label.setTextColor( Color.GRAY );
		}
	}
}

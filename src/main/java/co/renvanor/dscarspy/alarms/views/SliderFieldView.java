/*
 * Edits one comparison as an operator, a number and an on/off switch, and reports each change.
 * setup fills the views and stores divider, min and operator. The slider then holds whole steps
 * from 0 to (max - min) * divider, and getValue maps a step back to min + step / divider. Clicks
 * on the operator buttons, slider moves and checkbox clicks all end in updated, which passes the
 * current operator, value and checkbox state to the listener.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.Alarm;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.ViewById;

/**
 * One comparison of a compare alarm: the operator, the value on a slider from min to max in steps
 * of 1/divider, and whether it is enabled.
 */
@EViewGroup( R.layout.view_slider_field )
public class SliderFieldView extends LinearLayout
{
	@ViewById( R.id.view_slider_field_less )
	RadioButton lessButton;

	@ViewById( R.id.view_slider_field_greater )
	RadioButton greaterButton;

	@ViewById( R.id.view_slider_field_equal )
	RadioButton equalButton;

	@ViewById( R.id.view_slider_field_seekbar )
	SeekBar seekBar;

	@ViewById( R.id.view_slider_field_value )
	TextView valueText;

	@ViewById( R.id.view_slider_field_enabled )
	CheckBox enabledBox;

	/**
	 * Steps per unit. setup needs it to be at least 1: with 0 the slider has no range and getValue
	 * divides the progress by zero.
	 */
	int divider;
	int min;
	/**
	 * Kept apart from the buttons, so the value that setup stored is still reported when it
	 * matches none of the three buttons.
	 */
	int operator;
	SliderFieldViewListener listener;

	/**
	 * The listener is set last, so setting the views up reports no change.
	 */
	public void setup( int divider, int min, int max, float value, int operator, boolean enabled, SliderFieldViewListener listener )
	{
		this.listener = null;
		this.divider = divider;
		this.min = min;
		this.operator = operator;
		seekBar.setMax( ( max - min ) * divider );
		// Example: min -20, max 40, divider 10 and value 21.37 give a slider max of 600 and a
		// progress of round(413.7) = 414. getValue reads that back as 21.4.
		seekBar.setProgress( Math.round( ( value - min ) * divider ) );
		lessButton.setChecked( operator == Alarm.ALARM_OP_LESS );
		greaterButton.setChecked( operator == Alarm.ALARM_OP_GREATER );
		equalButton.setChecked( operator == Alarm.ALARM_OP_EQUAL );
		enabledBox.setChecked( enabled );
		valueText.setText( String.valueOf( getValue() ) );
		this.listener = listener;
	}

	float getValue()
	{
		return min + seekBar.getProgress() / ( float ) divider;
	}

	@Click( { R.id.view_slider_field_less, R.id.view_slider_field_greater, R.id.view_slider_field_equal } )
	public void operatorClicked( View view )
	{
		if( view.getId() == R.id.view_slider_field_less )
		{
			operator = Alarm.ALARM_OP_LESS;
		}
		else if( view.getId() == R.id.view_slider_field_greater )
		{
			operator = Alarm.ALARM_OP_GREATER;
		}
		else
		{
			operator = Alarm.ALARM_OP_EQUAL;
		}
		updated();
	}

	@SeekBarProgressChange( R.id.view_slider_field_seekbar )
	public void progressChanged()
	{
		valueText.setText( String.valueOf( getValue() ) );
		updated();
	}

	@Click( R.id.view_slider_field_enabled )
	public void updated()
	{
		if( listener != null )
		{
			listener.updated( operator, getValue(), enabledBox.isChecked() );
		}
	}

	public SliderFieldView( Context context )
	{
		super( context );
	}

	public SliderFieldView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public SliderFieldView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public interface SliderFieldViewListener
	{
		public void updated( int operator, float value, boolean enabled );
	}
}

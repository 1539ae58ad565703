/*
 * Pair of toggle buttons working as an exclusive AND/OR choice. Whichever button is tapped, the
 * other is set to the opposite state, and the listener receives the AND button's state. setup must
 * be given a listener before any tap, since both click handlers call it.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup( R.layout.view_and_or )
public class AndOrFieldView extends LinearLayout
{
	@ViewById( R.id.view_and_or_and )
	ToggleButton andButton;

	@ViewById( R.id.view_and_or_or )
	ToggleButton orButton;

	@Click( { R.id.view_and_or_and } )
	public void andClicked()
	{
		// ToggleButton flips its state before its click handler runs, so tapping an already
		// checked AND unchecks it, checks OR and reports false.
		orButton.setChecked( !andButton.isChecked() );
		listener.updated( andButton.isChecked() );
	}

	@Click( { R.id.view_and_or_or } )
	public void orClicked()
	{
		// Mirrors andClicked, but the result is still reported as the AND state: tapping OR to
		// checked reports false.
		andButton.setChecked( !orButton.isChecked() );
		listener.updated( andButton.isChecked() );
	}

	AndOrFieldViewListener listener;

	public void setup( boolean isAndActive, AndOrFieldViewListener listener )
	{
		this.listener = listener;
		// setChecked does not fire click handlers, so setup sends nothing to the listener.
		orButton.setChecked( !isAndActive );
		andButton.setChecked( isAndActive );
	}

	public AndOrFieldView( Context context )
	{
		super( context );
	}

	public AndOrFieldView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public AndOrFieldView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public interface AndOrFieldViewListener
	{
		public void updated( boolean isAndActive );
	}
}

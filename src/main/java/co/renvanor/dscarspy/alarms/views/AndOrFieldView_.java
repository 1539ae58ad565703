/*
 * Subclass of AndOrFieldView that inflates the and/or layout into itself, fills both button fields
 * and routes their clicks to andClicked and orClicked. Each constructor registers the instance on
 * its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates once and
 * triggers onViewChanged. setup may be called only after that, because it uses both buttons.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AndOrFieldView_ extends AndOrFieldView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout and wiring the clicks again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AndOrFieldView_(Context context) {
        super(context);
        init_();
    }

    public AndOrFieldView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AndOrFieldView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AndOrFieldView build(Context context) {
        AndOrFieldView_ instance = new AndOrFieldView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and notification happen only on the first call; the superclass callback runs
        // every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), co.renvanor.dscarspy.R.layout.view_and_or, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering, then the previous one is
        // restored so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view in the layout, or a
        // ClassCastException follows at the assignment.
        return (T) findViewById(id);
    }

    public static AndOrFieldView build(Context context, AttributeSet attrs) {
        AndOrFieldView_ instance = new AndOrFieldView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AndOrFieldView build(Context context, AttributeSet attrs, int defStyle) {
        AndOrFieldView_ instance = new AndOrFieldView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before any click wiring, so a handler that fires later always
        // finds both buttons.
        andButton = ((ToggleButton) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_and_or_and));
        orButton = ((ToggleButton) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_and_or_or));
        // Each button is looked up again for click wiring; if the layout lacks that id, no click
        // listener is attached.
        View view_and_or_and = hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_and_or_and);
        if (view_and_or_and!= null) {
            view_and_or_and.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Delegates to the handler in AndOrFieldView, which reads and sets both
                    // buttons and then calls the listener.
                    AndOrFieldView_.this.andClicked();
                }

            }
            );
        }
        View view_and_or_or = hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_and_or_or);
        if (view_and_or_or!= null) {
            view_and_or_or.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AndOrFieldView_.this.orClicked();
                }

            }
            );
        }
    }

}

/*
 * Subclass of AlarmTickFieldView that inflates its layout into itself and fills in the label
 * field. Each constructor registers the instance with its own OnViewChangedNotifier. The build
 * methods then call onFinishInflate, which inflates the layout once and notifies that notifier,
 * and the notifier calls onViewChanged to look up the label. The view must be created through
 * build, or have onFinishInflate called after XML inflation, before bind can be used.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmTickFieldView_ extends AlarmTickFieldView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once, for
     * example after build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlarmTickFieldView_(Context context) {
        super(context);
        init_();
    }

    public AlarmTickFieldView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AlarmTickFieldView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AlarmTickFieldView build(Context context) {
        AlarmTickFieldView_ instance = new AlarmTickFieldView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and view lookup run only on the first call; the superclass callback still runs
        // every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), co.renvanor.dscarspy.R.layout.view_alarms_next_view_field, this);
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

    public static AlarmTickFieldView build(Context context, AttributeSet attrs) {
        AlarmTickFieldView_ instance = new AlarmTickFieldView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AlarmTickFieldView build(Context context, AttributeSet attrs, int defStyle) {
        AlarmTickFieldView_ instance = new AlarmTickFieldView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Runs once after inflation; until then label is null and bind would throw.
        label = ((TextView) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_alarms_next_view_field_label));
    }

}

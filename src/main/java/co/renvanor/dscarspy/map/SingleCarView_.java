/*
 * Inflates view_single_car into itself and assigns every annotated child field declared in
 * SingleCarView. Each constructor registers the instance as listener on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and notifies, which runs
 * onViewChanged to look up each id. The static build methods construct an instance and call
 * onFinishInflate right away, so views created in code have their fields set before use.
 */
package co.renvanor.dscarspy.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleCarView_
    extends SingleCarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout inflated at most once, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SingleCarView_(Context context) {
        super(context);
        init_();
    }

    public SingleCarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SingleCarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SingleCarView build(Context context) {
        SingleCarView_ instance_ = new SingleCarView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Inflating with this as root adds the layout's children to this view. notifyViewChanged
        // then runs onViewChanged, so fields are set before super.onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_single_car, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is swapped in only for the registration call and the previous
        // one is restored afterwards, so the listener is registered on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T surfaces as a ClassCastException where the caller uses
        // the result.
        return ((T) findViewById(id));
    }

    public static SingleCarView build(Context context, AttributeSet attrs) {
        SingleCarView_ instance_ = new SingleCarView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SingleCarView build(Context context, AttributeSet attrs, int defStyle) {
        SingleCarView_ instance_ = new SingleCarView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's own children; an id missing from the layout leaves the
        // field null.
        tw_11 = ((TextView) hasViews.internalFindViewById(R.id.tw_11));
        tw_12 = ((TextView) hasViews.internalFindViewById(R.id.tw_12));
        tw_13 = ((TextView) hasViews.internalFindViewById(R.id.tw_13));
        tw_14 = ((TextView) hasViews.internalFindViewById(R.id.tw_14));
        tw_21 = ((TextView) hasViews.internalFindViewById(R.id.tw_21));
        tw_22 = ((TextView) hasViews.internalFindViewById(R.id.tw_22));
        tw_23 = ((TextView) hasViews.internalFindViewById(R.id.tw_23));
        tw_24 = ((TextView) hasViews.internalFindViewById(R.id.tw_24));
        tw_31 = ((TextView) hasViews.internalFindViewById(R.id.tw_31));
        tw_32 = ((TextView) hasViews.internalFindViewById(R.id.tw_32));
        tw_33 = ((TextView) hasViews.internalFindViewById(R.id.tw_33));
        tw_34 = ((TextView) hasViews.internalFindViewById(R.id.tw_34));
        tw_41 = ((TextView) hasViews.internalFindViewById(R.id.tw_41));
        tw_42 = ((TextView) hasViews.internalFindViewById(R.id.tw_42));
        tw_51 = ((TextView) hasViews.internalFindViewById(R.id.tw_51));
        tw_52 = ((TextView) hasViews.internalFindViewById(R.id.tw_52));
        line3 = ((LinearLayout) hasViews.internalFindViewById(R.id.line3));
        line5 = ((LinearLayout) hasViews.internalFindViewById(R.id.line5));
        line6 = ((LinearLayout) hasViews.internalFindViewById(R.id.line6));
        paramcontainer = ((LinearLayout) hasViews.internalFindViewById(R.id.paramcontainer));
    }

}

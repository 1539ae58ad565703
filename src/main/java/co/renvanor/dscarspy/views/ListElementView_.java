/*
 * Carries out the wiring that ListElementView's annotations declare. At construction it loads the
 * string and color resources; it then inflates R.layout.view_list_element into itself once, looks
 * up each child view and attaches the click and long-click listeners. Construction registers this
 * instance with its own OnViewChangedNotifier, and inflation fires that notifier, which calls
 * onViewChanged with this instance as the HasViews source. The static build methods construct the
 * view and call onFinishInflate at once, so a view made in code is fully wired before bind is
 * called.
 */
package co.renvanor.dscarspy.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListElementView_ extends ListElementView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation: onFinishInflate runs from build and also when the framework
     * finishes inflating a view declared in XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListElementView_(Context context) {
        super(context);
        init_();
    }

    public ListElementView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ListElementView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ListElementView build(Context context) {
        ListElementView_ instance = new ListElementView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children to this LinearLayout, which
            // is where internalFindViewById then finds them.
            inflate(getContext(), R.layout.view_list_element, this);
            // This must come after inflate; before it, the lookups in onViewChanged would return
            // null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the duration of registration, so this listener
        // attaches to this instance's notifier; the previous notifier is put back afterwards,
        // leaving the shared one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Context context__ = getContext();
        Resources resources_ = context__.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource fields are set during construction, so they are ready before any call to setup.
        kmh = resources_.getString(R.string.kmh);
        colorGray = ContextCompat.getColor(this.getContext(), R.color.carspyGray);
        colorRed = ContextCompat.getColor(this.getContext(), R.color.backgroundColor);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected type decides T, and a mismatch surfaces as
        // a ClassCastException where the result is assigned.
        return ((T) (findViewById(id)));
    }

    public static ListElementView build(Context context, AttributeSet attrs) {
        ListElementView_ instance = new ListElementView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ListElementView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ListElementView_ instance = new ListElementView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fuel = ((TextView) (hasViews.internalFindViewById(R.id.view_list_element_fuel)));
        speed = ((TextView) (hasViews.internalFindViewById(R.id.view_list_element_speed)));
        alarm = ((ImageView) (hasViews.internalFindViewById(R.id.view_list_element_alarm)));
        name = ((TextView) (hasViews.internalFindViewById(R.id.view_list_element_name)));
        place = ((TextView) (hasViews.internalFindViewById(R.id.view_list_element_place)));
        ts = ((TextView) (hasViews.internalFindViewById(R.id.view_list_element_ts)));
        buttonMonitor = ((ImageView) (hasViews.internalFindViewById(R.id.view_list_element_button_monitor)));
        carImage = ((ImageView) (hasViews.internalFindViewById(R.id.view_list_element_car_image)));

        // The root may be absent from the layout; the null check then skips its listeners instead
        // of failing.
        View view_list_element_root = hasViews.internalFindViewById(R.id.view_list_element_root);
        if (view_list_element_root!= null) {
            view_list_element_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListElementView_.this.clicked();
                }
            });
            view_list_element_root.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ListElementView_.this.longClicked();
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
        if (buttonMonitor != null) {
            buttonMonitor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListElementView_.this.buttonMonitorClicked();
                }
            });
            // The button gets its own long-click listener, matching both ids listed in @LongClick,
            // so a long press on it also reaches longClicked.
            buttonMonitor.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ListElementView_.this.longClicked();
                    return true;
                }
            });
        }
    }
}

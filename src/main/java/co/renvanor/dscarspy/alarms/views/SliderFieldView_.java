/*
 * Builds SliderFieldView's content and connects its controls. Each constructor registers this view
 * with its own notifier through init_. onFinishInflate then inflates view_slider_field into the
 * view and fires that notifier. The notifier calls onViewChanged, which looks up the child views
 * and attaches click and slider listeners that forward to operatorClicked, updated and
 * progressChanged. The child fields, and so setup, can be used only after this has happened.
 */
package co.renvanor.dscarspy.alarms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_slider_field, binds its views and wires the operator buttons, the checkbox and the
 * slider. Create it from code with build() so the layout is inflated at once.
 */
public final class SliderFieldView_ extends SliderFieldView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate add the layout only on its first call; later calls go straight to the
     * parent.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SliderFieldView_(Context context) {
        super(context);
        init_();
    }

    public SliderFieldView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SliderFieldView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made from code is not inflated from XML, so the framework does not call
     * onFinishInflate for it. Calling it here adds the layout before the caller gets the view.
     */
    public static SliderFieldView build(Context context) {
        SliderFieldView_ instance = new SliderFieldView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), co.renvanor.dscarspy.R.layout.view_slider_field, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own one while registering. That
        // way the registration lands in onViewChangedNotifier_ and not in whatever notifier was
        // current, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only inside this view, which after inflation holds the view_slider_field
        // children.
        return (T) findViewById(id);
    }

    public static SliderFieldView build(Context context, AttributeSet attrs) {
        SliderFieldView_ instance = new SliderFieldView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SliderFieldView build(Context context, AttributeSet attrs, int defStyle) {
        SliderFieldView_ instance = new SliderFieldView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        lessButton = ((RadioButton) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_less));
        greaterButton = ((RadioButton) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_greater));
        equalButton = ((RadioButton) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_equal));
        seekBar = ((SeekBar) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_seekbar));
        valueText = ((TextView) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_value));
        enabledBox = ((CheckBox) hasViews.internalFindViewById(co.renvanor.dscarspy.R.id.view_slider_field_enabled));
        // One listener serves all three buttons; operatorClicked tells them apart by the clicked
        // view's id.
        OnClickListener operatorListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                SliderFieldView_.this.operatorClicked(view);
            }

        };
        // A lookup gives null when the id is missing from the layout, and wiring is then skipped
        // for that control.
        if (lessButton != null) {
            lessButton.setOnClickListener(operatorListener);
        }
        if (greaterButton != null) {
            greaterButton.setOnClickListener(operatorListener);
        }
        if (equalButton != null) {
            equalButton.setOnClickListener(operatorListener);
        }
        if (enabledBox != null) {
            enabledBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SliderFieldView_.this.updated();
                }

            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Forwards every change without checking fromUser. setup's own setProgress
                    // therefore reaches progressChanged too, where the still-null listener keeps
                    // it from being reported.
                    SliderFieldView_.this.progressChanged();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

            });
        }
    }

}

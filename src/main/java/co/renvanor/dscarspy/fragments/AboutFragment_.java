/*
 * Subclass of AboutFragment that supplies its view wiring. It inflates fragment_about when the
 * parent returns no view and keeps the root in contentView_. Once the view exists, it finds both
 * footer views and attaches click listeners that call urlClicked and phoneClicked. The listener is
 * registered in onCreate and notified from onViewCreated, so the listeners are attached again each
 * time the view is rebuilt.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class AboutFragment_
    extends AboutFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; onCreate registers the fragment with it and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current, so the registration in init_
        // lands on it. The previous notifier is put back afterwards so that other fragments
        // created later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The annotated layout is inflated only when the superclass supplied no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root lets the old view hierarchy be released while the fragment object
        // lives on, for example on the back stack.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set in onCreateView, so onViewChanged can find the footer
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutFragment_ .FragmentBuilder_ builder() {
        return new AboutFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_footer = hasViews.internalFindViewById(R.id.about_footer);
        View view_footer2 = hasViews.internalFindViewById(R.id.about_footer2);
        // If a view is missing from the layout, its handler is simply left unbound and nothing
        // fails.
        if (view_footer!= null) {
            view_footer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    urlClicked();
                }

            });
        }
        if (view_footer2 != null) {
            view_footer2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    phoneClicked();
                }

            });
        }
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , AboutFragment>
    {


        @Override
        public AboutFragment build() {
            // Returns the subclass so the wiring above is in place, and passes along any arguments
            // set on the builder.
            AboutFragment_ fragment_ = new AboutFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

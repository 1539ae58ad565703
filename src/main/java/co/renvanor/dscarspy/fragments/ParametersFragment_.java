/*
 * Subclass of ParametersFragment that inflates fragment_parameters when the parent gives no view,
 * binds the list, the three size toggles and their container, and routes each toggle's click to
 * largeClicked, mediumClicked or smallClicked before calling afterViews. onCreate registers the
 * fragment with its own notifier while that notifier is current, and onViewCreated fires it, so
 * onViewChanged runs once per created view. onDestroyView nulls the view and all five bound
 * fields, so code in the parent must not touch them between views.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class ParametersFragment_
    extends ParametersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires only the listeners registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier around init_ and super.onCreate makes the registration go
        // to this instance; the old notifier is restored so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, which leaves the matching field null in
        // onViewChanged.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; attachToRoot is false since
            // the container receives the view from the fragment system.
            contentView_ = inflater.inflate(R.layout.fragment_parameters, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All view references are cleared so the destroyed hierarchy is not held by the fragment.
        listView = null;
        btnSmall = null;
        btnMedium = null;
        btnLarge = null;
        sizesContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ParametersFragment_ .FragmentBuilder_ builder() {
        return new ParametersFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null if the id is missing from the layout, and the casts fail if a view
        // has another type.
        listView = ((ListView) hasViews.internalFindViewById(R.id.fragment_parameters_list));
        btnSmall = ((ToggleButton) hasViews.internalFindViewById(R.id.fragment_parameters_size_small));
        btnMedium = ((ToggleButton) hasViews.internalFindViewById(R.id.fragment_parameters_size_medium));
        btnLarge = ((ToggleButton) hasViews.internalFindViewById(R.id.fragment_parameters_size_large));
        sizesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_parameters_size_container));
        // The toggles are looked up again as plain views just to attach listeners; a ToggleButton
        // flips its checked state before its click listener runs, so the handlers already see the
        // new state.
        View view_fragment_parameters_size_large = hasViews.internalFindViewById(R.id.fragment_parameters_size_large);
        if (view_fragment_parameters_size_large != null) {
            view_fragment_parameters_size_large.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    largeClicked();
                }

            });
        }
        View view_fragment_parameters_size_medium = hasViews.internalFindViewById(R.id.fragment_parameters_size_medium);
        if (view_fragment_parameters_size_medium != null) {
            view_fragment_parameters_size_medium.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mediumClicked();
                }

            });
        }
        View view_fragment_parameters_size_small = hasViews.internalFindViewById(R.id.fragment_parameters_size_small);
        if (view_fragment_parameters_size_small != null) {
            view_fragment_parameters_size_small.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    smallClicked();
                }

            });
        }
        // Runs after every field and listener is in place.
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , ParametersFragment>
    {


        @Override
        public ParametersFragment build() {
            ParametersFragment_ fragment_ = new ParametersFragment_();
            // The returned fragment is the subclass carrying the builder's argument bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

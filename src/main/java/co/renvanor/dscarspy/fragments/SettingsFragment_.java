/*
 * Subclass of SettingsFragment that inflates fragment_settings when the parent returns no view,
 * binds the GPS and OpenStreetMap switches, and routes clicks on those switches and on the
 * accounts and About entries to the parent's handlers before calling afterViews. Registration
 * happens in onCreate with the instance's own notifier made current for that call, and the binding
 * itself runs when onViewCreated fires that notifier. onDestroyView clears the view and both
 * switches, which is why the parent's permission callback checks the switch for null.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, fired once for each created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init_ and the parent's onCreate go to this instance's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no view, so lookups then leave the fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation; attachToRoot is false because the fragment system attaches the
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the switches lets the destroyed view go and makes late callbacks see null.
        gpsSwitch = null;
        osmSwitch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsFragment_ .FragmentBuilder_ builder() {
        return new SettingsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts fail if the layout puts another view type under these ids; a missing id leaves
        // the field null.
        gpsSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.fragment_settings_gps));
        osmSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.fragment_settings_osm));
        // The switches are looked up again as plain views for their listeners; a CompoundButton
        // flips its state before the listener runs, so gpsClicked and osmClicked read the new
        // state.
        View view_fragment_settings_gps = hasViews.internalFindViewById(R.id.fragment_settings_gps);
        if (view_fragment_settings_gps != null) {
            view_fragment_settings_gps.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    gpsClicked();
                }

            });
        }
        View view_fragment_settings_osm = hasViews.internalFindViewById(R.id.fragment_settings_osm);
        if (view_fragment_settings_osm != null) {
            view_fragment_settings_osm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    osmClicked();
                }

            });
        }
        // The accounts and About entries get handlers only, no field.
        View view_fragment_settings_accounts = hasViews.internalFindViewById(R.id.fragment_settings_accounts);
        if (view_fragment_settings_accounts != null) {
            view_fragment_settings_accounts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    accountsClicked();
                }

            });
        }
        View view_fragment_settings_about = hasViews.internalFindViewById(R.id.fragment_settings_about);
        if (view_fragment_settings_about != null) {
            view_fragment_settings_about.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    aboutClicked();
                }

            });
        }
        // Runs once all fields and handlers are in place, so the switches can be filled from the
        // preferences.
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // Builds the subclass with the builder's argument bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

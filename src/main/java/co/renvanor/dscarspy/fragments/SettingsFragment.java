/*
 * Settings screen that keeps two switches in the hosting activity's private preferences and opens
 * the account list or the About screen. afterViews loads the stored values into the switches; each
 * click writes the switch state back, except that switching GPS on first goes through
 * fragmentApi's location permission request and stores its answer. Both sub-screens are created as
 * their underscore subclasses, given fragmentApi through initialise, and shown with switchTo.
 */
package co.renvanor.dscarspy.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The GPS and OpenStreetMap switches, kept in the activity's private preferences "gps" and
 * "use_osm", and the way to the accounts and About.
 */
@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends BaseFragment {

    /**
     * Both switches are set by the view binding and are null again once the view is destroyed.
     */
    @ViewById(R.id.fragment_settings_gps)
    CompoundButton gpsSwitch;
    @ViewById(R.id.fragment_settings_osm)
    CompoundButton osmSwitch;

    @Override
    public String getTitle() {
        return getString(R.string.Settings);
    }

    @Override
    public boolean isSettingsTab() {
        return true;
    }

    /**
     * GPS is stored on only once the location permission is granted.
     */
    @Click(R.id.fragment_settings_gps)
    public void gpsClicked() {
        // Activity.getPreferences uses a file tied to the activity class, not the app's default
        // shared preferences, so only readers of that activity's preferences see these keys.
        final SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // isChecked already holds the new state, as the switch toggles before its click handler
        // runs; switching off needs no permission and is stored at once.
        if (!gpsSwitch.isChecked()) {
            preferences.edit().putBoolean("gps", false).commit();
            return;
        }
        fragmentApi.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new FragmentApi.FragmentApiPermInterface() {
            @Override
            public void permResult(String permission, boolean granted) {
                // A denied request stores false and turns the switch back off, so the switch and
                // the stored value agree; commit writes synchronously.
                preferences.edit().putBoolean("gps", granted).commit();
                // The answer may come after the screen was closed.
                if (gpsSwitch != null) {
                    gpsSwitch.setChecked(granted);
                }
            }
        });
    }

    @Click(R.id.fragment_settings_osm)
    public void osmClicked() {
        // Stores the state the switch now shows, with no permission step.
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putBoolean("use_osm", osmSwitch.isChecked()).commit();
    }

    @Click(R.id.fragment_settings_accounts)
    public void accountsClicked() {
        // The underscore subclass is created because only it binds the views; initialise must run
        // before switchTo so the new screen has fragmentApi.
        AccountListEditFragment fragment = new AccountListEditFragment_();
        fragment.initialise(fragmentApi);
        fragmentApi.switchTo(fragment, true);
    }

    @Click(R.id.fragment_settings_about)
    public void aboutClicked() {
        AboutFragment fragment = new AboutFragment_();
        fragment.initialise(fragmentApi);
        fragmentApi.switchTo(fragment, true);
    }

    @AfterViews
    public void afterViews() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        gpsSwitch.setChecked(preferences.getBoolean("gps", false));
        // With nothing stored yet, GPS shows off and OpenStreetMap shows on.
        osmSwitch.setChecked(preferences.getBoolean("use_osm", true));
    }
}

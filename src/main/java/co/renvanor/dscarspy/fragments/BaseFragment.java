package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

/**
 * A screen of the app. initialise must run before the fragment is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentApi fragmentApi;

    public void initialise(FragmentApi fragmentApi) {
        this.fragmentApi = fragmentApi;
    }

    public abstract String getTitle();

    public abstract boolean isSettingsTab();

    /**
     * Called when the car list or a car in it changed.
     */
    public void carListUpdated(List<CarDescription> carList) {
    }

    /**
     * Gets every message of the connection before the activity handles it.
     */
    public void handleMsg(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Screens are added over each other and each one has a menu. The screen on top is created
     * last, so clearing here leaves only its own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}

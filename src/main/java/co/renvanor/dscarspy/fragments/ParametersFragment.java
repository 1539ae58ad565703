/*
 * Lists one car's parameters through a ParameterListAdapter and lets the user choose one of three
 * list sizes, stored per login. initialise must run before the views are bound, because afterViews
 * builds the adapter from carDescription and daoConnection. The menu either opens an alarm screen
 * for the same car or toggles the adapter's edit mode, which also shows or hides the size buttons.
 * The three toggle buttons act as one exclusive choice, saved under "size_" plus the login.
 */
package co.renvanor.dscarspy.fragments;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import co.renvanor.dscarspy.ParameterListAdapter;
import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.api.DAOConnection;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_parameters)
public class ParametersFragment extends BaseFragment {

    CarDescription carDescription;
    /**
     * Taken from fragmentApi in initialise; its login keys the size preference and is passed to
     * the adapter.
     */
    DAOConnection daoConnection;

    @ViewById(R.id.fragment_parameters_list)
    ListView listView;

    ParameterListAdapter parameterListAdapter;

    @ViewById(R.id.fragment_parameters_size_small)
    ToggleButton btnSmall;

    @ViewById(R.id.fragment_parameters_size_medium)
    ToggleButton btnMedium;

    @ViewById(R.id.fragment_parameters_size_large)
    ToggleButton btnLarge;

    @ViewById(R.id.fragment_parameters_size_container)
    LinearLayout sizesContainer;

    public String getTitle() {
        return carDescription.getDescriptionOrName();
    }

    @Override
    public void carListUpdated(List<CarDescription> carList) {
        parameterListAdapter.update();
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    public void initialise(FragmentApi fragmentApi, CarDescription carDescription) {
        super.initialise(fragmentApi);
        this.carDescription = carDescription;
        daoConnection = fragmentApi.getDaoConnection();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.parameters_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.parameters_menu_alarms) {
            // The alarm fragment receives the same api and car before it is shown.
            AlarmFragment fragment = new AlarmFragment_();
            fragment.initializeRoot(fragmentApi, carDescription);
            fragmentApi.switchTo(fragment, true);
            return true;
        } else if (item.getItemId() == R.id.parameters_menu_edit) {
            // Edit mode flips on each tap; the item title and the size row follow the adapter's
            // resulting state, showing Finish and the sizes while editing.
            parameterListAdapter.switchInEditMode();
            if (parameterListAdapter.getInEditMode()) {
                item.setTitle(getString(R.string.Finish));
                sizesContainer.setVisibility(View.VISIBLE);
            }
            else {
                item.setTitle(getString(R.string.Edit));
                sizesContainer.setVisibility(View.GONE);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Click(R.id.fragment_parameters_size_large)
    public void largeClicked() {
        btnSmall.setChecked(false);
        btnLarge.setChecked(true);
        btnMedium.setChecked(false);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("size_" + daoConnection.getLogin(), 2).commit();
        parameterListAdapter.notifyDataSetChanged();
    }

    @Click(R.id.fragment_parameters_size_medium)
    public void mediumClicked() {
        btnSmall.setChecked(false);
        btnLarge.setChecked(false);
        btnMedium.setChecked(true);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("size_" + daoConnection.getLogin(), 1).commit();
        parameterListAdapter.notifyDataSetChanged();
    }

    @Click(R.id.fragment_parameters_size_small)
    public void smallClicked() {
        btnSmall.setChecked(true);
        btnLarge.setChecked(false);
        btnMedium.setChecked(false);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("size_" + daoConnection.getLogin(), 0).commit();
        parameterListAdapter.notifyDataSetChanged();
    }

    @AfterViews
    public void afterViews() {
        parameterListAdapter = new ParameterListAdapter(carDescription, getActivity(), daoConnection.getLogin());
        listView.setAdapter(parameterListAdapter);

        // A missing preference defaults to 1, medium; a stored value outside 0 to 2 leaves all
        // three buttons unchecked.
        int size = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("size_" + daoConnection.getLogin(), 1);
        btnSmall.setChecked(size == 0);
        btnMedium.setChecked(size == 1);
        btnLarge.setChecked(size == 2);
    }
}

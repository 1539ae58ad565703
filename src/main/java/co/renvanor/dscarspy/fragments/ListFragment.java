package co.renvanor.dscarspy.fragments;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;

import co.renvanor.dscarspy.CarListAdapter;
import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The cars of the account, filtered by the text above them. The filter text is kept by the
 * activity, so the map and a new list start from it.
 */
@EFragment(R.layout.fragment_list)
public class ListFragment extends BaseFragment {

    @ViewById(R.id.fragment_list_list)
    ListView listView;
    @ViewById(R.id.fragment_list_filter)
    EditText filterEt;

    CarListAdapter adapter;

    @Override
    public String getTitle() {
        return getString(R.string.Cars);
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    @Override
    public void carListUpdated(List<CarDescription> carList) {
        adapter.notifyDataSetChanged();
    }

    @AfterTextChange(R.id.fragment_list_filter)
    public void filterChanged(Editable text) {
        fragmentApi.setFilter(text.toString());
        adapter.filter(text.toString());
    }

    @AfterViews
    public void afterViews() {
        adapter = new CarListAdapter(getActivity(), fragmentApi);
        listView.setAdapter(adapter);
        filterEt.setText(fragmentApi.getFilter());
    }
}

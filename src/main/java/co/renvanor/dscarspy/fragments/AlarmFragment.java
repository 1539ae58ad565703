/*
 * Shows a list of one car's alarm fields through AlarmsAdapter. Callers pick one of two
 * initializers before the fragment is shown. initializeRoot gives only the car, and afterViews
 * then creates the AlarmsContext and takes its root fields. initialiseSubList passes fields and a
 * context that already exist, and afterViews uses them as given.
 */
package co.renvanor.dscarspy.fragments;

import android.widget.ListView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.AlarmsContext;
import co.renvanor.dscarspy.alarms.ui.AlarmListField;
import co.renvanor.dscarspy.alarms.ui.AlarmsAdapter;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A list of alarm fields: the car's root fields, or the sub fields a row opened.
 */
@EFragment(R.layout.fragment_alarm)
public class AlarmFragment extends BaseFragment {

    @ViewById(R.id.fragment_alarm_list)
    ListView listView;

    CarDescription carDescription;
    List<AlarmListField> fields;
    AlarmsContext alarmsContext;
    String title;

    public void initializeRoot(FragmentApi fragmentApi, CarDescription carDescription) {
        super.initialise(fragmentApi);
        this.carDescription = carDescription;
        this.title = carDescription.getDescriptionOrName();
    }

    public void initialiseSubList(FragmentApi fragmentApi, CarDescription carDescription, List<AlarmListField> fields,
                                  AlarmsContext alarmsContext, String title) {
        super.initialise(fragmentApi);
        this.carDescription = carDescription;
        this.fields = fields;
        this.alarmsContext = alarmsContext;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    @AfterViews
    public void afterViews() {
        // The root fields need the activity, so they are built once the fragment has it.
        if (alarmsContext == null) {
            // Runs only while alarmsContext is null, so a later view of the same fragment reuses
            // the context and root fields made the first time.
            alarmsContext = new AlarmsContext(carDescription, fragmentApi, getActivity());
            fields = alarmsContext.getRootFields();
        }
        // A new adapter is made each time the view is created, because the ListView is new each
        // time as well.
        listView.setAdapter(new AlarmsAdapter(fields, alarmsContext, getActivity()));
    }
}

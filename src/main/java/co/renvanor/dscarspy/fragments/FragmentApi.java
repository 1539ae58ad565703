/*
 * Implemented by the host activity. Each fragment gets it through BaseFragment.initialise and uses
 * it for the car filter, screen switching, alarms, the car list, the connection and permission
 * requests.
 */
package co.renvanor.dscarspy.fragments;

import co.renvanor.dscarspy.alarms.AlarmShow;
import co.renvanor.dscarspy.api.DAOConnection;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.List;

/**
 * What the fragments ask of the activity that hosts them.
 */
public interface FragmentApi {

    interface FragmentApiPermInterface {
        void permResult(String permission, boolean granted);
    }

    String getFilter();

    void setFilter(String filter);

    void switchTo(BaseFragment fragment, boolean addToBackStack);

    void showAlarms(List<AlarmShow> alarms);

    List<CarDescription> getCars();

    DAOConnection getDaoConnection();

    void requestPermission(String permission, FragmentApiPermInterface permInterface);
}

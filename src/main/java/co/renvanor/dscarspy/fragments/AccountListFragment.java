/*
 * Screen without a title, not marked as a settings tab, that shows a UserManager as a ListView's
 * adapter. The manager comes from initialise, which must be called before the view is created
 * because afterViews hands it to the list.
 */
package co.renvanor.dscarspy.fragments;

import android.widget.ListView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.UserManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_list)
public class AccountListFragment extends BaseFragment {

    /**
     * The caller supplies this adapter and shares it, so notifyDataSetChanged calls made elsewhere
     * on the same manager refresh this list.
     */
    UserManager userManager;

    @ViewById(R.id.fragment_account_list_list)
    ListView listView;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    @AfterViews
    public void afterViews() {
        listView.setAdapter(userManager);
    }

    public void initialise(FragmentApi fragmentApi, UserManager userManager) {
        super.initialise(fragmentApi);
        this.userManager = userManager;
    }
}

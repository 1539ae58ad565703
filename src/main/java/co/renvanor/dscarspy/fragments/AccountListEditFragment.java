/*
 * Settings screen listing every account for editing. afterViews builds a UserManager and sets it
 * as the list's adapter, along with a selection listener. Selecting a user opens
 * AccountEditFragment for that user, and the add menu item opens AccountNewFragment. Both child
 * screens get this same manager through initialise and are shown with fragmentApi.switchTo(...,
 * true). Because they share the manager, their notifyDataSetChanged calls refresh this list.
 */
package co.renvanor.dscarspy.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.User;
import co.renvanor.dscarspy.obj.UserManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_list_edit)
public class AccountListEditFragment extends BaseFragment {

    @ViewById(R.id.fragment_account_list_edit_list)
    ListView list;

    UserManager userManager;

    @Override
    public String getTitle() {
        return getString(R.string.AccountList);
    }

    @Override
    public boolean isSettingsTab() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list_accounts_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.list_accounts_menu_add) {
            AccountNewFragment newFragment = new AccountNewFragment_();
            newFragment.initialise(fragmentApi, userManager);
            fragmentApi.switchTo(newFragment, true);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Called by UserManager with a User. It is created along with the fragment, so it already
     * exists when afterViews passes it in.
     */
    private UserManager.SelectionListener selectionListener = new UserManager.SelectionListener() {
        @Override
        public void userSelected(User user) {
            AccountEditFragment newFragment = new AccountEditFragment_();
            newFragment.initialise(fragmentApi, userManager, user);
            fragmentApi.switchTo(newFragment, true);
        }
    };

    @AfterViews
    public void afterViews() {
        // A new manager replaces the previous one each time the view is created. The add menu item
        // reads userManager, so that field is null until the first afterViews.
        userManager = new UserManager(getActivity(), null, selectionListener);
        list.setAdapter(userManager);
    }
}

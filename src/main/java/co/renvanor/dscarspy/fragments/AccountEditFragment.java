/*
 * Settings screen for editing one stored account. initialise supplies the shared UserManager and
 * the User to edit, and afterViews copies that user's name and password into the fields. The save
 * menu item validates the input and writes it back to the same User. The delete button removes the
 * user instead. Both paths then notify the manager so that lists using it as their adapter
 * refresh, and step back to the previous screen. initialise must run before the view is built,
 * because afterViews reads user.
 */
package co.renvanor.dscarspy.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.User;
import co.renvanor.dscarspy.obj.UserManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_edit)
public class AccountEditFragment extends BaseFragment {

    /**
     * Set only by initialise; null until then.
     */
    UserManager userManager;
    User user;

    @ViewById(R.id.fragment_account_edit_edit_login)
    EditText loginEt;
    @ViewById(R.id.fragment_account_edit_edit_password)
    EditText passwordEt;

    @Override
    public String getTitle() {
        return getString(R.string.EditAcc);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit_acc_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_acc_menu_save) {
            String login = loginEt.getEditableText().toString();
            String pass = passwordEt.getEditableText().toString();

            // The trimmed login is checked but the untrimmed one is stored. For example, " bob "
            // passes the check and is saved with its spaces.
            if (login.trim().length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.logincannotempty), Toast.LENGTH_SHORT).show();
                return true;
            }

            // Rejects a login already used by another account. The account being edited is skipped
            // through equals, so saving it under its own unchanged name works. The comparison is
            // case-sensitive, so "Bob" and "bob" can coexist.
            for (User u : userManager.getUsers()) {
                if (!u.equals(user) && u.getName().equals(login)) {
                    Toast.makeText(getActivity(), getString(R.string.userexists), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }

            // The User object is changed in place, so anything holding the same object sees the
            // new values even before saveAll runs.
            user.setName(login);
            user.setPassword(pass);

            // The order is: persist, then refresh the adapters bound to userManager, then leave
            // the screen.
            userManager.saveAll();
            userManager.notifyDataSetChanged();
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isSettingsTab() {
        return true;
    }

    @Click(R.id.fragment_account_edit_button_delete)
    public void deleteClicked() {
        // The user is removed as soon as the button is tapped, with no confirmation step.
        userManager.deleteUser(user);
        userManager.notifyDataSetChanged();
        getActivity().onBackPressed();
    }

    public void initialise(FragmentApi fragmentApi, UserManager userManager, User user) {
        super.initialise(fragmentApi);
        this.userManager = userManager;
        this.user = user;
    }

    @AfterViews
    public void afterViews() {
        loginEt.setText(user.getName());
        passwordEt.setText(user.getPassword());
    }
}

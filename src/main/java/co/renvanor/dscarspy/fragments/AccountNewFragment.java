/*
 * Settings screen that adds an account. When save is tapped, it reads the two fields and rejects
 * an empty login or one already taken. Otherwise it builds a User from the login, the password and
 * the manager given to initialise, adds it, saves everything, notifies the adapters and goes back.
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

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_new)
public class AccountNewFragment extends BaseFragment {

    private UserManager userManager;

    @ViewById(R.id.fragment_account_new_edit_login)
    EditText loginEt;
    @ViewById(R.id.fragment_account_new_edit_password)
    EditText passwordEt;

    @Override
    public String getTitle() {
        return getString(R.string.AddAccount);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.account_new_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.account_new_menu_save) {
            String login = loginEt.getEditableText().toString();
            String pass = passwordEt.getEditableText().toString();

            // A login made only of spaces counts as empty. Any other login is stored untrimmed, so
            // " ann" and "ann" are different names.
            if (login.trim().length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.logincannotempty), Toast.LENGTH_SHORT).show();
                return true;
            }

            // Exact, case-sensitive match against every existing name. Unlike the edit screen,
            // there is no account to skip.
            for (User u : userManager.getUsers()) {
                if (u.getName().equals(login)) {
                    Toast.makeText(getActivity(), getString(R.string.userexists), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }

            // Only the login is checked, so the password may be empty.
            User newUser = new User(login, pass, userManager);
            userManager.add(newUser);
            userManager.saveAll();
            // The refresh comes after saving, so lists sharing this manager show the new user when
            // the back step returns to them.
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

    /**
     * Must run before save is tapped, because onOptionsItemSelected reads userManager.
     */
    public void initialise(FragmentApi fragmentApi, UserManager userManager) {
        super.initialise(fragmentApi);
        this.userManager = userManager;
    }
}

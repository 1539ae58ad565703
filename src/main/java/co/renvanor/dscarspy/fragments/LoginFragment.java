/*
 * Sends the typed login to the connection and saves the account once the connection reports
 * LOGGED_IN. loginClicked keeps the typed name and password in fields, because the answer comes
 * later as a message to handleMsg, which then remembers those values. The form starts with
 * UserManager's default account. The accounts button opens a list, and the account picked there
 * fills the form.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import co.renvanor.dscarspy.MsgType;
import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.User;
import co.renvanor.dscarspy.obj.UserManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The login form, filled with the last account that logged in. A successful login remembers the
 * account typed.
 */
@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

    @ViewById(R.id.fragment_login_login)
    EditText loginEt;
    @ViewById(R.id.fragment_login_password)
    EditText passwordEt;

    UserManager userManager;
    private String login;
    private String password;

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    @Click(R.id.fragment_login_button)
    public void loginClicked() {
        login = loginEt.getEditableText().toString();
        password = passwordEt.getEditableText().toString();
        // A login of only spaces is refused, but the untrimmed text is what gets sent. The
        // password may be empty.
        if (login.trim().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.logincannotempty), Toast.LENGTH_SHORT).show();
            return;
        }
        fragmentApi.getDaoConnection().login(login, password);
    }

    /**
     * Opens the saved accounts; the one picked fills the form.
     */
    @Click(R.id.fragment_login_accounts)
    public void accountsClicked() {
        AccountListFragment fragment = new AccountListFragment_();
        fragment.initialise(fragmentApi, new UserManager(getActivity(), null, new UserManager.SelectionListener() {
            @Override
            public void userSelected(User user) {
                loginEt.setText(user.getName());
                passwordEt.setText(user.getPassword());
                // Closes the account list and returns to this form.
                getActivity().onBackPressed();
            }
        }));
        fragmentApi.switchTo(fragment, true);
    }

    @Override
    public void handleMsg(Message msg) {
        // Stores the login and password from the last click. DAOConnection's session check makes
        // these match the latest login request, unless a later click was refused as empty.
        if (msg.what == MsgType.LOGGED_IN) {
            userManager.remember(login, password);
        }
    }

    @AfterViews
    public void afterViews() {
        userManager = new UserManager(getActivity(), null, null);
        User user = userManager.getDefault();
        loginEt.setText(user.getName());
        passwordEt.setText(user.getPassword());
    }
}

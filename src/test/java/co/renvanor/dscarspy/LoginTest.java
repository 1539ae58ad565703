/*
 * Robolectric tests for logging in: per-user car lists, the remembered default account, errors
 * from the server and from the network, refusing a blank login, and filling the form from a saved
 * account. Most tests start the activity with App.start, type credentials with App.typeLogin and
 * press the login button. Tests then wait for the resulting dialog, because the request finishes
 * off the main thread.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.AccountListFragment;
import co.renvanor.dscarspy.fragments.ListFragment;
import co.renvanor.dscarspy.fragments.LoginFragment;
import co.renvanor.dscarspy.obj.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Collects getDescriptionOrName for each car in list order. Its toString gives a compact form
     * such as "[PCK 1, WR 2002]" to compare against.
     */
    static List<String> carNames(MainActivity_ activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < activity.getCars().size(); i++) {
            names.add(activity.getCars().get(i).getDescriptionOrName());
        }
        return names;
    }

    @Test
    public void eachUserGetsOwnCarsAndIsRemembered() throws Exception {
        MainActivity_ activity = App.login("jan", "tajne", 3);
        assertTrue(App.top(activity) instanceof ListFragment);
        assertEquals("[WX 12345, WX 54321, KR 777]", carNames(activity).toString());
        assertEquals("jan", activity.getDaoConnection().getLogin());
        // A new UserManager reads the stored accounts, so this shows the last login was saved as
        // the default beyond the activity.
        assertEquals("jan", new UserManager(activity, null, null).getDefault().getName());

        // A second login with anna's credentials returns a new activity showing only her two cars.
        activity = App.login("anna", "haslo", 2);
        assertEquals("[PCK 1, WR 2002]", carNames(activity).toString());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        MainActivity_ activity = App.start();
        App.typeLogin(activity, "jan", "wrong");
        activity.findViewById(R.id.fragment_login_button).performClick();
        // Waits until a dialog exists, because the login result arrives asynchronously. The
        // message text is the one the server sends back.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Wrong login or password", message.getText().toString());
        assertTrue(App.top(activity) instanceof LoginFragment);
        // A failed login stays on LoginFragment and loads no cars.
        assertTrue(activity.getCars().isEmpty());
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        MainActivity_ activity = App.start();
        // With the test server stopped the connection fails, and the app shows its own message
        // instead of a server one.
        TestServer.stop();
        App.typeLogin(activity, "jan", "tajne");
        activity.findViewById(R.id.fragment_login_button).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Cannot reach the tracking server", message.getText().toString());
        assertTrue(App.top(activity) instanceof LoginFragment);
    }

    @Test
    public void emptyLoginIsRefused() throws Exception {
        MainActivity_ activity = App.start();
        // A login of only spaces counts as empty. It is refused with a toast before any request,
        // so the connection's login stays null.
        App.typeLogin(activity, "  ", "tajne");
        activity.findViewById(R.id.fragment_login_button).performClick();
        assertEquals("Login cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getDaoConnection().getLogin());
    }

    @Test
    public void savedAccountPickedFillsTheForm() throws Exception {
        UserManager saved = new UserManager(RuntimeEnvironment.getApplication(), null, null);
        // Two accounts are stored before the activity starts. The form comes up filled with the
        // one remembered last ("anna").
        saved.remember("jan", "tajne");
        saved.remember("anna", "haslo");
        MainActivity_ activity = App.start();
        EditText login = activity.findViewById(R.id.fragment_login_login);
        assertEquals("anna", login.getText().toString());

        activity.findViewById(R.id.fragment_login_accounts).performClick();
        App.idle();
        AccountListFragment accounts = (AccountListFragment) App.top(activity);
        ListView list = accounts.getView().findViewById(R.id.fragment_account_list_list);
        // The row is a Button built with a null convertView. The password is always masked as nine
        // asterisks, so "tajne" (5 letters) still shows "*********".
        Button first = (Button) list.getAdapter().getView(0, null, list);
        assertEquals("jan *********", first.getText().toString());
        // Choosing the row goes back to LoginFragment. The check reads the same EditText fetched
        // before navigating, so it relies on the login form view surviving the trip.
        first.performClick();
        App.idle();

        assertTrue(App.top(activity) instanceof LoginFragment);
        assertEquals("jan", login.getText().toString());
        assertEquals("tajne", ((EditText) activity.findViewById(R.id.fragment_login_password)).getText().toString());
    }
}

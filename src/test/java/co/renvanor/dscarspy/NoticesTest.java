/*
 * Robolectric tests for the notices that come with the login response. A warning text appears as a
 * dialog titled "Warning". A restriction with a url opens WebViewFragment at that address, titled
 * with the url, and shows no dialog.
 */
package co.renvanor.dscarspy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.fragments.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Test
    public void warningTextShowsAsADialog() throws Exception {
        App.login("jan", "tajne", 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Warning", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Your subscription ends in 7 days.", AlarmTest.message(dialog));
    }

    @Test
    public void noticeUrlOpensInAWebView() throws Exception {
        // The activity is started before the server data is edited, so the login sees the
        // restriction element in place of the warning. The login then runs in that same activity.
        MainActivity_ activity = App.start();
        TestServer.edit("<warning>Your subscription ends in 7 days.</warning>", "<restriction url=\"http://localhost:8099/notice\" />");
        App.login(activity, "jan", "tajne", 3);
        assertTrue(App.top(activity) instanceof WebViewFragment);
        WebView webView = activity.findViewById(R.id.fragment_web_view_webview);
        assertEquals("http://localhost:8099/notice", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://localhost:8099/notice", activity.getSupportActionBar().getTitle());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}

/*
 * Screen showing one web page: init stores the URL, which serves both as the screen title and as
 * the page the WebView loads once the views are bound. init must therefore be called before the
 * view is created, since afterViews reads url at that point.
 */
package co.renvanor.dscarspy.fragments;

import android.webkit.WebView;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the page at the URL given to init.
 */
@EFragment(R.layout.fragment_web_view)
public class WebViewFragment extends BaseFragment {

    @ViewById(R.id.fragment_web_view_webview)
    WebView webView;

    String url;

    public void init(String url) {
        this.url = url;
    }

    @Override
    public String getTitle() {
        return url;
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    @AfterViews
    public void afterViews() {
        webView.loadUrl(url);
    }
}

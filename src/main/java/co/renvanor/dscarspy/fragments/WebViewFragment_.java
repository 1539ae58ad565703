/*
 * Subclass of WebViewFragment that inflates fragment_web_view when the parent gives no view, binds
 * the WebView and then calls afterViews to load the page. onCreate registers the fragment with its
 * own notifier while that notifier is current; onViewCreated fires it, which runs onViewChanged.
 * onDestroyView clears the view and the WebView, so each new view loads the page again.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class WebViewFragment_
    extends WebViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only during init_ and the parent's onCreate, so the
        // registration reaches it and other fragments' notifiers stay untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no view; the unchecked cast fails only at the caller's cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the container gets the view from the fragment system.
            contentView_ = inflater.inflate(R.layout.fragment_web_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the WebView reference lets the destroyed view hierarchy be released.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebViewFragment_ .FragmentBuilder_ builder() {
        return new WebViewFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews, since afterViews calls loadUrl on it.
        webView = ((WebView) hasViews.internalFindViewById(R.id.fragment_web_view_webview));
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , WebViewFragment>
    {


        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            // The built fragment is the subclass with the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * About screen, shown as a settings tab and titled with the app name. Tapping the first footer
 * opens a web address and tapping the second opens a tel: number, each through an ACTION_VIEW
 * intent started by the hosting activity.
 */
package co.renvanor.dscarspy.fragments;

import android.content.Intent;
import android.net.Uri;

import co.renvanor.dscarspy.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean isSettingsTab() {
        return true;
    }

    /**
     * AboutFragment_ binds this to the about_footer view, and phoneClicked to about_footer2.
     */
    @Click(R.id.about_footer)
    public void urlClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
        getActivity().startActivity(intent);
    }

    @Click(R.id.about_footer2)
    public void phoneClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:555010100"));
        getActivity().startActivity(intent);
    }
}

/*
 * Subclass of LoginFragment that supplies its view and wires it: it inflates fragment_login when
 * the parent returns no view, binds the login and password fields and points the button and
 * accounts clicks at the parent's methods, then runs afterViews. Binding hangs on the notifier:
 * onCreate registers this fragment with its own notifier, onViewCreated fires it, which calls
 * onViewChanged, and onDestroyView clears the view and the fields, so each new view is bound
 * afresh.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so firing it reaches only this fragment's listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only around init_ and the parent's onCreate, so
        // registrations made then land on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; the cast is unchecked, so a wrong view
        // type only fails where the caller casts the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view hierarchy go while the fragment object stays
        // alive.
        contentView_ = null;
        loginEt = null;
        passwordEt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragment_ .FragmentBuilder_ builder() {
        return new LoginFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field stays null if the layout lacks its id; the click handlers below are set
        // only when their view exists.
        loginEt = ((EditText) hasViews.internalFindViewById(R.id.fragment_login_login));
        passwordEt = ((EditText) hasViews.internalFindViewById(R.id.fragment_login_password));
        View view_fragment_login_button = hasViews.internalFindViewById(R.id.fragment_login_button);
        if (view_fragment_login_button != null) {
            view_fragment_login_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loginClicked();
                }

            });
        }
        View view_fragment_login_accounts = hasViews.internalFindViewById(R.id.fragment_login_accounts);
        if (view_fragment_login_accounts != null) {
            view_fragment_login_accounts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    accountsClicked();
                }

            });
        }
        // Called last, so afterViews sees every field already bound.
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // args is the bundle collected by FragmentBuilder; building the subclass is what makes
            // the view binding happen.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

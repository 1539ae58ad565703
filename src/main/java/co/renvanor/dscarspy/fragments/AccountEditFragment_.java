/*
 * Subclass of AccountEditFragment that inflates fragment_account_edit when the parent gives no
 * view. Once the view is created, it finds the login field, the password field and the delete
 * button, attaches deleteClicked to the button, and then calls afterViews. The lookup runs from
 * onViewCreated through a notifier registered in onCreate. The EditText references are therefore
 * fresh for every new view and are cleared in onDestroyView.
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
public final class AccountEditFragment_
    extends AccountEditFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers there, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks only inside this fragment's root view; returns null before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The fields are reset along with the view so that no EditText from a destroyed hierarchy
        // is kept. They are reassigned in the next onViewChanged.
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

    public static AccountEditFragment_ .FragmentBuilder_ builder() {
        return new AccountEditFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loginEt = ((EditText) hasViews.internalFindViewById(R.id.fragment_account_edit_edit_login));
        // These are assigned before afterViews runs, because afterViews writes the user's name and
        // password into them.
        passwordEt = ((EditText) hasViews.internalFindViewById(R.id.fragment_account_edit_edit_password));
        View view_button_delete = hasViews.internalFindViewById(R.id.fragment_account_edit_button_delete);
        if (view_button_delete != null) {
            view_button_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    deleteClicked();
                }

            });
        }
        // Runs on every view creation, so the fields are filled from user again each time the view
        // is rebuilt.
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , AccountEditFragment>
    {


        @Override
        public AccountEditFragment build() {
            // Returns the subclass so the view wiring exists; initialise still has to be called on
            // the result before it is shown.
            AccountEditFragment_ fragment_ = new AccountEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

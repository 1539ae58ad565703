/*
 * Subclass of AccountListEditFragment that inflates fragment_account_list_edit, finds the ListView
 * once the view is created, and then runs afterViews to attach the adapter. onCreate registers
 * with a notifier owned by this fragment, onViewCreated fires it, and onDestroyView clears the
 * root and list references.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class AccountListEditFragment_
    extends AccountListEditFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment on its own notifier; restoring the previous
        // notifier keeps other fragment creations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the annotated layout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_account_list_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared along with the view; the next onViewChanged assigns it again before afterViews
        // uses it.
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountListEditFragment_ .FragmentBuilder_ builder() {
        return new AccountListEditFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast expects this id to name a ListView in the layout. afterViews then calls
        // setAdapter on it, so the list must be present.
        list = ((ListView) hasViews.internalFindViewById(R.id.fragment_account_list_edit_list));
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , AccountListEditFragment>
    {


        @Override
        public AccountListEditFragment build() {
            // Building through the subclass makes sure the list lookup and afterViews take place.
            AccountListEditFragment_ fragment_ = new AccountListEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

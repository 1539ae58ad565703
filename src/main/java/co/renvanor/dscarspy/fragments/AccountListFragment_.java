/*
 * Subclass of AccountListFragment that inflates fragment_account_list when the parent gives no
 * view. It resolves listView once the view exists and calls afterViews to attach the adapter given
 * in initialise. Registration happens in onCreate, notification in onViewCreated and cleanup in
 * onDestroyView, so each rebuilt view is looked up again.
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
public final class AccountListFragment_
    extends AccountListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment, so only this fragment's onViewChanged runs for its view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or once it has been destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated here only if the superclass made no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Reset so that the destroyed ListView is not kept; it is reassigned from the next view.
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountListFragment_ .FragmentBuilder_ builder() {
        return new AccountListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be assigned before afterViews, which calls setAdapter on it.
        listView = ((ListView) hasViews.internalFindViewById(R.id.fragment_account_list_list));
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , AccountListFragment>
    {


        @Override
        public AccountListFragment build() {
            // The subclass carries the view wiring; initialise still has to be called on the
            // result.
            AccountListFragment_ fragment_ = new AccountListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Gives ListFragment its view from fragment_list, binds the list and the filter field, and runs
 * afterViews once they exist. onCreate registers the fragment with its own notifier. onViewCreated
 * fires that notifier, which calls onViewChanged. onDestroyView clears the view and both fields.
 */
package co.renvanor.dscarspy.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.renvanor.dscarspy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class ListFragment_
    extends ListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        filterEt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListFragment_ .FragmentBuilder_ builder() {
        return new ListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.fragment_list_list));
        filterEt = ((EditText) hasViews.internalFindViewById(R.id.fragment_list_filter));
        // The filter field is looked up a second time as a TextView to attach the watcher; a
        // missing id skips the watcher.
        TextView view_fragment_list_filter = hasViews.internalFindViewById(R.id.fragment_list_filter);
        if (view_fragment_list_filter != null) {
            view_fragment_list_filter.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Called after every edit, including those made by setText, so the activity's
                    // filter and the adapter follow each change.
                    filterChanged(s);
                }

            });
        }
        // Runs after the watcher is attached. afterViews sets the list adapter and then calls
        // setText with the stored filter. That setText fires filterChanged, which needs the
        // adapter and reapplies the stored filter to it. If the adapter were created after
        // setText, filterChanged would find no adapter.
        afterViews();
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , ListFragment>
    {


        @Override
        public ListFragment build() {
            ListFragment_ fragment_ = new ListFragment_();
            // The builder's arguments go to a new ListFragment_, whose fragmentApi must still be
            // set through initialise before it is shown.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

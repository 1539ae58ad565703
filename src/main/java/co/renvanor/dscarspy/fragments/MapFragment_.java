/*
 * Subclass that wires MapFragment's annotated fields and click handler at runtime. onCreate
 * registers it with its own OnViewChangedNotifier, onViewCreated fires that notifier, and
 * onViewChanged looks each view up in contentView_, binds the follow button and finally calls
 * afterViews. onDestroyView lets MapFragment release the MapView first, then clears every view
 * reference. FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package co.renvanor.dscarspy.fragments;

import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.map.SingleCarView;

import com.google.android.gms.maps.MapView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapFragment_
        extends MapFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so that the registration lands on this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the map layout when the base class supplies no view, without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_map_google, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first because MapFragment.onDestroyView still calls mapView.onDestroy;
        // nulling the fields before it would break that call.
        super.onDestroyView();
        contentView_ = null;
        mapView = null;
        layoutInfo = null;
        twCarName = null;
        twSpeed = null;
        buttonFollow = null;
        clickableView = null;
        singleCarView = null;
        gestureOverlayView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MapFragment_.FragmentBuilder_ builder() {
        return new MapFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mapView = ((MapView) hasViews.internalFindViewById(R.id.fragment_map_mapview));
        layoutInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_map_layoutInfo));
        twCarName = ((TextView) hasViews.internalFindViewById(R.id.tw_carname));
        twSpeed = ((TextView) hasViews.internalFindViewById(R.id.tw_speed));
        buttonFollow = ((ImageButton) hasViews.internalFindViewById(R.id.fragment_map_button_follow));
        clickableView = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_map_clickable));
        singleCarView = ((SingleCarView) hasViews.internalFindViewById(R.id.fragment_map_details_container));
        gestureOverlayView = ((GestureOverlayView) hasViews.internalFindViewById(R.id.fragment_map_gestures));
        if (buttonFollow != null) {
            buttonFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment_.this.followButtonClicked();
                }
            });
        }
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MapFragment_.FragmentBuilder_, MapFragment>
    {

        @Override
        public MapFragment build() {
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

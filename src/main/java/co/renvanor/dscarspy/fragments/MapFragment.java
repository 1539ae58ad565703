/*
 * Shows cars on a map in one of two modes, chosen before the view exists. initialiseSingleMode
 * tracks one car with follow, GPS and gesture controls; initialiseAllMode plots every showable car
 * whose name passes a prefix filter. afterViews asks for the map asynchronously, and initialiseMap
 * does the setup once it arrives; until then googleMap is null and carListUpdated returns early.
 * Car updates flow through carListUpdated into upsertMarker, which keeps one marker per car in
 * markersMap, and the selected car's name and speed are written into the info panel. Following and
 * GPS tracking exclude each other, each switching the other off.
 */
package co.renvanor.dscarspy.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.activities.MainActivity;
import co.renvanor.dscarspy.map.CustomUrlTileProvider;
import co.renvanor.dscarspy.map.SingleCarView;
import co.renvanor.dscarspy.obj.CarDescription;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_map_google)
public class MapFragment extends BaseFragment {

    /**
     * Null until onMapReady assigns it; apart from carListUpdated and the location listener, the
     * methods that use it assume the map has already arrived.
     */
    GoogleMap googleMap;

    /**
     * Marker for the device's own GPS position, created lazily by updateHereMarker; GPS tracking
     * needs it, and setGPSTracking refuses to enable tracking while it is null.
     */
    Marker hereMarker;

    boolean singleMapMode = false;

    /**
     * When true, each car update animates the camera onto the single car; set during map setup and
     * by the follow button, cleared by a touch on the map or by enabling GPS tracking.
     */
    boolean isFollowing = false;
    /**
     * When true and not following, each update frames both the device position and the car.
     */
    boolean isGpsTracking = false;

    /**
     * Car whose details fill the info panel; in all mode it stays null until a marker is tapped,
     * so the panel stays hidden until then.
     */
    CarDescription selectedCar = null;

    @ViewById(R.id.fragment_map_mapview)
    MapView mapView;

    @ViewById(R.id.fragment_map_layoutInfo)
    LinearLayout layoutInfo;

    @ViewById(R.id.tw_carname)
    TextView twCarName;

    @ViewById(R.id.tw_speed)
    TextView twSpeed;

    @ViewById(R.id.fragment_map_button_follow)
    ImageButton buttonFollow;

    @ViewById(R.id.fragment_map_clickable)
    FrameLayout clickableView;

    @ViewById(R.id.fragment_map_details_container)
    SingleCarView singleCarView;

    @ViewById(R.id.fragment_map_gestures)
    GestureOverlayView gestureOverlayView;

    /**
     * Set only in single mode and null in all mode, which is why getTitle checks singleMapMode
     * before reading it.
     */
    CarDescription singleCar;

    /**
     * Case-insensitive name prefix used in all mode; null or empty shows every car whose showOnMap
     * is true.
     */
    String filter;

    /**
     * One marker per car, so repeated updates move the existing marker instead of adding
     * duplicates; lookups rely on CarDescription's equals and hashCode, and entries are never
     * removed here.
     */
    private HashMap<CarDescription, Marker> markersMap = new HashMap<CarDescription, Marker>();

    @Override
    public String getTitle() {
        return singleMapMode ? singleCar.getDescriptionOrName() : "";
    }

    /**
     * Fills the info panel from selectedCar, so callers must set that first. A speed string of
     * exactly "255" shows the Off text; anything else gets the km/h suffix, so "42" becomes "42 "
     * followed by the kmh string.
     */
    private void writeDescription() {
        layoutInfo.setVisibility(View.VISIBLE);
        twCarName.setText(selectedCar.getDescriptionOrName());
        String speed = selectedCar.getSpeed();
        String speedToShow = "";
        if (speed.equals("255"))
            speedToShow = getString(R.string.Off);
        else
            speedToShow = speed + " " + getString(R.string.kmh);
        twSpeed.setText(speedToShow);
    }

    /**
     * Picks the icon on every call so an existing marker follows the car's current state: a car
     * that is not old and whose speed is "255" gets the pin drawable, and every other car gets
     * pin_black. A new marker is created and stored on first sight, then position and icon are
     * applied in either case.
     */
    private void upsertMarker(CarDescription car) {
        BitmapDescriptor icon = null;

        if (car.isOld()) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_black);
        } else if (car.getSpeed().equals("255")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_black);
        }

        Marker marker;
        if (markersMap.containsKey(car)) {
            marker = markersMap.get(car);
        } else {
            marker = googleMap.addMarker(new MarkerOptions().position(car.getLatLng()).icon(icon));
            markersMap.put(car, marker);
        }

        marker.setPosition(car.getLatLng());
        marker.setIcon(icon);
    }

    private LocationManager getLocationManager() {
        return (LocationManager)getActivity().getSystemService(Activity.LOCATION_SERVICE);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onResume() {
        super.onResume();
        MainActivity.clearGpsIfNoPermission(getActivity());
        if (singleMapMode && isGpsEnabled() && isSystemGpsEnabled())
            getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Updates are removed whether or not onResume registered the listener.
        getLocationManager().removeUpdates(locationListener);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Runs before MapFragment_ drops the view references, while mapView is still set.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean isSettingsTab() {
        return false;
    }

    /**
     * Must be called before the view is created, because initialiseMap reads singleMapMode and
     * singleCar.
     */
    public void initialiseSingleMode(FragmentApi fragmentApi, CarDescription carDescription) {
        super.initialise(fragmentApi);
        this.singleMapMode = true;
        this.singleCar = carDescription;
    }

    public void initialiseAllMode(FragmentApi fragmentApi, String filter) {
        super.initialise(fragmentApi);
        this.singleMapMode = false;
        this.filter = filter;
    }

    /**
     * Frames both points in one camera move, leaving 50 pixels of padding at the edges.
     */
    private void showBoth(LatLng latLng1, LatLng latLng2) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(latLng1);
        builder.include(latLng2);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private boolean isGpsEnabled() {
        // Reads the activity-private "gps" preference, which defaults to off.
        return getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("gps", false);
    }

    private boolean isSystemGpsEnabled() {
        LocationManager manager = (LocationManager)getActivity().getSystemService(Activity.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void carListUpdated(List<CarDescription> carList) {
        if (googleMap == null) {
            Log.d(MapFragment.class.getSimpleName(), "googleMap == null");
            return;
        }

        if (singleMapMode) {
            upsertMarker(singleCar);
            // Following takes precedence over tracking; when neither is on, the camera stays where
            // the user left it.
            if (isFollowing) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(singleCar.getLatLng()));
            } else {
                if (isGpsTracking) {
                    // Tracking can only be switched on while hereMarker exists, so it is non-null
                    // here.
                    showBoth(hereMarker.getPosition(), singleCar.getLatLng());
                }
            }

            singleCarView.redrawData();
        } else {
            for (CarDescription car : fragmentApi.getCars()) {
                if (car.showOnMap()) {
                    // Prefix match that ignores case: filter "ab" keeps "ABC 12" and drops "XAB".
                    // A car with a null name is kept rather than skipped, and a car that stops
                    // matching keeps its existing marker.
                    if (filter != null && filter.length() > 0) {
                        String name = car.getDescriptionOrName();
                        if (name != null && !name.toUpperCase().startsWith(filter.toUpperCase())) {
                            continue;
                        }
                    }
                    upsertMarker(car);
                }
            }
        }

        // Rewrites the panel so the selected car's speed stays current.
        if (selectedCar != null) {
            writeDescription();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The centre-on-both action is offered only in single mode with the gps preference on.
        if (isGpsEnabled() && singleMapMode)
            inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_map_center2) {
            // setGPSTracking ignores the request when there is no here marker, and the null check
            // below skips framing in that case.
            setGPSTracking(true);
            if (hereMarker != null) {
                showBoth(hereMarker.getPosition(), singleCar.getLatLng());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Click(R.id.fragment_map_button_follow)
    void followButtonClicked() {
        // Re-centres on the car; setFollowing hides the button again until the car leaves the
        // visible region.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(singleCar.getLatLng()));
        setFollowing(true);
    }

    /**
     * Turning following on hides the follow button and cancels GPS tracking; turning it off
     * changes only the flag, and the button comes back through the camera move listener.
     */
    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
        if (this.isFollowing) {
            buttonFollow.setVisibility(View.INVISIBLE);
            isGpsTracking = false;
        }
    }

    /**
     * Ignored when enabling without hereMarker. Enabling cancels following and shows the follow
     * button so the user can return to following.
     */
    public void setGPSTracking(boolean isTracking) {
        if (isTracking && hereMarker == null)
            return;
        this.isGpsTracking = isTracking;
        if (isGpsTracking) {
            isFollowing = false;
            buttonFollow.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    void afterViews() {
        // Hidden from the start; in all mode nothing ever shows it, because the camera move
        // listener is attached only in single mode.
        buttonFollow.setVisibility(View.GONE);

        // An empty Bundle means no saved map state is restored; the MapView needs onCreate
        // forwarded before the map is requested.
        mapView.onCreate(new Bundle());

        MapsInitializer.initialize(this.getActivity());
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap readyMap) {
                googleMap = readyMap;
                initialiseMap();
            }
        });
    }

    /**
     * Must run only once googleMap is set; the location listener checks for that before calling.
     */
    void updateHereMarker(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        if (hereMarker != null)
            hereMarker.setPosition(latLng);
        else {
            hereMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.here)).position(latLng));
        }
    }

    @SuppressLint("MissingPermission")
    void initialiseMap() {
        // "use_osm" defaults to on: the base map is blanked with MAP_TYPE_NONE and replaced by
        // OpenStreetMap tiles served as 250 by 250 images.
        if (getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("use_osm", true)) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);

            googleMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(new CustomUrlTileProvider(250, 250, "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png")));
        }

        if (singleMapMode) {
            upsertMarker(singleCar);
            // Following starts on, so the follow button stays hidden until the camera move
            // listener finds the car outside the view.
            setFollowing(true);

            selectedCar = singleCar;
            writeDescription();

            // Centres on the car at zoom level 12.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(singleCar.getLatLng(), 12));

            googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    // Shows the follow button once the car leaves the visible bounds, and checks
                    // only while the button is not already visible.
                    if (buttonFollow.getVisibility() != View.VISIBLE) {
                        LatLngBounds visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                        if (!visibleBounds.contains(singleCar.getLatLng())) {
                            buttonFollow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // The overlay consumes every touch: it cancels following, then hands the same event to
            // the gesture overlay and to the map, so gestures and panning both still work.
            // Returning true stops the event from reaching views below.
            clickableView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (isFollowing)
                        setFollowing(false);
                    gestureOverlayView.dispatchTouchEvent(event);
                    mapView.dispatchTouchEvent(event);
                    return true;
                }
            });

            singleCarView.setCarDescription(singleCar);
            // The gesture library is loaded only in single mode, the only mode that registers its
            // listener.
            gestureLibrary = GestureLibraries.fromRawResource(getActivity(), R.raw.gestures);
            gestureLibrary.load();

            gestureOverlayView.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
                @Override
                public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                    ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
                    // Only the first prediction is checked; a match named "v", in any case, turns
                    // singleCarView to its next page.
                    if (predictions.size() > 0) {
                        Prediction prediction = predictions.get(0);
                        if (prediction.name.equalsIgnoreCase("v")) {
                            singleCarView.nextPage();
                        }
                    }
                }
            });
        } else {
            // All mode hides the single-car views and fits the camera to every plotted car, using
            // the same filter as carListUpdated.
            singleCarView.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.GONE);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasPoints = false;
            for (CarDescription car : fragmentApi.getCars()) {
                if (car.showOnMap()) {
                    if (filter != null && filter.length() > 0) {
                        String name = car.getDescriptionOrName();
                        if (name != null && !name.toUpperCase().startsWith(filter.toUpperCase())) {
                            continue;
                        }
                    }
                    upsertMarker(car);
                    builder.include(car.getLatLng());
                    hasPoints = true;
                }
            }
            // Bounds cannot be built without at least one included point
            if (hasPoints) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
        }

        // Set in both modes; the map's markers come only from upsertMarker and updateHereMarker.
        googleMap.setOnMarkerClickListener(markerClickListener);

        if (singleMapMode && isSystemGpsEnabled() && isGpsEnabled()) {
            // Seeds the here marker with the last known fix so tracking can start before a new fix
            // arrives; nothing is drawn when no fix is cached.
            Location location = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                updateHereMarker(location);
            }
        }
    }

    /**
     * In single mode any marker tap, including one on the here marker, selects singleCar. In all
     * mode the car is found by a linear scan of markersMap, and a tap on an unknown marker selects
     * nothing. Returning true in every case keeps the map from running its default marker
     * handling.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (singleMapMode) {
                selectedCar = singleCar;
                writeDescription();
            } else {
                for (CarDescription car : markersMap.keySet()) {
                    if (marker.equals(markersMap.get(car))) {
                        selectedCar = car;
                        writeDescription();
                        return true;
                    }
                }
            }

            return true;
        }
    };

    /**
     * Only location changes act; the provider callbacks do nothing.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override public void onProviderDisabled(String provider) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onLocationChanged(Location location) {
            // Fixes can arrive before onMapReady, because onResume registers this listener
            // separately from the map, so they are dropped until googleMap exists.
            if (googleMap != null) {
                updateHereMarker(location);

                if (singleMapMode && isGpsTracking)
                {
                    showBoth(hereMarker.getPosition(), singleCar.getLatLng());
                }
            }
        }
    };

    /**
     * Assigned only during single-mode setup and read only by the gesture listener registered
     * there.
     */
    private GestureLibrary gestureLibrary;
}

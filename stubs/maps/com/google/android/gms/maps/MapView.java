// Stand-in for the Google Maps Android API (stubs/): only what the app calls. It draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private boolean created;
    private OnMapReadyCallback pending;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (pending != null) {
            OnMapReadyCallback callback = pending;
            pending = null;
            callback.onMapReady(map);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map: its markers and tile overlays are gone. */
    public void onDestroy() {
        map.clear();
    }

    /** Nothing is cached here, so there is nothing to free. */
    public void onLowMemory() {
    }

    /** Hands the map to the callback once onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            callback.onMapReady(map);
        } else {
            pending = callback;
        }
    }
}

// Stand-in for the Google Maps Android API (stubs/): only what the app calls. It draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}

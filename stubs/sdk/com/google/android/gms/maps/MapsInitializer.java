// Stand-in for the Google Maps SDK's com.google.android.gms.maps.MapsInitializer: nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}

// Stand-in for the Google Maps SDK's com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, 0f);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 1f);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, -1f);
    }
}

// Stand-in for the Google Maps SDK's com.google.android.gms.maps.CameraUpdate: a new position or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition position;
    private final float zoomBy;

    CameraUpdate(CameraPosition position, float zoomBy) {
        this.position = position;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        return position != null ? position : new CameraPosition(current.target, current.zoom + zoomBy);
    }
}

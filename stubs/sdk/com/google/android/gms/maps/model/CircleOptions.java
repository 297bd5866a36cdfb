// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    /**
     * The width is dropped here, while the real options keep it.
     */
    public CircleOptions strokeWidth(float width) {
        return this;
    }
}

// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Circle: remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final List<Circle> owner;

    public Circle(CircleOptions options, List<Circle> owner) {
        center = options.center;
        radius = options.radius;
        this.owner = owner;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        owner.remove(this);
    }
}

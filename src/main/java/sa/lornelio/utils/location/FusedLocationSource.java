/*
 * Gets device positions from the Play services fused provider and passes them to a
 * LocationCallback listener. start builds a high-accuracy request from the two intervals and
 * subscribes the callback field; stop unsubscribes that same object, so both must be called on one
 * instance. requestLastLocation is a separate one-shot path through the platform LocationManager.
 * Positions go to onLocationFound, status results to onLocationResult.
 */
package sa.lornelio.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

class FusedLocationSource implements LocationSource {

    private Context context;
    private long interval;
    private long fastestInterval;
    private FusedLocationProviderClient fusedClient;
    private LocationCallback listener;

    FusedLocationSource(Context context, LocationCallback listener, long interval,
                        long fastestInterval) {

        this.context = context;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        // The client is made once per source; LocationLifecycleObserver builds a fresh source for
        // every request.
        fusedClient = LocationServices.getFusedLocationProviderClient(this.context);
        this.listener = listener;
    }

    /**
     * Kept in a field so stop removes the very object start registered. A null result is reported
     * as unavailable; otherwise only the latest position in the batch is forwarded.
     */
    private com.google.android.gms.location.LocationCallback callback = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            if (result == null) {
                deliverState(LocationResult2.companion.unavailable());
            } else {
                Location mLastLocation = result.getLastLocation();
                deliverLocation(mLastLocation);
            }
        }
    };

    @Override
    public void start() {
        LocationRequest locationRequest =
                LocationUtils.createLocationRequest(interval, fastestInterval);
        requestUpdates(locationRequest);
    }

    @Override
    public void requestLastLocation() {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Reports permission denied only when both fine and coarse are refused; either grant is
        // enough to read the last known position.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            deliverState(LocationResult2.companion.permissionDenied());
            return;
        }

        // The true flag limits the choice to enabled providers; if none qualify, the result is
        // null and unavailable is reported without a lookup.
        String bestProvider = locationManager.getBestProvider(new Criteria(), true);
        Location lastKnownLocation =
                bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);

        if (lastKnownLocation != null) {
            deliverLocation(lastKnownLocation);
        } else {
            deliverState(LocationResult2.companion.unavailable());
        }
    }

    @Override
    public void stop() {
        if (fusedClient != null && callback != null) fusedClient.removeLocationUpdates(callback);
    }

    private void deliverLocation(Location location) {
        listener.onLocationFound(location);
    }

    private void deliverState(LocationResult2 result) {
        listener.onLocationResult(result);
    }

    private void requestUpdates(LocationRequest locationRequest) {
        // Needs fine permission; with only coarse granted, start returns without subscribing and
        // the listener hears nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedClient.requestLocationUpdates(locationRequest, callback, null);
    }
}

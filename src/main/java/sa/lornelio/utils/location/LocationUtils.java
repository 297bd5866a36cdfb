/*
 * Two stateless helpers for location code: a GPS-enabled check and a builder for Play services
 * location requests.
 */
package sa.lornelio.utils.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

public class LocationUtils {
    public static boolean isGpsEnabled(Context context) {
        LocationManager service = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        // Any exception from the lookup is printed, and the method returns false instead of
        // failing.
        try {
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enabled;
    }

    public static LocationRequest createLocationRequest(long interval, long fastestInterval) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        // Priority is always high accuracy; only the intervals vary, and FusedLocationSource
        // passes its constructor values straight through.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }
}

/*
 * Receives a lookup's outcome, either a bare Location or a LocationResult2.
 */
package sa.lornelio.utils.location

import android.location.Location

interface LocationCallback {
    fun onLocationFound(location: Location)
    fun onLocationResult(result:LocationResult2)
}

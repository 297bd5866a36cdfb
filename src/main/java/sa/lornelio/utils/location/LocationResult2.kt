/*
 * Carries a location lookup's outcome as a status plus, on success, the Location. The constructors
 * are private, so instances come only from the companion's factories.
 */
package sa.lornelio.utils.location

import android.location.Location

class LocationResult2 {
    enum class LocationStatus{SUCCESS,ERROR,PERMISSION_NOT_GRANTED,NETWORK_NOT_AVAILABLE}
    /**
     * Assigned only by fromLocation; reading it on an unavailable or permission-denied result
     * throws UninitializedPropertyAccessException.
     */
    lateinit var location: Location
    val status:LocationStatus

    private constructor(status: LocationStatus) {
        this.status = status
    }

    private constructor(status: LocationStatus,location: Location) {
        this.status = status
        this.location = location
    }



    companion object companion {
                fun unavailable():LocationResult2 {
                   return LocationResult2(status = LocationStatus.ERROR)
                }
        fun permissionDenied():LocationResult2 {
            return LocationResult2(status = LocationStatus.PERMISSION_NOT_GRANTED)
        }
        fun fromLocation(location: Location):LocationResult2 {
            return LocationResult2(status = LocationStatus.SUCCESS,location)
        }
    }
}

/*
 * Holds the event details screen's navigation arguments and rebuilds them from a Bundle. eventId
 * is required, and its absence throws IllegalArgumentException; navGraphId falls back to -1.
 */
package sa.lornelio.ui.events.eventDetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class EventDetailsFragmentArgs(
    val eventId: Long,
    val navGraphId: Int = -1
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): EventDetailsFragmentArgs {
            bundle.classLoader = EventDetailsFragmentArgs::class.java.classLoader
            val __eventId : Long
            if (bundle.containsKey("eventId")) {
                __eventId = bundle.getLong("eventId")
            } else {
                throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
            }
            val __navGraphId : Int
            if (bundle.containsKey("navGraphId")) {
                __navGraphId = bundle.getInt("navGraphId")
            } else {
                // -1 tells EventDetailsFragment that there is no caller graph, so it creates no
                // nav-graph refresh model.
                __navGraphId = -1
            }
            return EventDetailsFragmentArgs(__eventId, __navGraphId)
        }
    }
}

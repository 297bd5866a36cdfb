/*
 * Rebuilds the event list navigation arguments from a Bundle; any key that is absent gives a null
 * field rather than an error.
 */
package sa.lornelio.ui.events.eventList

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navArgs.EventListArgs

data class EventListFragmentArgs(
    val eventListArgs: EventListArgs? = null,
    val eventListArgsString: String? = null
) : NavArgs {

    companion object ArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventListFragmentArgs {
            // The class loader is set before reading so that a Parcelable or Serializable
            // EventListArgs can be restored with the app's classes.
            bundle.setClassLoader(EventListFragmentArgs::class.java.classLoader)
            val __eventListArgs: EventListArgs?
            if (bundle.containsKey("eventListArgs")) {
                // This check runs only when the key is present: if EventListArgs is neither
                // Parcelable nor Serializable, reading it throws UnsupportedOperationException
                // instead of trying the cast.
                if (Parcelable::class.java.isAssignableFrom(EventListArgs::class.java)
                    || Serializable::class.java.isAssignableFrom(EventListArgs::class.java)
                ) {
                    __eventListArgs = bundle.get("eventListArgs") as EventListArgs?
                } else {
                    throw UnsupportedOperationException(EventListArgs::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __eventListArgs = null
            }
            val __eventListArgsString: String?
            if (bundle.containsKey("eventListArgsString")) {
                __eventListArgsString = bundle.getString("eventListArgsString")
            } else {
                __eventListArgsString = null
            }
            // The two fields are read independently, so either one or both may be null.
            return EventListFragmentArgs(__eventListArgs, __eventListArgsString)
        }
    }
}

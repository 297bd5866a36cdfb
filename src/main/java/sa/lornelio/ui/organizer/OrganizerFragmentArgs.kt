/*
 * Reads the organizer screen's two required navigation arguments from a Bundle into an immutable
 * value.
 */
package sa.lornelio.ui.organizer

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrganizerFragmentArgs(
    val organizerId: Long,
    val toolBarTitle: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrganizerFragmentArgs {
            bundle.setClassLoader(OrganizerFragmentArgs::class.java.classLoader)
            val __organizerId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // would otherwise pass silently as an id.
            if (bundle.containsKey("organizerId")) {
                __organizerId = bundle.getLong("organizerId")
            } else {
                throw IllegalArgumentException("Required argument \"organizerId\" is missing and does not have an android:defaultValue")
            }
            val __toolBarTitle : Int
            if (bundle.containsKey("toolBarTitle")) {
                __toolBarTitle = bundle.getInt("toolBarTitle")
            } else {
                // Example: a bundle holding only organizerId passes the first check and throws
                // here for toolBarTitle.
                throw IllegalArgumentException("Required argument \"toolBarTitle\" is missing and does not have an android:defaultValue")
            }
            return OrganizerFragmentArgs(__organizerId, __toolBarTitle)
        }
    }
}

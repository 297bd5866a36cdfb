/*
 * Holds the single navigation argument for the change-email sheet and rebuilds it from a Bundle,
 * rejecting a missing or null currentEmail with IllegalArgumentException.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChangeEmailFragmentArgs(
    val currentEmail: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeEmailFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = ChangeEmailFragmentArgs::class.java.classLoader
            val __currentEmail : String?
            if (bundle.containsKey("currentEmail")) {
                __currentEmail = bundle.getString("currentEmail")
                if (__currentEmail == null) {
                    throw IllegalArgumentException("Argument \"currentEmail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentEmail\" is missing and does not have an android:defaultValue")
            }
            return ChangeEmailFragmentArgs(__currentEmail)
        }
    }
}

/*
 * Rebuilds the rate screen's navigation arguments from a Bundle. A missing or null "rateArguments"
 * entry is rejected with IllegalArgumentException instead of producing an object with a null
 * field.
 */
package sa.lornelio.ui.venues.rate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.RateArguments

data class RateFragmentArgs(
        val rateArguments: RateArguments
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RateFragmentArgs {
            // Sets the class loader before reading, so the bundle can recreate the app's own
            // RateArguments class when unparceling.
            bundle.classLoader = RateFragmentArgs::class.java.classLoader
            val rateArguments : RateArguments?
            if (bundle.containsKey("rateArguments")) {
                // This tests the declared class, not the stored value. Its outcome is therefore
                // the same on every call, and the throw is reached only if RateArguments is
                // neither Parcelable nor Serializable.
                if (Parcelable::class.java.isAssignableFrom(RateArguments::class.java) ||
                        Serializable::class.java.isAssignableFrom(RateArguments::class.java)) {
                    rateArguments = bundle.get("rateArguments") as RateArguments?
                } else {
                    throw UnsupportedOperationException(RateArguments::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null counts as invalid, just like a missing key.
                if (rateArguments == null) {
                    throw IllegalArgumentException("Argument \"rateArguments\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rateArguments\" is missing and does not have an android:defaultValue")
            }
            return RateFragmentArgs(rateArguments)
        }
    }
}

/*
 * Rebuilds the country-code picker's navigation arguments from a Bundle. navGraphId is required,
 * while currentSelectedPhoneCode is optional and becomes null when its key is absent.
 */
package sa.lornelio.ui.countrycodespicker

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable

data class CountryCodeFragmentArgs(
    val navGraphId: Int,
    val currentSelectedPhoneCode: CountryCode?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CountryCodeFragmentArgs {
            // Uses this class's loader so a stored CountryCode object can be unmarshalled.
            bundle.classLoader = CountryCodeFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("navGraphId")) {
                throw IllegalArgumentException("Required argument \"navGraphId\" is missing and does not have an android:defaultValue")
            } else {
                // Read as an Int; the picker later uses it to find the back stack entry that owns
                // its view model.
                val navGraphId = bundle.getInt("navGraphId")
                var currentSelectedPhoneCode: CountryCode?
                if (bundle.containsKey("currentSelectedPhoneCode")) {
                    // Throws UnsupportedOperationException if CountryCode is neither Parcelable
                    // nor Serializable.
                    if (!Parcelable::class.java.isAssignableFrom(CountryCode::class.java) && !Serializable::class.java.isAssignableFrom(
                            CountryCode::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(
                            CountryCode::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }

                    // A present key holding a null value also gives null.
                    currentSelectedPhoneCode = bundle["currentSelectedPhoneCode"] as CountryCode?
                } else {
                    currentSelectedPhoneCode = null
                }

                return CountryCodeFragmentArgs(navGraphId, currentSelectedPhoneCode)
            }
        }
    }
}

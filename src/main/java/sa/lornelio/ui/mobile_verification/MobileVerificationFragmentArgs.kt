/*
 * Carries the single navigation argument for the mobile verification screen. fromBundle requires
 * the key "mobileVerificationArguments" to be present, although the value stored under it may be
 * null, and then wraps that value in the data class. The arguments extension property is only a
 * shorter alias for the field.
 */
package sa.lornelio.ui.mobile_verification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import java.io.Serializable

data class MobileVerificationFragmentArgs(
        val mobileVerificationArguments: MobileVerificationArguments?
) : NavArgs {

    companion object MobileVerificationFragmentArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobileVerificationFragmentArgs {
            // The bundle is given this class's loader so that a Parcelable value can be unpacked
            // into the app's own classes.
            bundle.setClassLoader(MobileVerificationFragmentArgs::class.java.classLoader)
            val __mobileVerificationArguments : MobileVerificationArguments?
            if (bundle.containsKey("mobileVerificationArguments")) {
                // The check is made on the declared type, not on the stored value, so for a given
                // build it always takes the same branch.
                if (Parcelable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)
                        || Serializable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                    // A null stored under the key passes the nullable cast and produces args with
                    // a null field.
                    __mobileVerificationArguments  = bundle.get("mobileVerificationArguments") as MobileVerificationArguments?
                } else {
                    throw UnsupportedOperationException(MobileVerificationArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is treated differently from a key holding null: only the missing
                // key throws.
                throw IllegalArgumentException("Required argument \"mobileVerificationArguments\" is missing and does not have an android:defaultValue")
            }
            return MobileVerificationFragmentArgs(__mobileVerificationArguments)
        }
    }
}

/**
 * A read-only alias that returns the same field.
 */
val MobileVerificationFragmentArgs.arguments get() = mobileVerificationArguments

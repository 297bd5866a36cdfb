/*
 * Holds the three string arguments of the create-new-password screen and rebuilds them from a
 * navigation Bundle. fromBundle reads mobileNumber, countryCode and smsCode in that order. The
 * first key that is missing or maps to null ends the read with IllegalArgumentException, so a
 * returned instance always holds three non-null strings.
 */
package sa.lornelio.ui.create_new_password

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreateNewPasswordFragmentArgs(
        val mobileNumber: String,
        val countryCode: String,
        val smsCode: String
) : NavArgs {

        companion object {
            /**
             * Lets Java code call CreateNewPasswordFragmentArgs.fromBundle(bundle) directly,
             * without going through Companion.
             */
            @JvmStatic
            fun fromBundle(bundle: Bundle): CreateNewPasswordFragmentArgs {
                // Gives the bundle this class's loader, so any parcelled values it holds can be
                // resolved when it is unparcelled.
                bundle.setClassLoader(CreateNewPasswordFragmentArgs::class.java.classLoader)
                val __mobileNumber: String?
                if (bundle.containsKey("mobileNumber")) {
                    __mobileNumber = bundle.getString("mobileNumber")
                    // containsKey alone is not enough, because a key mapped to null passes it, so
                    // the value is checked again. For example, {mobileNumber: null} fails here,
                    // while a bundle without the key fails in the else branch below.
                    if (__mobileNumber == null) {
                        throw IllegalArgumentException("Argument \"mobileNumber\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"mobileNumber\" is missing and does not have an android:defaultValue")
                }
                val __countryCode: String?
                if (bundle.containsKey("countryCode")) {
                    __countryCode = bundle.getString("countryCode")
                    if (__countryCode == null) {
                        throw IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
                }
                val __smsCode: String?
                if (bundle.containsKey("smsCode")) {
                    __smsCode = bundle.getString("smsCode")
                    if (__smsCode == null) {
                        throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"smsCode\" is missing and does not have an android:defaultValue")
                }
                return CreateNewPasswordFragmentArgs(__mobileNumber, __countryCode, __smsCode)
            }
        }

}

/*
 * Holds the one required string argument of the welcome dialog and rebuilds it from a Bundle.
 */
package sa.lornelio.ui.explore.welcome

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeFragmentArgs(
    val welcomeMessage: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeFragmentArgs {
            bundle.classLoader = WelcomeFragmentArgs::class.java.classLoader
            val __welcomeMessage : String?
            if (bundle.containsKey("welcomeMessage")) {
                __welcomeMessage = bundle.getString("welcomeMessage")
                if (__welcomeMessage == null) {
                    throw IllegalArgumentException("Argument \"welcomeMessage\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"welcomeMessage\" is missing and does not have an android:defaultValue")
            }
            return WelcomeFragmentArgs(
                welcomeMessage = __welcomeMessage
            )
        }
    }
}

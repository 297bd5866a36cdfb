/*
 * Holds the optional registration request passed to the social media registration screen, and
 * rebuilds it from a navigation Bundle through fromBundle.
 */
package sa.lornelio.ui.registration.social_media

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import java.io.Serializable

data class SocialMediaRegistrationFragmentArgs(
    val socialMediaRegistrationRequest: SocialMediaRegistrationRequest? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SocialMediaRegistrationFragmentArgs {
            // The class loader is set before reading so the stored custom object can be unpacked
            // with this app's classes.
            bundle.classLoader = SocialMediaRegistrationFragmentArgs::class.java.classLoader
            val __socialMediaRegistrationRequest: SocialMediaRegistrationRequest? =
                if (bundle.containsKey("socialMediaRegistrationRequest")) {
                    // The check is on the declared class, not the stored value, so a type that is
                    // neither Parcelable nor Serializable throws whenever the key is present.
                    if (Parcelable::class.java.isAssignableFrom(SocialMediaRegistrationRequest::class.java) || Serializable::class.java.isAssignableFrom(
                            SocialMediaRegistrationRequest::class.java
                        )
                    ) {
                        bundle["socialMediaRegistrationRequest"] as SocialMediaRegistrationRequest?
                    } else {
                        throw UnsupportedOperationException(
                            SocialMediaRegistrationRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                } else {
                    // An absent key gives null, the same as the constructor default.
                    null
                }
            return SocialMediaRegistrationFragmentArgs(__socialMediaRegistrationRequest)
        }
    }
}

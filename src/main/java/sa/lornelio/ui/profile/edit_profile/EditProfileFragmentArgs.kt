/*
 * Holds the required profile argument for the edit-profile screen and rebuilds it from a
 * navigation Bundle. fromBundle checks the key, the argument type and nullness in turn, and throws
 * rather than returning a partial object.
 */
package sa.lornelio.ui.profile.edit_profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.profile.GetUserProfileResponse

data class EditProfileFragmentArgs(
    val getUserProfileResponse: GetUserProfileResponse
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // The class loader is set first so that custom Parcelable or Serializable values in
            // the bundle can be unmarshalled.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            if (bundle.containsKey("getUserProfileResponse")) {
                // Throws UnsupportedOperationException when the type can be stored in a bundle
                // neither way.
                if (!Parcelable::class.java.isAssignableFrom(GetUserProfileResponse::class.java) && !Serializable::class.java.isAssignableFrom(GetUserProfileResponse::class.java)) {
                    throw UnsupportedOperationException(GetUserProfileResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    val getUserProfileResponse = bundle["getUserProfileResponse"] as GetUserProfileResponse?
                    if (getUserProfileResponse != null) {
                        return EditProfileFragmentArgs(getUserProfileResponse)
                    } else {
                        throw java.lang.IllegalArgumentException("Argument \"getUserProfileResponse\" is marked as non-null but was passed a null value.")
                    }
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"getUserProfileResponse\" is missing and does not have an android:defaultValue")
            }
        }
    }

    /**
     * Read-only alias for the constructor property; both return the same object.
     */
    val userProfileResponse: GetUserProfileResponse get() = getUserProfileResponse
}

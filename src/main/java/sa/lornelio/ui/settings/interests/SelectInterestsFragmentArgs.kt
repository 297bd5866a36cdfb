/*
 * Holds the optional SetInterestsArguments navigation argument and rebuilds it from a Bundle
 * stored under the key "setInterestsArguments".
 */
package sa.lornelio.ui.settings.interests

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments

data class SelectInterestsFragmentArgs(val setInterestsArguments: SetInterestsArguments? = null) :
    NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): SelectInterestsFragmentArgs {
            // Points the bundle at this class's loader so that bundle.get can rebuild the stored
            // SetInterestsArguments object.
            bundle.classLoader = SelectInterestsFragmentArgs::class.java.classLoader
            val __setInterestsArguments: SetInterestsArguments?
            if (bundle.containsKey("setInterestsArguments")) {
                // The check is on the declared class, so its result is the same for every bundle;
                // if it fails, any bundle holding the key throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java) ||
                    Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)
                ) {
                    __setInterestsArguments = bundle.get("setInterestsArguments") as SetInterestsArguments?
                } else {
                    throw UnsupportedOperationException(SetInterestsArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, matching the constructor default; a key stored with a
                // null value also yields null through the nullable cast.
                __setInterestsArguments = null
            }
            return SelectInterestsFragmentArgs(__setInterestsArguments)
        }
    }
}

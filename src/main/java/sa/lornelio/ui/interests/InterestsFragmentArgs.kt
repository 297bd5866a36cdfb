/*
 * Rebuilds the interests screen's navigation arguments from a Bundle. Its one optional
 * SetInterestsArguments entry falls back to null when its key is absent.
 */
package sa.lornelio.ui.interests

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments

data class InterestsFragmentArgs(
    val setInterestsArguments: SetInterestsArguments? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InterestsFragmentArgs {
            // The class loader is set before reading so that a stored custom value can be restored
            // with this class's loader.
            bundle.classLoader = InterestsFragmentArgs::class.java.classLoader
            val __setInterestsArguments : SetInterestsArguments?
            if (bundle.containsKey("setInterestsArguments")) {
                // The type check runs before the cast. A type that is neither Parcelable nor
                // Serializable fails with UnsupportedOperationException, even when the key is
                // present.
                if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java) ||
                        Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                    __setInterestsArguments = bundle.get("setInterestsArguments") as SetInterestsArguments?
                } else {
                    throw UnsupportedOperationException(SetInterestsArguments::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, which matches the constructor default.
                __setInterestsArguments = null
            }
            return InterestsFragmentArgs(__setInterestsArguments)
        }
    }
}

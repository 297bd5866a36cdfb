/*
 * Holds the navigation argument that tells the onboarding screen where it was opened from, and
 * rebuilds it from a Bundle. A missing openFrom key falls back to FROM_SPLASH. A key that is
 * present but null throws IllegalArgumentException.
 */
package sa.lornelio.ui.onBoard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.OnBoardingFrom

data class OnBoardFragmentArgs(
    val openFrom: OnBoardingFrom = OnBoardingFrom.FROM_SPLASH
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnBoardFragmentArgs {
            // The class loader is set before reading so a Parcelable or Serializable value can be
            // unmarshalled.
            bundle.classLoader = OnBoardFragmentArgs::class.java.classLoader
            val __openFrom: OnBoardingFrom
            if (bundle.containsKey("openFrom")) {
                // If OnBoardingFrom is neither Parcelable nor Serializable, any bundle carrying
                // the key fails here.
                if (Parcelable::class.java.isAssignableFrom(OnBoardingFrom::class.java) ||
                    Serializable::class.java.isAssignableFrom(OnBoardingFrom::class.java)
                ) {
                    __openFrom = bundle.get("openFrom") as OnBoardingFrom?
                        ?: throw IllegalArgumentException("Argument \"openFrom\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        OnBoardingFrom::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __openFrom = OnBoardingFrom.FROM_SPLASH
            }
            return OnBoardFragmentArgs(__openFrom)
        }
    }
}

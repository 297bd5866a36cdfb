/*
 * Rebuilds the fragment's typed navigation argument from a Bundle. The "specialOccasions" key is
 * required, and both a missing key and a null value raise IllegalArgumentException.
 */
package sa.lornelio.ui.venues.special_occasions_list

import android.os.Bundle
import androidx.navigation.NavArgs
import sa.lornelio.data.models.venues.SpecialOccasion

data class SpecialOccasionsListFragmentArgs(
    val specialOccasions: Array<SpecialOccasion>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpecialOccasionsListFragmentArgs {
            // Lets the bundle unmarshal SpecialOccasion parcelables with the app's own class
            // loader.
            bundle.setClassLoader(SpecialOccasionsListFragmentArgs::class.java.classLoader)
            val __specialOccasions : Array<SpecialOccasion>?
            if (bundle.containsKey("specialOccasions")) {
                // Each element is cast, so anything other than a SpecialOccasion throws
                // ClassCastException.
                __specialOccasions = bundle.getParcelableArray("specialOccasions")?.map { it as SpecialOccasion }?.toTypedArray()
                if (__specialOccasions == null) {
                    throw IllegalArgumentException("Argument \"specialOccasions\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"specialOccasions\" is missing and does not have an android:defaultValue")
            }
            return SpecialOccasionsListFragmentArgs(__specialOccasions)
        }
    }

}

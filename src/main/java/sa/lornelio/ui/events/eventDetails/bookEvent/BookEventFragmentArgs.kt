/*
 * Navigation argument holder for the book URL array, rebuilt from a Bundle by fromBundle.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent

import android.os.Bundle
import androidx.navigation.NavArgs

data class BookEventFragmentArgs(
        val urls: Array<String>
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BookEventFragmentArgs {
            bundle.classLoader = BookEventFragmentArgs::class.java.classLoader
            val __urls: Array<String>
            // A missing key and a present but null value are both rejected with
            // IllegalArgumentException, so urls is never null; an empty array is still accepted.
            if (bundle.containsKey("urls")) {
                val __array = bundle.getStringArray("urls")
                if (__array == null) {
                    throw IllegalArgumentException("Argument \"urls\" is marked as non-null but was passed a null value.")
                }
                __urls = __array
            } else {
                throw IllegalArgumentException("Required argument \"urls\" is missing and does not have an android:defaultValue")
            }
            return BookEventFragmentArgs(__urls)
        }
    }
}

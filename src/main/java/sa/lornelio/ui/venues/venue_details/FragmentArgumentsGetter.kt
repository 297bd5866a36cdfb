/*
 * Returns the fragment's arguments bundle on each call, and throws IllegalStateException if the
 * fragment has no arguments.
 */
package sa.lornelio.ui.venues.venue_details

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsGetter(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}

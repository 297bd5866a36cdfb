/*
 * Finds the back-stack entry for the given destination id when invoked; the navigation library
 * throws if it is absent.
 */
package sa.lornelio.ui.profile.edit_profile

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavControllerProvider(private val fragment: Fragment, val id: Int) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(id)
}

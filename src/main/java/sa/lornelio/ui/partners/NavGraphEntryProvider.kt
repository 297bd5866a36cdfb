/*
 * Acts as a producer function that looks up the back-stack entry of one navigation graph through
 * the fragment's nav controller on each call; the lookup throws if that graph is not on the back
 * stack.
 */
package sa.lornelio.ui.partners

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphEntryProvider(private val  fragment   : Fragment,
                            private val navGraphId  : Int) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }

}

/*
 * Hands out the ViewModelStore of a lazily resolved back-stack entry, so ViewModels share that
 * entry's lifetime.
 */
package sa.lornelio.ui.profile.edit_profile

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class BackStackViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}

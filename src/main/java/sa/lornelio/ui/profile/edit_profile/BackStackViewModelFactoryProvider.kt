/*
 * Acts as a lazy source of ViewModel factories for a navigation back-stack entry.
 */
package sa.lornelio.ui.profile.edit_profile

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class BackStackViewModelFactoryProvider(
    private val factoryProducer: (() -> ViewModelProvider.Factory)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {

    /**
     * The lazy entry is resolved only when no producer was passed in.
     */
    override fun invoke(): ViewModelProvider.Factory = factoryProducer?.invoke() ?: backStackEntry.value.defaultViewModelProviderFactory
}

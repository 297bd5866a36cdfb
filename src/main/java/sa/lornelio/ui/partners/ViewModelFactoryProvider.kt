/*
 * Picks a view-model factory: the supplied producer's factory when a producer is given, otherwise
 * the back-stack entry's default factory, which resolves the lazy entry only in that fallback.
 */
package sa.lornelio.ui.partners

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(private val  factoryProducer: (() -> ViewModelProvider.Factory)?,
                               private val navBackStackEntry: Lazy<NavBackStackEntry> ): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return factoryProducer?.invoke() ?: navBackStackEntry.value.defaultViewModelProviderFactory
    }

}

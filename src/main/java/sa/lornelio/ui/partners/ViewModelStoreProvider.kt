/*
 * Supplies the view-model store of a lazily resolved back-stack entry, so view models created from
 * it share that entry's lifetime.
 */
package sa.lornelio.ui.partners

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(private val navBackStackEntryProducer: Lazy<NavBackStackEntry>): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return navBackStackEntryProducer.value.viewModelStore
    }

}

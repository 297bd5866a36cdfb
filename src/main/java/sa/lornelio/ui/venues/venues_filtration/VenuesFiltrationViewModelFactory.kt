/*
 * Creates the venues filtration view model around an injected repository. attach asks the
 * application's component for a callback and, when one exists, hands this factory to it.
 */
package sa.lornelio.ui.venues.venues_filtration

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class VenuesFiltrationViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var venuesFiltrationRepository: VenuesFiltrationRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getVenuesFiltrationFactory()
            .getCallback()
            ?.onResult(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Reading the lateinit repository throws if nothing set it before create runs. The cast is
        // unchecked, so every model class gets this view model.
        return VenuesFiltrationViewModel(venuesFiltrationRepository) as T
    }
}

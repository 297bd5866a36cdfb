/*
 * Builds VenueListViewModel instances, taking their repository from injection through the
 * application component.
 */
package sa.lornelio.ui.venues.venue_list

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class VenueListViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject lateinit var venueListRepository: VenueListRepository

    /**
     * Passes this factory to the component's listener so the injected repository is set before
     * create uses it.
     */
    override fun attach(context: Context) {
        ((context.applicationContext) as EnjoyApplication).appComponent.getVenueListFactory().getListener()
            .onEvent(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Every requested class gets a VenueListViewModel through an unchecked cast.
        return VenueListViewModel(venueListRepository) as T
    }

}

/*
 * ViewModel factory that creates a VenueDetailsViewModel for one venue, with the repository
 * injected through the application's Dagger component. create reads mVenueDetailsRepository, so
 * attach must run first, or the lateinit access throws.
 */
package sa.lornelio.ui.venues.venue_details

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class VenueDetailsViewModelFactory(private val context: Context, private val venueId: Int)
    : ContextInitializer(context) {
    @Inject
    lateinit var mVenueDetailsRepository: VenueDetailsRepository

    override fun attach(context: Context) {
        ((context.applicationContext) as EnjoyApplication).appComponent.getVenueDetailsFactory()
                .build()
                .inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = VenueDetailsViewModel(context, mVenueDetailsRepository,venueId) as T
}

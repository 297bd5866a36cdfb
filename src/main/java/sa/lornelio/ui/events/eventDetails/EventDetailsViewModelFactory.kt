/*
 * Creates EventDetailsViewModel for one event id. attach builds the EventDetailsComponent from the
 * application's app component and injects the repository, and create passes that repository along
 * with the context and id.
 */
package sa.lornelio.ui.events.eventDetails

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class EventDetailsViewModelFactory(
    private val context: Context,
    private val eventId: Int
) : ContextInitializer(context) {

    @Inject
    lateinit var mEventDetailsRepository: EventDetailsRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent.getEventDetailsFactory().build().inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>) = EventDetailsViewModel(context, mEventDetailsRepository, eventId) as T
}

/*
 * Builds an EventListViewModel from a section, one optional category, title, location ids and
 * color. attach passes the factory itself through the application's component callback, and create
 * reads the lateinit repository, so that field must be set before create runs or Kotlin throws.
 */
package sa.lornelio.ui.events.eventList

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.EnjoyApplication

class EventListViewModelFactory(
    context: Context,
    private val section: EventSection,
    private val category: Lookup?,
    @StringRes private val titleRes: Int,
    private val cityId: Int?,
    private val countryId: Int?,
    private val backgroundColorRes: String?,
) :  ContextInitializer(context) {

    @Inject
    lateinit var mEventListRepository: EventListPresenter

    /**
     * Casts applicationContext to EnjoyApplication; any other Application class throws
     * ClassCastException here.
     */
    override fun attach(context: Context) {
        (context
            .applicationContext as EnjoyApplication)
            .appComponent.getEventListFactory()
            .getCallback().onEvent(this)
    }
    override
    /**
     * The category becomes a one-element list, possibly [null], so the view model's
     * categories.first() always finds an element. modelClass is never checked.
     */
    fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EventListViewModel(
            mEventListRepository, section, listOf(category),
            titleRes, cityId, countryId, backgroundColorRes
        ) as T
    }
}

/*
 * Holds the filters being edited, tags and one city, and exposes them through three
 * BehaviorSubjects, so late subscribers get the latest value. tagsSubject and citySubject feed the
 * form, while filtersSubject carries either the committed pair or an Idle marker.
 */
package sa.lornelio.ui.venues.venues_filtration

import app.base.BaseViewModel
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.Lookup

class VenuesFiltrationViewModel(
    mVenuesFiltrationRepository: VenuesFiltrationRepository
) : BaseViewModel() {

    private var tags: String? = null

    private var selectedCity: Lookup? = null
    val filtersSubject: BehaviorSubject<Resource<Pair<String?, Lookup?>>> = BehaviorSubject.create()
    val tagsSubject: BehaviorSubject<Resource<String?>> = BehaviorSubject.create()
    val citySubject: BehaviorSubject<Resource<Lookup?>> = BehaviorSubject.create()
    private var initialized = false

    private fun setCity(city: Lookup?) {
        selectedCity = city
    }

    fun publishCity() {
        when (selectedCity == null) {
            true -> citySubject.onNext(Resource.Empty())
            false -> citySubject.onNext(Resource.Success(selectedCity))
        }
    }

    fun selectCity(selectedCity: Lookup?) {
        setCity(selectedCity)
        publishCity()
    }

    /**
     * Trims the input and keeps null as null. Nothing is published here.
     */
    fun setTagsText(tags: CharSequence?) {
        this.tags = tags?.toString()?.trim()
    }

    /**
     * The initialized flag lets argument tags overwrite the state only once, until resetFilters
     * clears it. The current tags are republished on every call.
     */
    fun applyInitialTags(tags: String?) {
        if (!initialized) {
            setTagsText(tags)
            initialized = true
        }
        publishTags()
    }

    private fun publishTags() {
        // Both null and blank tags publish Empty; for example, "  " trims to "" and gives Empty.
        when (tags.isNullOrEmpty()) {
            true -> tagsSubject.onNext(Resource.Empty())
            false -> tagsSubject.onNext(Resource.Success(tags))
        }
    }

    /**
     * Clearing the flag makes the next applyInitialTags take its argument again.
     */
    fun resetFilters() {
        initialized = false
        filtersSubject.onNext(Resource.Success(Pair(tags, selectedCity)))
    }

    fun clearFilters() {
        setTagsText(null)
        setCity(null)
        filtersSubject.onNext(Resource.Success(Pair(tags, selectedCity)))
    }

    fun publishLoading() {
        filtersSubject.onNext(Resource.Idle())
    }
}

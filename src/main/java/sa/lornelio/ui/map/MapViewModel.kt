/*
 * Keeps the map screen's event list and selected event, loads events for the latest device
 * location and publishes both through Rx subjects. updateLocation, or the first observeEvents once
 * a location is known, runs loadMapEvents. handleMapEventsResponse turns that response into a
 * Resource state, stores it in eventsState and pushes it to eventsSubject. Selection changes go
 * through setSelection, which keeps selection and selectionSubject in step. Because the state is
 * cached, observing again replays the last events and selection without a new request or
 * animation.
 */
package sa.lornelio.ui.map

import android.location.Location
import app.base.BaseViewModel
import app.util.IntentHelper
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.MapStatus
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.GetEventListResponse
import sa.talviro.ids.R

internal class MapViewModel(private val mapRepository: MapRepository): BaseViewModel() {

    /**
     * A BehaviorSubject, so a view that subscribes again gets the latest events state at once.
     */
    private val eventsSubject = BehaviorSubject.create<Resource<ArrayList<Event>>>()
    /**
     * Carries the ask-permission preference to the screen each time updateProgress runs; as a
     * PublishSubject it gives late subscribers none of the earlier values.
     */
    private val askPermissionSubject = PublishSubject.create<Boolean>()
    private val selectionSubject = BehaviorSubject.create<MapStatus>()
    /**
     * Kept alongside eventsSubject so observeEvents and the selection methods can read the last
     * state synchronously.
     */
    private var eventsState: Resource<ArrayList<Event>>? = null
    private var lastLocation: Location? = null

    private var selection: MapStatus? = null

    private fun setEventsState(state: Resource<ArrayList<Event>>){

        eventsState = state

    }

    private fun emitEventsState(state: Resource<ArrayList<Event>>){

        eventsSubject.onNext(state)

    }

    private fun updateProgress(){

        // Progress visibility and the permission prompt both follow the stored preference, so
        // after resetPreferenceFlag both are false.
        val progressVisible = mapRepository.isPreferenceEnabled()

        showProgress(progressVisible, ProgressType.MAIN_PROGRESS)
        askPermissionSubject.onNext(progressVisible)

    }

    fun observeEvents(): Observable<Resource<ArrayList<Event>>> {

        return when {

            // Three cases. With no state and no location it emits Idle. With a location but no
            // state it merges the subject with a fetch, so subscribing starts the load. With
            // cached state it replays that state and the current selection, unanimated.
            eventsState == null -> when {

                lastLocation == null -> {

                    updateProgress()

                    emitEventsState(Resource.Idle())

                    eventsSubject.hide()

                }
                else -> {

                    eventsSubject.mergeWith(loadMapEvents(ProgressType.MAIN_PROGRESS))

                }

            }
            else -> {

                emitEventsState(eventsState!!)

                selection?.let{setSelection(it.copy(shouldAnimate = false))}

                eventsSubject.hide()

            }

        }

    }

    fun observeSelection(): BehaviorSubject<MapStatus>{

        when {
            // An existing selection is replayed unanimated. Otherwise, once events have loaded
            // successfully, the first event becomes the selection at index 0, with animation.
            selection != null -> setSelection(selection!!.copy(shouldAnimate = false))
            else -> {
                when {
                    eventsState?.isSuccess == true ->
                        setSelection(MapStatus(0, eventsState?.data?.firstOrNull()!!, true))

                }

            }
        }

        return selectionSubject

    }

    fun observeProgress(): PublishSubject<Boolean> {

        return askPermissionSubject

    }

    fun resetPreferenceFlag(){

        mapRepository.setPreferenceEnabled(false)

    }

    fun updateLocation(location: Location?): Completable {

        lastLocation = location

        return loadMapEvents(ProgressType.MAIN_PROGRESS)

    }

    private fun loadMapEvents(progress: ProgressType): Completable {

        // Cancels any in-flight map request first, so only the newest request's response is
        // applied.
        mapRepository.cancelRequests(GET_MAP_EVENTS)

        // Progress shows on subscribe and hides on success. On failure, doOnError hides it and
        // onErrorReturn turns the error into an Error state, so the returned Completable completes
        // rather than erroring.
        return mapRepository.fetchMapEvents(GET_MAP_EVENTS, lastLocation?.latitude,
            lastLocation?.longitude
        ).doOnSubscribe(Consumer<Disposable> { showProgress(progress) }).map(Function<Resource<ApiResponse<GetEventListResponse>>, Unit> {

            handleMapEventsResponse(it)

        }).doOnError(Consumer<Throwable> { error ->

            handleError(error, progress)

        }).doOnSuccess(Consumer<Unit> {

            hideProgress(progress)

        }).onErrorReturn(Function<Throwable, Unit> {

            handleErrorState(it, progress)

        }).ignoreElement()

    }

    private fun handleError(error: Throwable, progress: ProgressType) {

        showProgress(false, progress)
        IntentHelper.logThrowable(error)

    }

    private fun handleErrorState(error: Throwable, progressType: ProgressType){

        IntentHelper.logThrowable(error)

        showProgress(false, progressType)

        setEventsState(Resource.Error(null, Placeholder.ServerError()))

        emitEventsState(eventsState!!)

    }

    private fun handleMapEventsResponse(
        response: Resource<ApiResponse<GetEventListResponse>>
    ) {

        // resolveState classifies the response, and each status maps to a Resource with the
        // matching placeholder; the result is both stored and emitted.
        val state: Resource<ArrayList<Event>> = when (resolveState(response)) {

            ResourceStatus.VALID -> toEventsState(response)

            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(null, Placeholder.NotAuthorized())

            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(null, Placeholder.Offline())

            // Shows the server's own message when there is one, otherwise the generic server-error
            // title.
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(
                null,
                Placeholder.ServerError(
                    null,
                    TextResource(
                        response.data?.serverMessage ?: R.string.server_error_title
                    )
                )
            )

            ResourceStatus.IDLE -> Resource.Idle()

            else -> Resource.Error(null, Placeholder.ServerError())

        }

        setEventsState(state)

        emitEventsState(state)

    }

    private fun toEventsState(response: Resource<ApiResponse<GetEventListResponse>>): Resource<ArrayList<Event>>{

        val state: Resource<ArrayList<Event>> =

            when {

                // Null or empty items give Empty with a no-results placeholder, so a Success state
                // here always holds at least one event.
                response.data?.data?.items.isNullOrEmpty() -> Resource.Empty(null, Placeholder.NoResults(TextResource(
                    R.string.no_results_title)))

                else -> Resource.Success(response.data?.data?.items!!)

            }

        return state

    }

    fun selectEvent(index: Int): Completable {

        val item = eventsState?.data?.get(index)

        when{

            // Skips a missing item and the one already selected, so landing on the current event
            // again does not re-emit or re-animate it.
            item != null && item != selection?.selectedItem -> setSelection(

                MapStatus(
                    index,
                    item,
                    true
                )
            )

        }

        return Completable.complete()

    }

    private fun hideProgress(progress: ProgressType){

        showProgress(false, progress)

    }

    fun selectEventById(itemId: String): Completable {

        // Marker ids arrive as strings and are compared as ints. For example, "42" matching the
        // event at index 3 calls selectEvent(3), while no match gives -1 and does nothing.
        val item = eventsState?.data?.indexOfFirst { it.id == itemId.toInt() }

        return if (item != null && item >= 0) selectEvent(item) else Completable.complete()

    }

    fun toEventId(item: Event): Single<Resource<Long>>{

        return when {

            // The Int id is widened to Long; an event without an id yields an Error with the
            // server-error placeholder.
            item.id != null -> Single.just(Resource.Success(item.id!!.toLong()))

            else -> Single.just(Resource.Error(null, Placeholder.ServerError()))

        }

    }

    private fun showProgress(progressType: ProgressType){

        showProgress(true, progressType)

        setProgress(false)

    }

    private fun setSelection(rs: MapStatus){

        selection = rs

        selectionSubject.onNext(rs)

    }



    override fun onCleared() {

        // Cancels every pending repository request before the base cleanup.
        mapRepository.cancelAll()

        super.onCleared()

    }

    companion object {

        /**
         * Request tag shared by fetchMapEvents and cancelRequests, which ties each new load to
         * cancelling the one before it.
         */
        const val GET_MAP_EVENTS = "GET_MAP_EVENTS"

    }

    // The names the map screen calls these by.
    val errorViewObservable get() = progressSubject

    val loadingObservable get() = stateSubject

    val shouldRequestLocation get() = observeProgress()

    val showToastObservable get() = messageSubject

    fun getMapEvents() = observeEvents()

    fun getMapStatus() = observeSelection()

    fun refreshMap(location: Location?) = updateLocation(location)

    fun onMarkerClicked(eventId: String) = selectEventById(eventId)

    fun onEventClicked(item: Event) = toEventId(item)

    fun onVisibleItemChanged(position: Int) = selectEvent(position)
}

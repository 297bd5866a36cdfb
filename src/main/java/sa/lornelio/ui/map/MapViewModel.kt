package sa.lornelio.ui.map

import android.location.Location
import app.base.BaseViewModel
import app.util.IntentHelper
import h.a.o.d_2
import h.a.o.e_2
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

/**
 * Keeps the last events result and selection so that a view subscribing again gets them replayed
 * instead of a new request.
 */
internal class MapViewModel(private val mapRepository: MapRepository): BaseViewModel() {

    private val eventsSubject = h.a.t.a.h<Resource<ArrayList<Event>>>()
    private val progressSubject = h.a.t.b.f<Boolean>()
    private val selectionSubject = h.a.t.a.h<MapStatus>()
    private var eventsState: Resource<ArrayList<Event>>? = null
    private var lastLocation: Location? = null

    private var selection: MapStatus? = null

    private fun setEventsState(state: Resource<ArrayList<Event>>){

        eventsState = state

    }

    private fun emitEventsState(state: Resource<ArrayList<Event>>){

        eventsSubject.b(state)

    }

    private fun updateProgress(){

        val progressVisible = mapRepository.isPreferenceEnabled()

        showProgress(progressVisible, ProgressType.MAIN_PROGRESS)
        progressSubject.b(progressVisible)

    }

    /**
     * No result and no location: emits Idle, with progress per preference. Location but no result:
     * loads. Cached result: re-emits it and the selection.
     */
    fun observeEvents(): h.a.e_2<Resource<ArrayList<Event>>> {

        return when {

            eventsState == null -> when {

                lastLocation == null -> {

                    updateProgress()

                    emitEventsState(Resource.Idle())

                    eventsSubject.a()

                }
                else -> {

                    eventsSubject.a(loadMapEvents(ProgressType.MAIN_PROGRESS))

                }

            }
            else -> {

                emitEventsState(eventsState!!)

                // shouldAnimate is false so that restoring the selection does not animate again.
                selection?.let{setSelection(it.copy(shouldAnimate = false))}

                eventsSubject.a()

            }

        }

    }

    fun observeSelection(): h.a.t.a<MapStatus>{

        when {
            selection != null -> setSelection(selection!!.copy(shouldAnimate = false))
            else -> {
                when {
                    // With nothing selected yet, the event at index 0 is selected and animated.
                    eventsState?.isSuccess == true ->
                        setSelection(MapStatus(0, eventsState?.data?.firstOrNull()!!, true))

                }

            }
        }

        return selectionSubject

    }

    fun observeProgress(): h.a.t.b<Boolean> {

        return progressSubject

    }

    fun resetPreferenceFlag(){

        mapRepository.setPreferenceEnabled(false)

    }

    fun updateLocation(location: Location): h.a.a {

        // Must be set before loading, because loadMapEvents reads lastLocation for the
        // coordinates.
        lastLocation = location

        return loadMapEvents(ProgressType.MAIN_PROGRESS)

    }

    private fun loadMapEvents(progress: ProgressType): h.a.a {

        // Cancels any pending GET_MAP_EVENTS request, so only the latest request can update the
        // state.
        mapRepository.cancelRequests(GET_MAP_EVENTS)

        return mapRepository.fetchMapEvents(GET_MAP_EVENTS, lastLocation?.latitude,
            lastLocation?.longitude
        ).b(d_2<h.a.m.b> { showProgress(progress) }).b(e_2<Resource<ApiResponse<GetEventListResponse>>, Unit> {

            handleMapEventsResponse(it)

        }).a(d_2<Throwable> { error ->

            handleError(error, progress)

        }).c(d_2<Unit> {

            hideProgress(progress)

        }).c(e_2<Throwable, Unit> {

            handleErrorState(it, progress)

        }).a()

    }

    private fun handleError(error: Throwable?, progress: ProgressType?) {

        showProgress(false, progress)
        IntentHelper.logThrowable(error)

    }

    private fun handleErrorState(error: Throwable, progressType: ProgressType){

        IntentHelper.logThrowable(error)

        showProgress(false, progressType)

        // Errors are stored as well as emitted, so later subscribers also see them.
        setEventsState(Resource.Error(null, Placeholder.ServerError()))

        emitEventsState(eventsState!!)

    }

    private fun handleMapEventsResponse(
        response: Resource<ApiResponse<GetEventListResponse>>
    ) {

        // Every outcome is stored, then emitted. SERVER_ERROR shows the server message, or
        // server_error_title if there is none.
        val state: Resource<ArrayList<Event>> = when (resolveState(response)) {

            ResourceStatus.VALID -> toEventsState(response)

            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(null, Placeholder.NotAuthorized())

            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(null, Placeholder.Offline())

            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(
                null,
                Placeholder.ServerError(
                    null,
                    TextResource(
                        response.data?.getServerMessage() ?: R.string.server_error_title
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

                // A null or empty item list becomes Empty, so Success always carries at least one
                // event.
                response.data?.data?.items.isNullOrEmpty() -> Resource.Empty(null, Placeholder.NoResults(TextResource(
                    R.string.no_results_title)))

                else -> Resource.Success(response.data?.data?.items!!)

            }

        return state

    }

    fun selectEvent(index: Int): h.a.a {

        val item = eventsState?.data?.get(index)

        when{

            // Selecting the item that is already selected does nothing; a different item is
            // selected with animation.
            item != null && item != selection?.selectedItem -> setSelection(

                MapStatus(
                    index,
                    item,
                    true
                )
            )

        }

        return h.a.a.b()

    }

    private fun hideProgress(progress: ProgressType){

        showProgress(false, progress)

    }

    fun selectEventById(itemId: String): h.a.a {

        val item = eventsState?.data?.indexOfFirst { it.id == itemId.toInt() }

        return selectEvent(item!!)

    }

    fun toEventId(item: Event): h.a.i_2<Resource<Long>>{

        return when {

            // For example, an id of 42 gives Success(42L); a missing id gives Error.
            item.id != null -> h.a.i_2.a(Resource.Success(item.id!!.toLong()))

            else -> h.a.i_2.a(Resource.Error(null, Placeholder.ServerError()))

        }

    }

    private fun showProgress(progressType: ProgressType){

        showProgress(true, progressType)

        setProgress(false)

    }

    private fun setSelection(rs: MapStatus){

        selection = rs

        selectionSubject.b(rs)

    }



    /**
     * Cancels every repository request before the base cleanup.
     */
    override fun onCleared() {

        mapRepository.cancelAll()

        super.onCleared()

    }

    companion object {

        /**
         * The same tag is used for fetching and for cancelling, which ties the two together.
         */
        const val GET_MAP_EVENTS = "GET_MAP_EVENTS"

    }

}

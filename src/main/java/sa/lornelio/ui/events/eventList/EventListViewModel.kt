package sa.lornelio.ui.events.eventList

import android.location.Location
import androidx.annotation.StringRes
import app.base.PagedListFragment
import app.base.ShareSupport
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.Placeholder.NoResults
import sa.lornelio.data.models.Placeholder.NotAuthorized
import sa.lornelio.data.models.Placeholder.Offline
import sa.lornelio.data.models.Placeholder.ServerError
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.EventListRequest
import sa.lornelio.data.models.dto.GetEventListResponse
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

/** Runs the completable first, then the observable (RxJava 3's startWith(Completable)). */
private fun <T> Observable<T>.startWith(other: Completable): Observable<T> = other.andThen(this)

/**
 * ViewModel for the events list
 */
class EventListViewModel(
    private val mEventListRepository: EventListPresenter,
    private val section: EventSection,
    private val categories: List<Lookup?>,
    @StringRes
    private val titleRes: Int,
    cityId: Int?,
    countryId: Int?,
    private val backgroundColorRes: String?
) : PagedListFragment(), ShareSupport {

    private var selectedEvent: Event? = null
    private var selectedPosition: Int? = null

    /** Holds the last acquired location, if any  */
    private var lastLocation: Location? = null

    /**
     * Keeps the latest event list status
     */
    private var eventListStatus: Resource<ArrayList<Event>>? = null

    /**
     * The request that feeds the paging queue
     */
    private var eventRequest: EventListRequest? = null

    /** Emits the event list along with its state  */
    private val eventListSubject: BehaviorSubject<Resource<ArrayList<Event>>> =
        BehaviorSubject.create()

    // The names the event list screen reads
    val title: Single<TextResource> get() = title2
    val categoryIcon: Single<String> get() = selectedIcon
    val errorSubject: Observable<Boolean> get() = getProgressSubject()
    val showMessageSubject: Observable<TextResource> get() = getMessageSubject()
    val shouldRequestLocation: Observable<Boolean>
        get() = Observable.just(mEventListRepository.shouldAskLocation())
    val onEvent: Completable get() = loadNextPage()
    fun getEvents(location: Location?) = updateLocation(location)
    fun onEventClicked(item: Event) = getEventIdAsLong(item)
    fun getEventToUpdate() = selectedEventWithPosition
    fun updateEvent(id: Int) = findEventById(id)
    fun onEventGoingToClicked(item: Event) = getEventIfValid(item)
    fun updateEventAt(position: Int) = getEventAt(position)
    fun getSharedIntent(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)

    @Suppress("UNCHECKED_CAST")
    fun getAdditionalData(event: Event) =
        ShareSupport.ShareUtils.createEventShare(this, event) as Single<Resource<Pair<Int, String?>>>

    /** Emits a signal when the UI should finish the refresh  */
    val refreshSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Resets the event paging queue counters
     */
    private fun disposeEventRequest() {
        eventRequest?.resetPaging()
    }

    /**
     * Background color, or empty when none was given
     */
    val backgroundColor: Single<String>
        get() {
            return if (backgroundColorRes != null) {
                Single.just(backgroundColorRes)
            } else Single.just("")
        }


    /**
     * Background image of the first category, or empty when it has none
     */
    val backgroundImage: Single<String>
        get() {
            return if (categories.first() != null && categories.first()?.backgroundImage != null) {
                Single.just(categories.first()?.backgroundImage)
            } else {
                Single.just("")
            }
        }

    /**
     * Selected icon of the first category, or empty when it has none
     */
    val selectedIcon: Single<String>
        get() {
            return if (categories.first() != null && categories.first()?.SelectedIcon != null) {
                Single.just(categories.first()?.SelectedIcon)
            } else {
                Single.just("")
            }
        }

    /**
     * Keeps an eye on the event list and fetches if needed
     */
    val eventList: Observable<Resource<ArrayList<Event>>>
        get() {
            return if (eventListStatus == null) {
                //No, it wasn't loaded before
                if (lastLocation == null) {
                    //Undetermined location, wait for one
                    emitRefreshDone()
                    showProgress(true)
                    emitEventList(Resource.Idle())
                    eventListSubject!!.hide()
                } else {
                    eventListSubject!!.startWith(fetchEvents(ProgressType.MAIN_PROGRESS))
                }
            } else if (eventListStatus!!.isUnauthorized) {
                //Unauthorized, fetch again
                showProgress(true)
                emitEventList(Resource.Idle())
                eventListSubject!!.startWith(fetchEvents(ProgressType.MAIN_PROGRESS))
            } else {
                //Emit the fetched data
                emitEventList(eventListStatus!!)
                eventListSubject!!.hide()
            }
        }

    val selectedEventWithPosition: Single<Resource<Pair<Event, Int>>>
        get() = if (selectedEvent != null && selectedPosition != null) {
            Single.just(Resource.Success(Pair(selectedEvent!!, selectedPosition!!)))
        } else Single.just(
            Resource.Error(
                placeholder = ServerError(TextResource(R.string.server_error_subtitle))
            )
        )

    val title2: Single<TextResource>
        get() {
            return Single.just(
                if (categories.first() != null) {
                    TextResource(categories.first()!!.title)
                } else {
                    TextResource(titleRes)
                }
            )
        }

    fun isUserLoggedIn(): Single<Boolean> {
        return Single.just(mEventListRepository.isUserLoggedIn())
    }

    fun loadNextPage(): Completable {
        val list = eventListStatus?.data ?: ArrayList()
        val marker = list.firstOrNull { it.isEmptyItem }
        if (marker != null) {
            list.remove(marker)
        }
        return if (eventListStatus == null || !hasMore() || isLoading()) {
            //Do nothing
            Completable.complete()
        } else fetchEvents(ProgressType.PAGING_PROGRESS)
    }

    fun refresh(): Completable {
        disposeEventRequest()
        return fetchEvents(ProgressType.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Moves the request on to its next page
     */
    private fun cancelEventRequest() {
        eventRequest!!.nextPage()
    }

    /**
     * Sends a message to the UI with the event list
     * @param event the list along with some status
     */
    private fun emitEventList(event: Resource<ArrayList<Event>>) {
        eventListSubject!!.onNext(event)
    }

    /**
     * Generates a new [EventListRequest] starting from the first page
     */
    private fun buildEventRequest() {
        //Collect categories
        //Reset page counters
        eventRequest = EventListRequest(
            //Common
            countryId = if (lastLocation != null) null else mEventListRepository.getLocationId().toIntOrNull(),
            page = 1,

            //Request-specific
            categories = categories.mapNotNullTo(ArrayList()) { it?.id },
            cityId = if (section.id == EventSection.NEAR_BY.id) mEventListRepository.getLocationId().toIntOrNull() else null,
            pageSize = 10,
            longitude = lastLocation?.longitude,
            latitude = lastLocation?.latitude,
            collectionTypeId = section.id
        )
    }

    /**
     * Checks if the local list is empty
     * @return true iff it is
     */
    private fun isEventListEmpty(): Boolean {
        return eventListStatus?.data?.isEmpty() ?: true
    }


    /**
     * Sends a signal to the UI to stop displaying the pull to refresh animation
     */
    private fun emitRefreshDone() {
        refreshSubject.onNext(true)
    }

    //**********************************************************************************************
    /** Data accessible by the user interface  */
    /**
     * Gets the (locally stored) event at some position in the list
     * @param position the event's position
     * @return the event data
     */
    fun getEventAt(position: Int): Single<Resource<Event>> {
        return if (eventListStatus != null && eventListStatus!!.isSuccess) {
            eventListStatus?.data?.get(position)?.isGoingTo =
                IntentHelper.isNotTrue(eventListStatus?.data?.get(position)?.isGoingTo)
            Single.just(Resource.Success(eventListStatus?.data?.get(position)))
        } else Single.just(
            Resource.Error(
                placeholder = ServerError(TextResource(R.string.server_error_subtitle))
            )
        )
    }

    /**
     * Finds a locally stored event by its id
     */
    fun findEventById(id: Int): Single<Resource<Event>> {
        if (eventListStatus != null && eventListStatus!!.isSuccess) {
            eventListStatus?.data?.forEachIndexed { index, event ->
                if (event.id != null && event.id == id) {
                    return getEventAt(position = index)
                }
            }
        }

        return Single.just(
            Resource.Error(
                placeholder = ServerError(TextResource(R.string.server_error_subtitle))
            )
        )
    }

    fun getEventIdAsLong(item: Event): Single<Resource<Long>> {
        return if (item.id != null) Single.just(Resource.Success(item.id.toLong())) else Single.just(
            Resource.Error(placeholder = ServerError())
        )
    }


    fun getEventIfValid(item: Event): Single<Resource<Event>> {
        return if (item.id != null) Single.just(Resource.Success(item)) else Single.just(
            Resource.Error(
                placeholder = ServerError(TextResource(R.string.server_error_subtitle))
            )
        )
    }


    /**
     * Refreshes the list for a new location
     * @param location the location
     */
    fun updateLocation(location: Location?): Completable {
        //Stash it for further use
        lastLocation = location
        buildEventRequest()
        //Get new events for that location
        return fetchEvents(ProgressType.MAIN_PROGRESS)
    }

    fun setSelectedEvent(item: Event, position: Int) {
        this.selectedEvent = item
        this.selectedPosition = position
    }

    override fun onRefresh() {
        mEventListRepository.cancelAll()
        super.onRefresh()
    }

    /**
     * Shows the progress of the given type
     */
    private fun showProgress(progressType: ProgressType) {
        setLoading(true)
        showProgress(true, progressType)
        setProgress(false)
    }


    /**
     * Hides the progress of the given type
     */
    private fun hideProgress(progressType: ProgressType) {
        showProgress(false, progressType)
        setLoading(false)
    }

    /**
     * Sets the stored [eventListStatus] to the new value
     * @param eventList the new list status
     */
    private fun setEventListStatus(
        eventList: Resource<ArrayList<Event>>?
    ) {
        eventListStatus = eventList
    }

    /**
     * Parses the JSON API response into proper state and sets the status field
     * @param apiResponse the HTTP API response data
     */
    private fun parseEventResponse(
        apiResponse: Resource<ApiResponse<GetEventListResponse>>,
        progressType: ProgressType
    ): Resource<ArrayList<Event>> {
        val events = apiResponse.data?.data?.items
        val totalCount = apiResponse.data?.data?.totalCount

        //Check if the server returned valid events
        return if (events == null || events!!.isEmpty()) {
            Resource.Empty(
                placeholder = NoResults(TextResource(R.string.no_results_title))
            )
        } else {
            //Gather all the events into the event list. If it's a pagination request, merge with the older list
            val aList = ArrayList<Event>()
            if (progressType == ProgressType.PAGING_PROGRESS) {
                eventListStatus?.data?.let { aList.addAll(it) }
            }

            aList.addAll(events)
            //Make an item marker
            aList.add(Event(isEmptyItem = true))
            setEventListStatus(Resource.Success(aList))
            //Set the pagination flags
            cancelEventRequest()

            //Get the total event count with this request
            //Stop fetching if there are no more events
            totalCount?.let {
                setHasMore(it > aList.size - 1)
            } ?: setHasMore(false)
            Resource.Success(
                aList
            )
        }
    }

    /**
     * Sends a "Fetch Events" request
     * @param progressType the loading progress's type
     */
    private fun fetchEvents(progressType: ProgressType): Completable {
        //Cancel previous requests
        mEventListRepository.cancelRequests("GET_EVENT_LIST")
        //User is here for the first time, create a new request
        if (eventRequest == null) {
            buildEventRequest()
        }
        return mEventListRepository.requestEvents("GET_EVENT_LIST", eventRequest!!)
            .doOnSubscribe { _: Disposable -> showProgress(progressType) }
            .map { response -> handleResponse(response, progressType) }
            .doOnError { throwable -> handleError(throwable, progressType) }
            .doOnSuccess { _ -> hideProgress(progressType) }
            .onErrorReturn { error -> handleErrorState(error, progressType) }
            .ignoreElement()
    }

    /**
     * Receives the server response
     * @param apiResponse the http response body
     * @param progressType the main/paging progress
     */
    private fun handleResponse(
        apiResponse: Resource<ApiResponse<GetEventListResponse>>,
        progressType: ProgressType
    ) {
        val status: ResourceStatus = apiResponse.resolveState()
        //Generate a state resource
        val newStatus: Resource<ArrayList<Event>> = when (status) {
            ResourceStatus.VALID -> parseEventResponse(apiResponse, progressType)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(
                placeholder = NotAuthorized()
            )
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(
                placeholder = Offline()
            )
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(
                placeholder = ServerError(
                    message = TextResource(
                        apiResponse.data?.serverMessage
                    )
                )
            )
            ResourceStatus.ERROR -> Resource.Error(placeholder = ServerError())
            else -> Resource.Error(placeholder = ServerError())
        }
        if (newStatus.isSuccess) {
            //Working
            emitEventList(newStatus)
        } else if (isEventListEmpty()) {
            //First time error
            setEventListStatus(newStatus)
            emitEventList(newStatus)
        } else {
            postMessage(newStatus.placeholder?.subtitle)
        }
    }

    /**
     * Hides the progress and logs the error
     * @param error the error
     * @param progressType the main/paging progress
     */
    private fun handleError(error: Throwable, progressType: ProgressType) {
        setLoading(false)
        showProgress(false, progressType)
        IntentHelper.logThrowable(error)
    }

    /**
     * Handles various error during post-server errors
     * @param throwable the error
     * @param progressType the main/paging, so that the loading bar can be removed
     */
    private fun handleErrorState(
        throwable: Throwable,
        progressType: ProgressType
    ) {
        //Display the error
        IntentHelper.logThrowable(throwable)
        showProgress(false, progressType)
        if (isEventListEmpty()) {
            setEventListStatus(Resource.Error(placeholder = ServerError()))
            emitEventList(eventListStatus!!)
        } else postMessage(ServerError().subtitle)
    }
}

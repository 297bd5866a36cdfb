/*
 * Loads the signed-in user's going-to events page by page for the device location and publishes
 * each list state to the view through eventsSubject. Every load goes through fetchFavouriteVenues.
 * It cancels earlier tagged requests, reuses or builds eventsQuery and hands the response to
 * onEventsLoaded, where buildEventsResult merges pages, caches the list in mEventsListDataStatus
 * and updates hasMore. The cached status decides what a new observer sees and whether a failure
 * replaces the list or only posts a message. setLastLocation starts the first load, and refresh
 * and loadNextPage then reuse the same query and its shared paging model.
 */
package sa.lornelio.ui.profile.all_goingto.events

import android.content.Context
import android.location.Location
import app.base.PagedListFragment
import app.base.ShareSupport
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.GetUserGoingToRequest
import sa.lornelio.data.models.goingto.GetUserGoingToResponse
import sa.lornelio.ui.profile.goingto.GoingToRepository
import sa.talviro.ids.R

class AllGoingToViewModel constructor(context: Context,
                                      private val allGoingToRepository: GoingToRepository
) : PagedListFragment(), ShareSupport {

    private var mLastLocation: Location? = null
    private var eventsQuery: GetUserGoingToRequest? = null

    /**
     * Last list state, kept so it can be sent again. On success its list holds the loaded events
     * followed by one placeholder item, and isEventsEmpty reads it to choose between showing a
     * placeholder screen and posting a message.
     */
    private var mEventsListDataStatus: Resource<ArrayList<Event>>? = null
    val requestLocationSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * One instance is shared by every request that createRequest builds, so resetting it here also
     * resets the paging of the current query.
     */
    private val paging = PagingModel()

    // True tells the view that the shown list was cleared for a pull-to-refresh.
    private var isPullToRefresh = false
        set(value) {
            field = value
            loadingSubject.onNext(value)
        }
    private var isFirstLoad = true
    private var refreshing = false

    private fun <T> getResourceStatus(status: Resource<T>?) = resolveState(status)

    /**
     * Replays the latest state to each new subscriber, so a view that resubscribes gets the
     * current list without a new request.
     */
    private val eventsSubject: BehaviorSubject<Resource<ArrayList<Event>>> =
            BehaviorSubject.create()

    private fun emitEventsState(state: Resource<ArrayList<Event>>) {
        eventsSubject.onNext(state)
    }

    /**
     * With no cached state and no location, it shows progress only for a logged-in user and emits
     * Idle; with a location it also starts a first load. An unauthorized state triggers a fresh
     * load, and any other cached state is sent again as it is.
     */
    fun observeEvents(): Observable<Resource<ArrayList<Event>>> {
        return if (mEventsListDataStatus == null) {
            if (mLastLocation == null) {
                updateLoadingState()
                emitEventsState(Resource.Idle())
                eventsSubject.hide()
            } else {
                eventsSubject.mergeWith(fetchFavouriteVenues(ProgressType.MAIN_PROGRESS, false))
            }
        } else {
            if (mEventsListDataStatus!!.isUnauthorized) {
                emitEventsState(Resource.Idle())
                eventsSubject.mergeWith(fetchFavouriteVenues(ProgressType.MAIN_PROGRESS, false))
            } else {
                emitEventsState(mEventsListDataStatus!!)
                eventsSubject.hide()
            }
        }
    }

    /**
     * Returns requestLocationSubject, which updateLoadingState feeds with the logged-in flag.
     */
    fun getLoading(): PublishSubject<Boolean> {
        return requestLocationSubject
    }

    private fun cancelPaging() {
        // Moves the query's paging model on after a page has been stored; does nothing while no
        // query exists.
        eventsQuery?.pagingModel?.nextPageIndex()
    }

    private fun createRequest() {
        // The coordinates are null when no location is known. The paging field itself is passed
        // in, so later resets of it apply to this request.
        eventsQuery = GetUserGoingToRequest(
                mLastLocation?.latitude, mLastLocation?.longitude,
                0, paging
        )
    }

    private fun isEventsEmpty() = mEventsListDataStatus?.data.isNullOrEmpty()

    private fun updateLoadingState() {
        val show = allGoingToRepository.isLoggedIn()
        showProgress(show, ProgressType.MAIN_PROGRESS)
        this.requestLocationSubject.onNext(show)
    }

    fun loadNextPage(): Completable {
        // The placeholder is removed from the cached list itself, so buildEventsResult can prepend
        // that list without the old placeholder ending up in the middle.
        val eventItems = mEventsListDataStatus?.data ?: arrayListOf()
        // Drop the trailing placeholder item before requesting the next page
        eventItems
                .firstOrNull { it.isEmptyItem }?.also {
                    eventItems.remove(it)
                }
        return when {
            // A page is requested only after a first state exists, while more items remain and no
            // load is running; otherwise the call completes at once.
            this.mEventsListDataStatus != null && getHasMore() && !isLoading() -> {
                this.fetchFavouriteVenues(ProgressType.PAGING_PROGRESS, false)
            }
            else -> Completable.complete()
        }

    }

    fun refresh(): Completable {
        // Resets paging so the refresh asks for the first page again; clear set to true makes
        // buildEventsResult empty the cached list.
        resumePaging()
        return fetchFavouriteVenues(ProgressType.PULL_TO_REFRESH_PROGRESS, true)
    }

    fun resetFavourites() {
        allGoingToRepository.setLoggedIn(false)
    }

    private fun resumePaging() {
        eventsQuery?.pagingModel?.reset()
    }

    fun setLastLocation(location: Location?): Completable {
        mLastLocation = location
        // Dropping the query makes fetchFavouriteVenues build a new one with the new coordinates.
        eventsQuery = null
        paging.reset()
        return this.fetchFavouriteVenues(ProgressType.MAIN_PROGRESS, false)
    }

    private fun buildEventsResult(result: Resource<ApiResponse<GetUserGoingToResponse>>,
                                  progress: ProgressType,
                                  clear: Boolean): Resource<ArrayList<Event>> {
        val events = result.data?.data?.events?.items
        val totalCount = result.data?.data?.events?.totalCount
        if (clear) {
            // Clears the cached list in place before the result is checked, so a pull-to-refresh
            // that returns no events still leaves the list empty.
            mEventsListDataStatus?.data?.clear()
        }
        // The property setter also pushes this flag to loadingSubject.
        isPullToRefresh = clear
        if (events.isNullOrEmpty()) {
            // The cached status is not replaced here; onEventsLoaded decides whether this Empty
            // state is stored.
            return Resource.Empty(null, Placeholder.NoResults(TextResource(R.string.no_results_title)))
        }
        val goodEvents = ArrayList<Event>()
        if (progress == ProgressType.PAGING_PROGRESS) {
            // Only paging appends to what is already shown; main and pull-to-refresh loads replace
            // it.
            goodEvents.addAll(mEventsListDataStatus?.data ?: emptyList())
        }
        goodEvents.addAll(events)
        // Trailing placeholder item, removed again before the next page is loaded
        goodEvents.add(Event(isEmptyItem = true))
        setEventsListStatus(Resource.Success(goodEvents))
        // Paging moves on only after a non-empty page, so an empty page leaves the next request
        // asking for the same page.
        cancelPaging()
        // The trailing placeholder is not counted. For example, 10 events are below a totalCount
        // of 20, so hasMore is true.
        setHasMore(totalCount != null
                && goodEvents.count { !it.isEmptyItem } < totalCount)
        isFirstLoad = false
        return Resource.Success(goodEvents)
    }

    private fun onEventsLoaded(result: Resource<ApiResponse<GetUserGoingToResponse>>,
                               progress: ProgressType,
                               clear: Boolean) {
        // Maps the status from resolveState to a list state. VALID builds the list, each failure
        // kind gets its own placeholder, and any other status falls back to a generic server
        // error.
        val buildResult: Resource<ArrayList<Event>> = when (getResourceStatus(result)) {
            ResourceStatus.VALID -> buildEventsResult(result, progress, clear)
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(null, Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(null, Placeholder.ServerError(subtitle = TextResource(result.data?.serverMessage)))
            ResourceStatus.ERROR -> Resource.Error(null, Placeholder.ServerError())
            ResourceStatus.IDLE -> Resource.Idle()
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(null, Placeholder.NotAuthorized())
            else -> Resource.Error(null, Placeholder.ServerError())
        }
        // A success is already cached by buildEventsResult. A failure replaces the screen only
        // when nothing is shown; over a shown list it is posted as a message, and an Empty result
        // over a shown list changes nothing.
        if (buildResult.isSuccess) {
            emitEventsState(buildResult)
        } else if (isEventsEmpty()) {
            setEventsListStatus(buildResult)
            emitEventsState(buildResult)
        } else if (!buildResult.isEmpty) {
            postMessage(buildResult.placeholder?.subtitle)
        }
    }

    fun checkEventItem(item: Event): Single<Resource<Event>> {
        // An item without an id yields an error state instead of a success.
        return if (item.id != null) Single.just(Resource.Success(item)) else Single.just(Resource.Error(null, Placeholder.ServerError()))
    }

    private fun fetchFavouriteVenues(progress: ProgressType, clear: Boolean): Completable {
        // Cancels any earlier request with the same tag, so only this load can deliver a result.
        allGoingToRepository.cancelRequests("GET_FAVOURITES_VENUES")
        // Rebuilt when the location changes and reused otherwise; its paging model carries over between pages.
        if (eventsQuery == null) {
            createRequest()
        }
        // The map step runs onEventsLoaded for its side effects. doOnError clears the loading flag
        // before onErrorReturn hands the failure to onLoadError, so the Completable always
        // completes and never errors, even for exceptions thrown while the list is built.
        return allGoingToRepository.fetchUserGoingTo("GET_FAVOURITES_VENUES", eventsQuery!!)
                .doOnSubscribe {
                    startLoading(progress)
                }
                .map { response ->
                    onEventsLoaded(response, progress, clear)
                }
                .doOnError { throwable ->
                    stopLoadingWithError(throwable, progress)
                }
                .doOnSuccess {
                    setLoadingDispatch(progress)
                }
                .onErrorReturn { throwable ->
                    onLoadError(throwable, progress)
                }
                .ignoreElement()
    }

    fun removeEventAt(adapterPosition: Int) {

        try {
            mEventsListDataStatus?.data?.run {
                // An out-of-range position throws; the exception is caught below and the list
                // stays unchanged.
                removeAt(adapterPosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Falls back to the empty placeholder state once no items remain, and also when no status
        // was cached, so the emit below always has a state.
        if (mEventsListDataStatus?.data.isNullOrEmpty()) {
            setEventsListStatus(Resource.Empty(null, Placeholder.NoResults(TextResource(R.string.no_results_title))))
        }
        emitEventsState(mEventsListDataStatus!!)
    }


    private fun startLoading(progress: ProgressType) {
        setLoading(true)
        showProgress(true, progress)
        refreshing = false
    }

    private fun stopLoadingWithError(throwable: Throwable, progress: ProgressType) {
        setLoading(false)
        showProgress(false, progress)
        IntentHelper.logThrowable(throwable)
    }

    private fun setLoadingDispatch(progress: ProgressType) {
        showProgress(false, progress)
        setLoading(false)
    }

    private fun onLoadError(throwable: Throwable, progress: ProgressType) {
        IntentHelper.logThrowable(throwable)
        showProgress(false, progress)
        // As in onEventsLoaded, a shown list stays, and the failure is posted as a message.
        if (isEventsEmpty()) {
            setEventsListStatus(Resource.Error(placeholder = Placeholder.ServerError()))
            emitEventsState(mEventsListDataStatus!!)
        } else postMessage(Placeholder.ServerError().subtitle)
    }

    private fun setEventsListStatus(eventsListStatus: Resource<ArrayList<Event>>) {
        this.mEventsListDataStatus = eventsListStatus
    }

    override fun onRefresh() {
        // Stops every pending repository request before the base class runs its refresh.
        allGoingToRepository.cancelAll()
        super.onRefresh()
    }

    // The names the going-to events screen uses for the members above
    val eventListSubject get() = observeEvents()
    /**
     * Same as setLastLocation: stores the location, rebuilds the query and loads the first page.
     */
    fun fetchEvents(location: Location?) = setLastLocation(location)
    fun getShareIntent(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)
    fun getShareAnalyticsData(event: Event) = ShareSupport.ShareUtils.createEventShare(this, event)
}

/*
 * Holds a paged list of the venues a user is going to, fetched from GoingToRepository and pushed
 * to observers through a BehaviorSubject. All loads go through fetchVenues, which cancels the
 * earlier request with the same tag, maps the response to a Resource, and turns errors into an
 * error state or a message. venuesState caches the last list state, and the request's PagingModel
 * tracks the page: refresh resets it and each non-empty page advances it. A failure replaces the
 * list only when nothing is shown yet.
 */
package sa.lornelio.ui.profile.all_goingto.venues

import android.content.Context
import app.base.BaseViewModel
import app.util.IntentHelper as ErrorLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.GetUserGoingToRequest
import sa.lornelio.data.models.goingto.GetUserGoingToResponse
import sa.lornelio.ui.profile.goingto.GoingToRepository
import sa.talviro.ids.R

class GoingToVenuesViewModel(context: Context, private val allGoingToRepository: GoingToRepository) : BaseViewModel() {

    /**
     * Null until a load or error caches a state; its list is changed in place by refresh and
     * removeVenue.
     */
    private var venuesState: Resource<ArrayList<VenueItem>>? = null
    /**
     * Created on the first fetch and then reused, so the page index carries over between calls.
     */
    private var request: GetUserGoingToRequest? = null
    private var pagination: PagingModel = PagingModel()
    /**
     * Replays the latest state to each new subscriber.
     */
    private val venuesSubject: BehaviorSubject<Resource<ArrayList<VenueItem>>> = BehaviorSubject.create()

    // Paging flags. No page load sets isLoading: a new fetch cancels the one in flight instead.
    private var hasMore = true
    private val isLoading = false

    private fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    // A cached state that never got past Idle counts as still loading.
    private val Resource<*>.isLoading get() = isIdle

    // Emits the cached state and merges in a fresh load when nothing usable is cached yet.
    fun observeVenues(): Observable<Resource<ArrayList<VenueItem>>> {
        // The Completable from fetchVenues emits no items, so states reach observers only through
        // the subject; the fetch starts when the merged stream is subscribed.
        return if (venuesState == null) {
            venuesSubject.mergeWith(fetchVenues(ProgressType.MAIN_PROGRESS))
        } else {
            venuesState!!.let {
                // An Idle cache is re-emitted as Idle and then loaded again.
                if (it.isLoading) {
                    emitState(Resource.Idle())
                    venuesSubject.mergeWith(fetchVenues(ProgressType.MAIN_PROGRESS))
                } else {
                    emitState(it)
                    // hide() stops callers from pushing states into the subject.
                    venuesSubject.hide()
                }
            }
        }
    }

    fun loadMore(): Completable {
        // Nothing is loaded before a first state is cached or after the last page.
        return if (venuesState == null || !hasMore || isLoading) {
            Completable.complete()
        } else {
            fetchVenues(ProgressType.PAGING_PROGRESS)
        }
    }

    fun refresh(): Completable {
        // Resets paging to the first page; the refresh flag then clears the cached list before the
        // new page is added.
        resetPagination()
        return fetchVenues(ProgressType.PULL_TO_REFRESH_PROGRESS, true)
    }

    override fun onRefresh() {
        allGoingToRepository.cancelAll()
        super.onRefresh()
    }

    private fun fetchVenues(
        progressType: ProgressType,
        refresh: Boolean = false
    ): Completable {

        // Only the latest request with this tag is left running, so an older response cannot
        // overwrite a newer one.
        allGoingToRepository.cancelRequests("GET_FAVOURITES_VENUES")

        if (request == null) {
            createRequest()
        }

        // doOnError logs and hides progress before onErrorReturn handles the error, so the
        // returned Completable completes instead of failing.
        return allGoingToRepository.getUserGoingTo("GET_FAVOURITES_VENUES", request!!)
            .doOnSubscribe { showLoading(progressType) }
            .map { handleResponse(it, progressType, refresh) }
            .doOnError { onFetchFailure(it, progressType) }
            .doOnSuccess { hideLoading(progressType) }
            .onErrorReturn { showError(it, progressType) }
            .ignoreElement()
    }

    private fun onFetchFailure(t: Throwable, progressType: ProgressType) {
        setProgress(false)
        showProgress(false, progressType)
        ErrorLogger.log(t)
    }

    private fun handleResponse(
        f: Resource<ApiResponse<GetUserGoingToResponse>>,
        progressType: ProgressType,
        refresh: Boolean
    ) {

        // Classifies the repository result; each status maps to one list state below.
        val state = resolveState(f)

        val m: Resource<ArrayList<VenueItem>> = when (state) {
            ResourceStatus.VALID -> toVenuesState(f, progressType, refresh)
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(placeholder = Placeholder.ServerError(message = TextResource(f.data?.serverMessage)))
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            ResourceStatus.IDLE -> Resource.Idle()
            else -> Resource.Error(placeholder = Placeholder.ServerError())
        }

        // A success was already cached by toVenuesState, so it is only emitted.
        if (m.isSuccess) {
            emitState(m)
        } else {

            // Replace the list only when nothing is shown yet; otherwise report the failure as a message.
            if (isListEmpty()) {
                // An Idle state cached here makes the next observeVenues call load again.
                setVenuesState(m)
                emitState(m)
            } else if (!m.isIdle)
                postMessage(m.placeholder?.subtitle)
        }

    }

    private fun showError(e: Throwable, progressType: ProgressType) {

        ErrorLogger.log(e)
        showProgress(false, progressType)
        // Replace the list only when nothing is shown yet; otherwise report the failure as a message.
        if (isListEmpty()) {
            // The same generic server error is used for every thrown error.
            setVenuesState(Resource.Error(placeholder = Placeholder.ServerError()))

            venuesState?.let {
                emitState(it)
            }
        } else
            postMessage(Placeholder.ServerError().subtitle)
    }


    private fun hideLoading(progressType: ProgressType) {
        showProgress(false, progressType)
        setProgress(false)
    }

    private fun showLoading(progressType: ProgressType) {
        setProgress(true)
        showProgress(true, progressType)
        setRetry(false)
    }


    private fun toVenuesState(
        f: Resource<ApiResponse<GetUserGoingToResponse>>,
        progressType: ProgressType,
        refresh: Boolean
    ): Resource<ArrayList<VenueItem>> {

        val m: ArrayList<VenueItem>? = f.data?.data?.venues?.items
        val totalItems: Int? = f.data?.data?.venues?.totalCount

        if (refresh) {
            // Clears the list in place, so the old items are gone even if this page comes back
            // empty.
            venuesState?.data?.clear()
        }

        setLoading(refresh)

        // An empty page leaves the page index and hasMore unchanged.
        if (m == null || m.isEmpty()) {
            return Resource.Empty(placeholder = Placeholder.NoResults(TextResource(R.string.no_results_title)))
        }

        val list = ArrayList<VenueItem>()

        // When paging, the new page is appended to the items already loaded.
        if (progressType == ProgressType.PAGING_PROGRESS) {
            // Example: 10 cached items plus a new page of 10 gives a list of 20.
            val oldList = venuesState?.data ?: emptyList()
            list.addAll(oldList)
        }

        list.addAll(m)

        setVenuesState(Resource.Success(data = list))
        advancePage()
        // With totalCount 25 and pages of 10: 10 < 25 and 20 < 25 keep paging, and 25 < 25 stops
        // it; a missing total stops it at once.
        setHasMore(totalItems != null && list.size < totalItems)
        setErrorShown(false)
        return Resource.Success(data = list)
    }

    private fun createRequest() {
        // The request holds the view model's own pagination object, so resetPagination and
        // advancePage change this same object.
        request = GetUserGoingToRequest(
            type = 1,
            pagingModel = pagination
        )

    }

    private fun resetPagination() {
        request?.pagingModel?.reset()
    }

    private fun advancePage() {
        request?.pagingModel?.nextPageIndex()
    }

    private fun isListEmpty(): Boolean {
        // True for no state, a state without data, or an empty list.
        return venuesState?.data == null || venuesState?.data?.isEmpty() == true
    }

    private fun emitState(m: Resource<ArrayList<VenueItem>>) {
        venuesSubject.onNext(m)
    }

    private fun setVenuesState(m: Resource<ArrayList<VenueItem>>) {
        venuesState = m
    }

    fun validateVenue(item: VenueItem): Single<Resource<VenueItem>> {

        // No network call is made; only a missing id counts as invalid.
        if (item.id != null) {
            return Single.just(Resource.Success(data = item))
        }

        return Single.just(
            Resource.Error(
                placeholder = Placeholder.ServerError(
                    TextResource(
                        R.string.server_error_subtitle
                    )
                )
            )
        )
    }


    fun removeVenue(venue: VenueItem) {
        // A venue no longer in the list is skipped, and the current state is still emitted.
        try {
            // Removes by equality; a venue not in the list leaves it unchanged.
            venuesState?.data?.remove(venue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When the last venue is removed, the cache becomes Empty so the no-results placeholder is
        // shown.
        if (venuesState?.data.isNullOrEmpty())
            setVenuesState(Resource.Empty(placeholder = Placeholder.NoResults(TextResource(R.string.no_results_title))))
        // Expects a state to be cached already.
        emitState(venuesState!!)
    }
}

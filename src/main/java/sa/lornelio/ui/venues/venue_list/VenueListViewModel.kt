/*
 * Keeps a paged, filterable venue list and pushes its state to observers through a
 * BehaviorSubject. The first load, pull to refresh, next page, search and filter changes all go
 * through loadVenues. loadVenues cancels any pending list request, fetches with the shared
 * VenueListRequest and routes the result through handleResponse into the cached venueListStatus
 * and the subject. Paging, loading, retry and progress flags live in the PagedListFragment base
 * and are set through the private aliases near the end. The request is built on the first load,
 * and the search and filter setters only change a request that already exists.
 */
package sa.lornelio.ui.venues.venue_list

import app.base.PagedListFragment
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.GetVenueListResponse
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.VenueListRequest
import sa.talviro.ids.R

class VenueListViewModel(private val venueListRepository: VenueListRepository) : PagedListFragment() {

    /**
     * Last known list state, holding the accumulated items after paging. Null means nothing has
     * loaded yet, which observeVenueList uses to start the first load.
     */
    private var venueListStatus: Resource<ArrayList<VenueItem>>? = null

    private var paginator: PagingModel = PagingModel()

    private var venueRequest: VenueListRequest? = null
    private var selectedLookup: Lookup? = null
    private var regionId: String? = null
    private var categoryId: String? = null
    private var subCategoryId: String? = null
    /**
     * Set together by selectVenue, and getSelectedVenue succeeds only when both are non-null.
     */
    private var selectedVenue: VenueItem? = null
    private var selectedPosition: Int? = null
    private var searchOpened: Boolean = false

    private val venueListSubject = BehaviorSubject.create<Resource<ArrayList<VenueItem>>>()
    private val searchOpenedSubject = BehaviorSubject.create<Boolean>()


    private fun setVenueListStatus(status: Resource<ArrayList<VenueItem>>) {
        this.venueListStatus = status
    }

    private fun isVenueListEmpty(): Boolean {
        return venueListStatus?.data.isNullOrEmpty()
    }

    private fun resetPage() {
        venueRequest?.pagingModel?.reset()
    }

    private fun advancePage() {
        venueRequest?.pagingModel?.nextPageIndex()
    }

    private fun buildRequest() {
        // A sub-category of "-1" is treated as none and sent as null.
        if (subCategoryId == (-1).toString()) subCategoryId = null
        venueRequest = VenueListRequest(
            regionId,
            categoryId,
            subCategoryId,
            paginator
        )
    }

    /**
     * Emits one snapshot of the tag and lookup taken at call time, and later changes are not
     * pushed.
     */
    fun observeFiltration(): Observable<Pair<String?, Lookup?>> {
        return Observable.just(Pair(venueRequest?.venueTag, selectedLookup))
    }

    fun observeSearchState(): BehaviorSubject<Boolean> {
        return searchOpenedSubject
    }

    /**
     * Like observeFiltration, a one-time snapshot of the keyword and the searchOpened flag.
     */
    fun getSearchState(): Single<Pair<String?, Boolean>> {
        return Single.just(Pair(venueRequest?.keyWord, searchOpened))
    }

    /**
     * Success only after selectVenue has stored both venue and position; otherwise an error
     * carrying the server-error subtitle.
     */
    fun getSelectedVenue(): Single<Resource<Pair<VenueItem, Int>>> {

        var selectedVenuePair: Pair<VenueItem, Int>? = null

        if (null != selectedVenue &&
            null != selectedPosition) {

            selectedVenuePair = Pair(selectedVenue!!, selectedPosition!!)

            return Single.just(
                Resource.Success(
                    selectedVenuePair
                )
            )

        } else {

            return Single.just(
                Resource.Error(
                    placeholder = Placeholder.ServerError(
                        TextResource(
                            R.string.server_error_subtitle)))

            )


        }
    }

    /**
     * There are three cases. With nothing loaded, a main load is merged into the subject. An
     * unauthorized result first emits Idle and then reloads. Anything else re-emits the cached
     * state and returns the subject read-only without a request.
     */
    fun observeVenueList(): Observable<Resource<ArrayList<VenueItem>>> {

        when {

            venueListStatus == null -> return venueListSubject.mergeWith(
                loadVenues(
                    ProgressType.MAIN_PROGRESS,
                    false
                )
            )

            venueListStatus?.isUnauthorized == true -> {

                emitVenueListStatus(
                    Resource.Idle()
                )

                return venueListSubject.mergeWith(
                    loadVenues(
                        ProgressType.MAIN_PROGRESS,
                        false
                    )
                )

            }

            else -> {

                emitVenueListStatus(
                    venueListStatus!!
                )

                return venueListSubject.hide()

            }

        }

    }


    private fun emitVenueListStatus(status: Resource<ArrayList<VenueItem>>) {
        venueListSubject.onNext(status)
    }

    fun checkUserLoggedIn(): Single<Boolean> {
        return Single.just(venueListRepository.isUserLoggedIn())
    }

    /**
     * Rewinds paging and reloads with clear set, so the new first page replaces the cached list
     * instead of being appended.
     */
    fun refreshVenueList(): Completable {

        resetPage()

        return loadVenues(
            ProgressType.PULL_TO_REFRESH_PROGRESS,
            true
        )

    }

    fun loadNextPage(): Completable {

        // A next page is requested only after a first load, while the base reports more items and
        // no load is running; otherwise it completes at once.
        return if (venueListStatus != null && canLoadMore() && !isLoading()) {
            loadVenues(
                ProgressType.PAGING_PROGRESS,
                false
            )
        } else {
            Completable.complete()
        }

    }

    /**
     * Cancelling the tagged request first means only the latest load delivers. On failure,
     * doOnError hides progress and logs, and then onErrorReturn runs handleError and turns the
     * error into Unit, so the Completable completes instead of erroring. doOnSuccess sits before
     * onErrorReturn, so hideLoading runs only on the success path.
     */
    private fun loadVenues(progressType: ProgressType, clear: Boolean): Completable {

        venueListRepository
            .cancelRequests(
                "GET_VENUE_LIST"
            )

        // Built once and reused, so later filter and search calls change this same object.
        if (venueRequest == null) {
            buildRequest()
        }

        return venueListRepository
            .fetchVenueList(
                "GET_VENUE_LIST",
                venueRequest!!
            )

            .doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    showLoading(progressType)
                }
            })

            .map(object : Function<Resource<ApiResponse<GetVenueListResponse>>, Unit> {
                override fun apply(response: Resource<ApiResponse<GetVenueListResponse>>) {
                    handleResponse(
                        response,
                        progressType,
                        clear
                    )
                }
            })

            .doOnError(object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    hideOnError(
                        throwable,
                        progressType
                    )
                }
            })

            .doOnSuccess(object : Consumer<Unit?> {
                override fun accept(unit: Unit?) {
                    hideLoading(progressType)
                }
            })

            .onErrorReturn(object : Function<Throwable, Unit> {
                override fun apply(it: Throwable) {
                    handleError(
                        it,
                        progressType
                    )
                }
            })

            .ignoreElement()

    }

    /**
     * Example: with totalCount 45, 20 cached items and a paging load of 20, result holds 40 and
     * hasMore is true. A next page of 5 brings 45, which is not below 45, so hasMore turns false.
     * A null totalCount leaves hasMore false.
     */
    private fun mergeVenueItems(
        response: Resource<ApiResponse<GetVenueListResponse>>,
        progressType: ProgressType,
        clear: Boolean
    ): Resource<ArrayList<VenueItem>> {

        val venueItemsList: Collection<VenueItem>? = response.data?.data?.items
        val totalCount: Int? = response.data?.data?.totalCount

        // Empties the cached list in place, so isVenueListEmpty in handleResponse sees it empty
        // afterwards.
        if (clear) {
            venueListStatus?.data?.clear()
        }

        setListCleared(
            clear
        )

        // An empty page returns Empty without touching the cache or advancing the page index.
        if (venueItemsList == null || venueItemsList.isEmpty()) {
            return Resource.Empty(
                placeholder = Placeholder.NoResults(
                    TextResource(
                        R.string.no_results_title
                    )
                )
            )
        }

        var result = ArrayList<VenueItem>()

        // Only paging appends to the cached items, while main and pull-to-refresh loads start from
        // the new page alone.
        if (progressType == ProgressType.PAGING_PROGRESS) result.addAll(
            venueListStatus?.data ?: emptyList()
        )

        result.addAll(venueItemsList)

        setVenueListStatus(Resource.Success(result))

        advancePage()

        setHasMore(totalCount != null && result.size < totalCount)

        setReloading(false)

        return Resource.Success(result)

    }

    /**
     * Maps the response status to a list resource, then decides who sees it. Success is emitted,
     * since mergeVenueItems already cached it. With no items cached or on a clearing load, the
     * resource replaces the cache and is emitted. Idle is dropped. Any other failure while items
     * are shown only posts the placeholder subtitle, keeping the list on screen.
     */
    private fun handleResponse(
        response: Resource<ApiResponse<GetVenueListResponse>>,
        progressType: ProgressType,
        clear: Boolean
    ) {

        var resource: Resource<ArrayList<VenueItem>>

        when (resolveState(response)) {

            ResourceStatus.VALID -> resource = mergeVenueItems(
                response,
                progressType,
                clear
            )

            ResourceStatus.NOT_AUTHORIZED -> resource = Resource.Unauthorized(
                placeholder = Placeholder.NotAuthorized()
            )

            ResourceStatus.SERVER_ERROR -> resource = mapServerError(
                response
            )

            ResourceStatus.IDLE -> resource = Resource.Idle()

            ResourceStatus.NO_NETWORK -> resource = Resource.NoNetwork(
                placeholder = Placeholder.Offline()
            )

            ResourceStatus.ERROR -> resource = Resource.Error(
                placeholder = Placeholder.ServerError()
            )

            else -> resource = Resource.Error(
                placeholder = Placeholder.ServerError()
            )

        }

        when {

            resource.isSuccess -> emitVenueListStatus(
                resource
            )

            isVenueListEmpty() -> {
                setVenueListStatus(
                    resource
                )
                emitVenueListStatus(
                    resource
                )
            }

            clear -> {
                setVenueListStatus(
                    resource
                )
                emitVenueListStatus(
                    resource
                )
            }
            resource.isIdle -> return
            else -> postMessage(
                resource.placeholder?.subtitle
            )

        }

    }

    private fun showLoading(progressType: ProgressType) {
        setLoading(true)
        setProgressVisible(true, progressType)
        setPlaceholderVisible(false)
    }

    private fun hideLoading(progressType: ProgressType) {
        setProgressVisible(false, progressType)
        setLoading(false)
    }

    private fun hideOnError(e: Throwable, progressType: ProgressType) {
        setLoading(false)
        setProgressVisible(false, progressType)
        IntentHelper.logThrowable(e)
    }

    /**
     * Replaces the cache with a server-error state and emits it whatever was shown before, unlike
     * handleResponse, which keeps a loaded list on non-clearing failures.
     */
    private fun handleError(
        e: Throwable,
        progressType: ProgressType
    ) {
        IntentHelper.logThrowable(e)
        setProgressVisible(false, progressType)
        setVenueListStatus(
            Resource.Error(
                placeholder = Placeholder.ServerError()
            )
        )
        emitVenueListStatus(
            venueListStatus!!
        )
    }

    private fun mapServerError(
        response: Resource<ApiResponse<GetVenueListResponse>>
    ): Resource<ArrayList<VenueItem>> {

        // With an empty or missing server message, the generic placeholder text is used. Any other
        // message becomes the subtitle.
        if (response.data?.serverMessage.isNullOrEmpty()) {
            return Resource.ServerFailure(
                placeholder = Placeholder.ServerError()
            )
        }

        return Resource.ServerFailure(
            placeholder = Placeholder.ServerError(
                subtitle = TextResource(
                    response.data!!.serverMessage!!
                )
            )
        )

    }

    /**
     * Cancels every repository request before the base refresh runs.
     */
    override fun onRefresh() {
        venueListRepository.cancelAll()
        super.onRefresh()
    }

    /**
     * searchOpened follows whether the keyword is non-empty. Repeating the current non-empty
     * keyword returns without a request, but an empty or null keyword reloads every time.
     * Otherwise paging is reset, the flags are primed for a fresh load, and the first page
     * replaces the list.
     */
    fun search(keyWord: String?): Completable {

        searchOpened = !keyWord.isNullOrEmpty()

        if (keyWord == venueRequest?.keyWord && !venueRequest?.keyWord.isNullOrEmpty()) {
            return Completable.complete()
        }

        venueRequest?.setKeyWord(
            keyWord
        )
        setHasMore(
            true
        )
        setLoading(
            false
        )

        venueRequest?.pagingModel?.reset()

        setReloading(true)

        return loadVenues(
            ProgressType.MAIN_PROGRESS,
            true
        )
    }

    /**
     * Idle data means no change and is ignored. A lookup id of -1 means none, so the city filter
     * becomes null, while the tag is written as given. Then, as in search, paging is reset and the
     * first page replaces the list.
     */
    fun applyFiltration(filtrationData: Resource<Pair<String?, Lookup?>>): Completable {

        if (filtrationData.isIdle) {
            return Completable.complete()
        }

        val filtrationPair = filtrationData.data!!

        updateSearchOpened(
            filtrationPair
        )

        selectedLookup = filtrationPair.second

        if (selectedLookup?.id == -1) {
            selectedLookup = null
        }

        venueRequest?.setVenueTag(
            filtrationPair.first
        )
        venueRequest?.setCityId(
            selectedLookup?.id?.toString()
        )

        setHasMore(true)

        setLoading(false)

        venueRequest?.pagingModel?.reset()

        setReloading(true)

        return loadVenues(
            ProgressType.MAIN_PROGRESS,
            true
        )

    }

    /**
     * Reports search as closed only when the tag is empty and there is no lookup or its id is -1.
     * Any other combination reports it open.
     */
    private fun updateSearchOpened(mPair: Pair<String?, Lookup?>) {

        if (mPair.first.isNullOrEmpty() &&
            (mPair.second == null ||
                    mPair.second?.id == -1)) {

            searchOpenedSubject.onNext(false)
            return

        }

        searchOpenedSubject.onNext(true)

    }

    /**
     * Success only for a venue with a non-null id.
     */
    fun getVenueDetails(venueItem: VenueItem): Single<Resource<VenueItem>> {

        return if (venueItem.id != null) {
            Single.just(
                Resource.Success(
                    venueItem
                )
            )
        } else {
            Single.just(
                Resource.Error(
                    placeholder = Placeholder.ServerError(
                        TextResource(
                            R.string.server_error_subtitle
                        )
                    )
                )
            )
        }

    }

    /**
     * Searches the cached list by id and returns through getVenueAt, so a match also has its
     * isFavorite rewritten. No match, or a cache that is not a success, yields the server-error
     * resource.
     */
    fun getVenueById(venueId: Int): Single<Resource<VenueItem>> {

        if (venueListStatus?.isSuccess == true) {

            venueListStatus?.data?.forEachIndexed { index, venueItem ->

                if (venueItem.id != null &&
                    venueItem.id == venueId) {

                    return getVenueAt(
                        index
                    )

                }

            }

        } else {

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

    /**
     * With a successful cache, the item's isFavorite is overwritten in the cached list with
     * IntentHelper.isNotTrue of its current value, and that changed item is returned. The position
     * must lie within the list, because ArrayList.get throws otherwise, before any Single is
     * built.
     */
    fun getVenueAt(position: Int): Single<Resource<VenueItem>> {

        if (venueListStatus?.isSuccess == true) {

            venueListStatus?.data?.get(
                position
            )?.isFavorite = IntentHelper.isNotTrue(
                venueListStatus?.data?.get(
                    position
                )?.isFavorite
            )

            return Single.just(
                Resource.Success(
                    venueListStatus?.data?.get(
                        position
                    )
                )
            )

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

    fun selectVenue(venue: VenueItem, position: Int) {
        this.selectedVenue = venue
        this.selectedPosition = position
    }

    // Under the names used above: the list and error-view state go out on the base subjects.
    private fun canLoadMore() = getHasMore()

    /**
     * The clear flag of each valid response goes out on the base loadingSubject.
     */
    private fun setListCleared(cleared: Boolean) = loadingSubject.onNext(cleared)

    private fun setReloading(reloading: Boolean) = setRetry(reloading)

    private fun setProgressVisible(visible: Boolean, progressType: ProgressType) = showProgress(visible, progressType)

    private fun setPlaceholderVisible(visible: Boolean) = setProgress(visible)

}

// The request's filters, set under the names the view model calls.
private fun VenueListRequest.setKeyWord(keyWord: String?) { this.keyWord = keyWord }

private fun VenueListRequest.setVenueTag(venueTag: String?) { this.venueTag = venueTag }

private fun VenueListRequest.setCityId(cityId: String?) { this.cityId = cityId }

/*
 * Runs an event search screen: keyword and filter choices are copied into one EventListRequest,
 * and each change triggers a repository call whose result is pushed to observers through
 * BehaviorSubjects. A request with no criteria loads recommended events through fetchCityEvents,
 * and any other request loads a page from getEventList. Each response passes through resolveState
 * into a Resource. It is stored in searchStatus, which later paging, filter and replay calls read,
 * and is emitted on searchDataSubject. A separate flow zips the interest and city lookups, keeps
 * three of each and emits them on initialSearchSubject. Every repository call first cancels
 * requests under the same tag, and loading state goes through the base class's progress methods.
 */
package sa.lornelio.ui.search

import app.base.PagedListFragment
import app.base.ShareSupport
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.FilterStatus
import sa.lornelio.data.models.InitialSearchData
import sa.lornelio.data.models.DateFilter as LookupSource
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.EventListRequest
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.GetEventListResponse
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.SearchStatus
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.talviro.ids.R

class SearchViewModel(
    private val mSearchRepository: SearchRepository
) : PagedListFragment(), ShareSupport {

    /**
     * Last stored result: first is the total count or -1, second holds either a page of events
     * (filterStatus) or recommended data (initStatus). Each store builds a new SearchStatus with
     * only one of the two passed in.
     */
    private var searchStatus: Pair<Int, SearchStatus>? = null
    /**
     * Last applied non-cleared filter. applyFilter compares a new filter against it to skip
     * repeated requests.
     */
    private var filterStatus: FilterStatus? = null
    /**
     * Created on demand by initSearchRequest. A null value counts as an empty request in
     * isRequestEmpty.
     */
    private var searchRequest: EventListRequest? = null

    init {
        // created but never used
        BehaviorSubject.create<Any>()
    }

    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so screens that
     * resubscribe get the last state at once.
     */
    private val initialSearchSubject = BehaviorSubject.create<Resource<InitialSearchData>>()
    private val searchDataSubject = BehaviorSubject.create<Pair<Int, SearchStatus>>()
    private val filterChangedSubject = BehaviorSubject.create<Boolean>()

    /**
     * Decides whether a failure should replace the list with a placeholder. No stored page events
     * gives true. Otherwise recommended events give false, and failing that it falls back to
     * nearByEvents. Example: three stored page events and no recommended or nearby data still give
     * true.
     */
    private fun isResultsEmpty(): Boolean {
        if (searchStatus?.second?.filterStatus?.data.isNullOrEmpty())
            return true
        else if (searchStatus?.second?.initStatus?.data?.recommendedEvents?.isNotEmpty() == true)
            return false
        return searchStatus?.second?.initStatus?.data?.nearByEvents.isNullOrEmpty()
    }

    private fun resetPaging() {
        searchRequest?.resetPaging()
    }

    /**
     * Sets the loading flag and shows the given progress. fetchRecommendedEvents and fetchEvents
     * clear it again through finishWithError on success or handleFailure on error.
     */
    private fun startMainLoading(progress: ProgressType) {
        this.setLoading2(true)
        this.showProgress(true, progress)
        this.setProgress(false)
    }

    private fun finishWithError(progress: ProgressType) {
        this.showProgress(false, progress)
        this.setLoading2(false)
    }

    /**
     * Unlike startMainLoading and finishWithError, showLoading and hideLoading leave the loading
     * flag alone; only the initial lookup flow uses them.
     */
    private fun hideLoading(progressType: ProgressType) {
        this.showProgress(false, progressType)
    }

    private fun showLoading(progressType: ProgressType) {
        this.showProgress(true, progressType)
        this.setProgress(false)
    }

    private fun emitInitialSearchData(data: Resource<InitialSearchData>) {
        initialSearchSubject.onNext(data)
    }

    /**
     * The zip waits for both lookups. Failures are ranked no network, then server failure, then
     * empty, so one offline lookup wins over a server error in the other. Example: five interests
     * and two cities give the first three interests and both cities.
     */
    private fun buildInitialSearchData(): Single<Resource<InitialSearchData>> {
        return Single.zip(
            fetchInterests(),
            fetchCities(),
            BiFunction<Resource<ApiResponse<ArrayList<Lookup>>>, Resource<ApiResponse<ArrayList<Lookup>>>, Resource<InitialSearchData>> { interestsListStatus, citiesListStatus ->
                if (interestsListStatus.isNoNetwork || citiesListStatus.isNoNetwork) {
                    Resource.NoNetwork(placeholder = Placeholder.Offline())
                } else if (interestsListStatus.isServerFailure || citiesListStatus.isServerFailure) {
                    Resource.ServerError(placeholder = Placeholder.ServerError())
                } else if (interestsListStatus.isEmpty || citiesListStatus.isEmpty) {
                    Resource.Empty(placeholder = Placeholder.NoResults())
                } else {
                    // at most three interests and three cities are shown
                    val interests: List<Lookup> = if (interestsListStatus.data!!.data!!.size > 3)
                        interestsListStatus.data!!.data!!.subList(0, 3)
                    else interestsListStatus.data!!.data!!
                    val cities: List<Lookup> = if (citiesListStatus.data!!.data!!.size > 3)
                        citiesListStatus.data!!.data!!.subList(0, 3)
                    else citiesListStatus.data!!.data!!
                    Resource.Success(InitialSearchData(cities, interests))
                }
            })
    }

    /**
     * Cancels requests under the tag, then makes the new call under that same tag. fetchInterests
     * does the same with its own tag.
     */
    private fun fetchCities() = mSearchRepository.run {
        this.cancelRequests("GET_CITIES_LIST")
        this.addTag("GET_CITIES_LIST")
    }

    private fun fetchInterests() = mSearchRepository.run {
        this.cancelRequests("GET_INTERESTS")
        this.createTag("GET_INTERESTS")
    }

    /**
     * Called after each stored page in mapEventListResponse, so the request asks for the following
     * page on the next fetch.
     */
    private fun clearPaging() {
        searchRequest?.nextPage()
    }

    /**
     * Replaces any earlier request, so keyword and filters set before are dropped. It starts at
     * page 1 with pages of 10 in the ALL section.
     */
    private fun initSearchRequest() {
        searchRequest = EventListRequest(
            currentPage = 1,
            pageSize = 10,
            sectionId = EventSection.ALL.id
        )
    }

    /**
     * `!= false` makes a null request count as empty.
     */
    private fun isRequestEmpty(): Boolean = searchRequest?.isEmptyRequest() != false

    /**
     * The Completable emits no items. Merging it in starts the lookup load on subscription, and
     * its result arrives through the subject. Each new subscription starts another load.
     */
    fun observeInterests(): Observable<Resource<InitialSearchData>> {
        return initialSearchSubject
            .mergeWith(callInitialSearchData2(ProgressType.MAIN_PROGRESS))
    }


    /**
     * Emits once: every DateFilter entry paired with its string resource, except entries whose id
     * is 0 or 5.
     */
    fun getLocalLookups(): Observable<List<LocalLookup>> =
        Observable.just(LookupSource.values().map { LocalLookup(it.id, TextResource(it.resId)) }
            .filter { it.id != 0 }.filter { it.id != 5 })


    /**
     * There are three cases. With nothing stored, it fetches. A stored unauthorized init state is
     * reset to Idle in both parts, posted, then refetched. Any other stored state is replayed and
     * the subject returned without a new request.
     */
    fun observeSearchData(): Observable<Pair<Int, SearchStatus>> {
        if (searchStatus?.second == null) {
            return fetchSearchData()
        }

        val initStatus = searchStatus?.second?.initStatus
        // The previous branch returned when second was null, so the `!!` calls below see a stored
        // pair.
        if (searchStatus != null && searchStatus?.second != null && initStatus != null && initStatus.isUnauthorized) {
            searchStatus?.second?.initStatus = Resource.Idle()
            searchStatus?.second?.filterStatus = Resource.Idle()
            postSearchDataState(searchStatus!!)
            return fetchSearchData()
        }
        postSearchDataState(searchStatus!!)
        return searchDataSubject.hide()
    }

    /**
     * Returns the subject itself, not a hidden Observable, so callers can also push values into
     * it.
     */
    fun getFilterChangedSubject(): BehaviorSubject<Boolean> {
        return filterChangedSubject
    }


    /**
     * Single.just takes the value now, so login state is read when this method is called, not on
     * each subscription.
     */
    fun observeLoginStatus(): Single<Boolean> {
        return Single.just(mSearchRepository.isLoggedIn())
    }

    /**
     * Removes the trailing isEmptyItem placeholder from the stored list in place. The new page is
     * appended after it, and mapEventListResponse adds a single placeholder back at the end. No
     * request is made unless a page is stored, hasMore is true and no load is running.
     */
    fun loadNextPage(): Completable {
        val events = searchStatus?.second?.filterStatus?.data ?: ArrayList()
        events.firstOrNull { event -> event.isEmptyItem }?.let {
            events.remove(it)
        }
        searchStatus?.second?.filterStatus?.let {
            if (this.hasMore() && !this.isLoading()) {
                return fetchEvents(ProgressType.PAGING_PROGRESS)
            }
        }
        return Completable.complete()
    }

    /**
     * Always loads the event list, even for an empty request. refreshEvents instead picks
     * recommended or events through fetchResults.
     */
    fun refresh(): Completable {
        resetPaging()
        return fetchEvents(ProgressType.PULL_TO_REFRESH_PROGRESS)
    }

    fun refreshEvents(): Completable {
        resetPaging()
        return fetchResults(ProgressType.FULL_PROGRESS)
    }

    /**
     * Cancels every pending repository request before the base class refresh runs.
     */
    override fun onRefresh() {
        mSearchRepository.cancelAll()
        super.onRefresh()
    }

    /**
     * Builds a filter holding only the city. Setting filterStatus to null makes the equality check
     * in applyFilter fail, so a request is always sent. filterByCategory and filterByDate work the
     * same way.
     */
    fun filterByCity(city: Lookup) = FilterStatus()
        .also { it.selectedCity = city }
        .also { filterStatus = null }
        .run(::applyFilter)


    /**
     * The caller's color becomes the tint. Section, title, background and icon are fixed.
     */
    fun createHappeningNowArgs(color: String): Single<EventListArgs> {

        return Single.just(
            (EventListArgs(
                EventSection.HAPPENING_NOW,
                R.string.happening_now,
                backgroundColorRes = R.color.white,
                iconRes = R.drawable.ic_displayed_up,
                tintColor = color
            ))
        )
    }

    /**
     * An event without an id yields an Error whose placeholder carries the server error subtitle.
     * Any event with an id is passed through unchanged.
     */
    fun getEventSingle(item: Event): Single<Resource<Event>> {
        return if (item.id != null)
            Single.just(Resource.Success(item))
        else Single.just(
            Resource.Error(
                placeholder = Placeholder.ServerError(
                    TextResource(R.string.server_error_subtitle)
                )
            )
        )

    }

    fun getEventIdAsLong(item: Event): Single<Resource<Long>> {
        return if (item.id != null)
            Single.just(Resource.Success(item.id!!.toLong()))
        else Single.just(
            Resource.Error(
                placeholder = Placeholder.ServerError()
            )
        )

    }

    fun filterByCategory(category: Lookup) = FilterStatus()
        .also { it.selectedCategory = arrayListOf(category) }
        .also { filterStatus = null }
        .run(::applyFilter)

    fun filterByDate(date: LocalLookup) = FilterStatus()
        .also { it.selectedDate = date }
        .also { filterStatus = null }
        .run(::applyFilter)


    /**
     * An equal filter re-posts the stored state and reports a filter as active without a request.
     * A non-cleared filter is stored and copied into the request, and then page one of events is
     * fetched.
     */
    fun applyFilter(newFilterStatus: FilterStatus): Completable {
        if (filterStatus == newFilterStatus) {
            postSearchDataState(searchStatus!!)
            filterChangedSubject.onNext(true)
            return Completable.complete()
        }
        if (!newFilterStatus.isCleared()) {
            filterStatus = newFilterStatus
            filterChangedSubject.onNext(true)
            if (searchRequest == null) {
                initSearchRequest()
            }

            // A city id of -1 clears the city criterion. Any other id, including null, is copied
            // as is.
            if (newFilterStatus.selectedCity?.id != null && newFilterStatus.selectedCity?.id == (
                    -1
                )
            ) {
                searchRequest?.cityId = null

            } else {
                searchRequest?.cityId = newFilterStatus.selectedCity?.id

            }
            searchRequest?.eventAudienceIds =
                newFilterStatus.selectedAudiences.mapTo(ArrayList()) { it.id }
            searchRequest?.dateGroupId = newFilterStatus.selectedDate?.id
            searchRequest?.startDate = newFilterStatus.startDate
            searchRequest?.endDate = newFilterStatus.endDate
            // Categories with a null id are dropped, while audience ids are mapped as they are.
            searchRequest?.eventCategoriesIds =
                newFilterStatus.selectedCategory.mapNotNullTo(ArrayList()) { it.id }
            searchRequest?.isFree = IntentHelper.findPriceBooleanByCode(newFilterStatus.price?.id)
            searchRequest?.kidsAllowed =
                IntentHelper.findBooleanByCode(newFilterStatus.kidsAllowed?.id)
            // Paging starts over after the criteria change, before the fetch.
            resetPaging()
            return fetchEvents(ProgressType.MAIN_PROGRESS)
        } else {
            filterStatus = null
            return if (!newFilterStatus.isCleared() || !searchRequest?.keyword.isNullOrEmpty()) {
                filterChangedSubject.onNext(false)

                if (newFilterStatus.selectedCity?.id != null && newFilterStatus.selectedCity?.id == (
                        -1
                    )
                ) {
                    searchRequest?.cityId = null

                } else {
                    searchRequest?.cityId = newFilterStatus.selectedCity?.id

                }
                searchRequest?.eventAudienceIds =
                    newFilterStatus.selectedAudiences.mapTo(ArrayList()) { it.id }
                searchRequest?.dateGroupId = newFilterStatus.selectedDate?.id
                searchRequest?.startDate = newFilterStatus.startDate
                searchRequest?.endDate = newFilterStatus.endDate
                searchRequest?.eventCategoriesIds =
                    newFilterStatus.selectedCategory.mapNotNullTo(ArrayList()) { it.id }
                searchRequest?.isFree = IntentHelper.findPriceBooleanByCode(newFilterStatus.price?.id)
                searchRequest?.kidsAllowed =
                    IntentHelper.findBooleanByCode(newFilterStatus.kidsAllowed?.id)
                resetPaging()
                fetchEvents(ProgressType.MAIN_PROGRESS)
            } else {
                filterChangedSubject.onNext(false)
                initSearchRequest()
                fetchRecommendedEvents(ProgressType.MAIN_PROGRESS)
            }
        }
    }

    /**
     * The keyword is set even when null. If it leaves the request with no criteria, fetchResults
     * loads recommended events instead.
     */
    fun search(s: String?): Completable {
        if (searchRequest == null) {
            initSearchRequest()
        }
        searchRequest?.keyword = s
        resetPaging()
        return fetchResults(ProgressType.MAIN_PROGRESS)
    }

    private fun fetchSearchData(
        progressType: ProgressType = ProgressType.MAIN_PROGRESS
    ): Observable<Pair<Int, SearchStatus>> {
        // Results arrive through the subject, and the merged Completable only starts the fetch.
        return searchDataSubject.mergeWith(fetchResults(progressType))
    }

    /** The recommended events for an empty request, else the request's events. */
    private fun fetchResults(progressType: ProgressType): Completable =
        if (isRequestEmpty()) fetchRecommendedEvents(progressType) else fetchEvents(progressType)

    /**
     * Callbacks run in this order: loading starts on subscribe, and map processes and posts the
     * response. An error thrown by the call or inside map hits doOnError, then onErrorReturn
     * stores and posts an Error state. The returned Completable therefore completes instead of
     * failing.
     */
    private fun fetchRecommendedEvents(progressType: ProgressType): Completable {
        return mSearchRepository.run {
            this.cancelRequests("RECOMMENDED_LIST")
            this.fetchCityEvents("RECOMMENDED_LIST", baseUrl)
        }.doOnSubscribe {
            startMainLoading(progressType)
        }.map {
            processRecommendedResponse(it)
        }.doOnError {
            handleFailure(it, progressType)
        }.doOnSuccess {
            finishWithError(progressType)
        }.onErrorReturn {
            handlePagingError(it, progressType)
        }.ignoreElement()
    }

    private fun fetchEvents(progressType: ProgressType): Completable {
        // Cancels requests under the list tag first. A missing request is then created so the `!!`
        // below holds.
        mSearchRepository.cancelRequests("GET_EVENT_LIST")
        if (searchRequest == null) initSearchRequest()
        return mSearchRepository.getEventList("GET_EVENT_LIST", searchRequest!!)
            .doOnSubscribe { startMainLoading(progressType) }
            .map { processSearchResponse(it, progressType) }
            .doOnError {
                handleFailure(it, progressType)
            }.doOnSuccess {
                finishWithError(progressType)
            }
            .onErrorReturn {
                handlePagingError(it, progressType)
            }
            .ignoreElement()
    }

    /**
     * Errors are logged and the progress hidden, and onErrorReturn swallows them. On failure
     * nothing is emitted to initialSearchSubject, so observers keep the last value.
     */
    private fun callInitialSearchData2(progressType: ProgressType): Completable {
        return buildInitialSearchData() // Combine initial data
            .doOnSubscribe {
                showLoading(
                    progressType
                )
            }
            .map(::handleInitialSearchStatus)
            .doOnError {
                logInitialSearchError(
                    it, progressType
                )
            }
            .doOnSuccess { hideLoading(progressType) } // Hide loading
            .onErrorReturn { onSearchPageError(it, progressType) }
            .ignoreElement()
    }

    /**
     * Any status besides the four listed becomes a generic Error. The mapped resource is emitted
     * to initialSearchSubject.
     */
    private fun handleInitialSearchStatus(status: Resource<InitialSearchData>) {
        when (resolveState(status)) {
            ResourceStatus.VALID -> toInitialStatus(status)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            else -> Resource.Error(placeholder = Placeholder.ServerError()) // Handle unexpected errors
        }
            .also { updateInitialState(it) }
            .also { emitInitialSearchData(it) }
    }

    /**
     * Success when the resource carries data, otherwise Empty with the no-results title.
     */
    private fun toInitialStatus(s: Resource<InitialSearchData>): Resource<InitialSearchData> {
        return s.data?.let { Resource.Success(data = it) }
            ?: Resource.Empty(placeholder = Placeholder.NoResults(title = TextResource(R.string.no_results_title)))
    }

    private fun updateInitialState(s: Resource<InitialSearchData>) {
        // intentionally empty
    }

    /**
     * Only VALID responses go through mapEventListResponse, which already stores the page; the
     * other statuses pair with -1.
     */
    private fun processSearchResponse(
        s: Resource<ApiResponse<GetEventListResponse>>,
        progressType: ProgressType
    ) {
        val result: Pair<Int, Resource<ArrayList<Event>>> = when (resolveState(s)) {
            ResourceStatus.VALID -> mapEventListResponse(s, progressType)
            ResourceStatus.NOT_AUTHORIZED -> Pair(-1, Resource.Unauthorized(placeholder = Placeholder.NotAuthorized()))
            ResourceStatus.NO_NETWORK -> Pair(-1, Resource.NoNetwork(placeholder = Placeholder.Offline()))
            ResourceStatus.SERVER_ERROR -> Pair(
                -1, Resource.ServerError(
                    placeholder = Placeholder.ServerError(
                        subtitle = TextResource(s.data?.serverMessage ?: R.string.server_error_title)
                    )
                )
            )
            ResourceStatus.ERROR -> Pair(-1, Resource.Error(placeholder = Placeholder.ServerError()))
            ResourceStatus.IDLE -> Pair(-1, Resource.Idle())
            else -> Pair(-1, Resource.Error(placeholder = Placeholder.ServerError()))
        }
        result.run {
            // Success and Idle are only posted. A failure or Empty result with existing results
            // only shows its subtitle as a message and keeps the list on screen. Otherwise it is
            // stored and posted so the placeholder replaces the list.
            if (second.isSuccess || second.isIdle) {
                postPagingResult(first, second)
            } else if (!isResultsEmpty()) {
                showMessage(second.placeholder?.subtitle)
            } else {
                storeSearchPage(first, second)
                postPagingResult(first, second)
            }
        }
    }

    /**
     * Every outcome, failures included, is posted and then stored as recommended data with a total
     * of -1.
     */
    private fun processRecommendedResponse(s: Resource<ApiResponse<ExploreEventsResponse>>) {
        val result: Resource<ExploreEventsResponse> = when (resolveState(s)) {
            ResourceStatus.VALID -> toSearchResultStatus(s)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerError(
                placeholder = Placeholder.ServerError(
                    subtitle = TextResource(s.data?.serverMessage ?: R.string.server_error_title)
                )
            )
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            else -> Resource.Error(placeholder = Placeholder.ServerError())
        }
        postSearchResult(-1, result)
        storeSearchResult(-1, result)
    }

    /**
     * With PAGING_PROGRESS the new page is appended to the stored list, and one isEmptyItem
     * placeholder always goes last. hasMore does not count that placeholder. With total 25 and pages of
     * 10, the list sizes are 11, then 21, then 26: hasMore is true, true, then false. A null total
     * gives a first value of -1 and hasMore false.
     */
    private fun mapEventListResponse(
        it: Resource<ApiResponse<GetEventListResponse>>, progressType: ProgressType
    ): Pair<Int, Resource<ArrayList<Event>>> {
        val apiResponse = it.data
        val events = apiResponse?.data?.items
        val total = it.data?.data?.totalCount
        // No items gives Empty with -1. Nothing is stored and hasMore is left as it was, so
        // processSearchResponse decides what the screen shows.
        if (events.isNullOrEmpty()) {
            return Pair(
                -1, Resource.Empty(
                    placeholder = Placeholder.NoResults(
                        title = TextResource(R.string.no_search_result_title),
                        subtitle = TextResource(R.string.no_search_result_message),
                        iconRes = R.drawable.ic_no_event
                    )
                )
            )
        }

        val completeEvents = ArrayList<Event>()
        // Only paging keeps the stored list; other progress types replace it with the new page.
        if (progressType == ProgressType.PAGING_PROGRESS) {
            completeEvents.addAll(searchStatus?.second?.filterStatus?.data ?: listOf())
        }

        completeEvents.addAll(events)
        completeEvents.add(Event(isEmptyItem = true))
        // Every event, earlier pages included, gets isSearchMode set from the current request's
        // isFree.
        val filteredEvents = filterEvents(completeEvents) // Apply search mode flags

        storeSearchPage(total ?: -1, Resource.Success(filteredEvents))
        clearPaging()
        setHasMore(total != null && filteredEvents.count { !it.isEmptyItem } < total)

        return Pair(total ?: -1, Resource.Success(filteredEvents))

    }

    /**
     * Copies into a new list, but the flag is set on the same Event objects. A null isFree gives
     * false.
     */
    private fun filterEvents(events: ArrayList<Event>) = ArrayList<Event>().also { dest ->
        events.forEach {
            it.isSearchMode = searchRequest?.isFree ?: false
            dest.add(it)
        }
    }

    /**
     * Replaces the stored state with an Error and posts it. The `!!` holds because storeSearchPage
     * has just set searchStatus.
     */
    private fun handlePagingError(
        it: Throwable, progressType: ProgressType
    ) {
        IntentHelper.logThrowable(it)
        showProgress(false, progressType)
        storeSearchPage(-1, Resource.Error(placeholder = Placeholder.ServerError()))
        postSearchDataState(searchStatus!!)
    }

    /**
     * Also clears the loading flag set in startMainLoading. logInitialSearchError and
     * onSearchPageError only hide progress, because showLoading never set that flag.
     */
    private fun handleFailure(throwable: Throwable, progressType: ProgressType) {
        setLoading2(false)
        showProgress(false, progressType)
        IntentHelper.logThrowable(throwable)
    }

    private fun logInitialSearchError(it: Throwable, progressType: ProgressType) {
        showProgress(false, progressType)
        IntentHelper.logThrowable(it)
    }

    private fun onSearchPageError(
        it: Throwable, progressType: ProgressType
    ) {
        IntentHelper.logThrowable(it)
        showProgress(false, progressType)
    }

    /**
     * Emits without storing. storeSearchPage and storeSearchResult store without emitting, and
     * callers combine them as needed.
     */
    private fun postSearchDataState(pair: Pair<Int, SearchStatus>) {
        searchDataSubject.onNext(pair)
    }

    /**
     * Stores a page result, replacing any stored recommended data in searchStatus.
     */
    private fun storeSearchPage(
        first: Int, second: Resource<ArrayList<Event>>
    ): SearchStatus = SearchStatus(
        filterStatus = second, isFilterResult = true
    ).also {
        searchStatus = Pair(first, it)
    }

    private fun storeSearchResult(
        first: Int, second: Resource<ExploreEventsResponse>
    ): SearchStatus = SearchStatus(
        initStatus = second, isFilterResult = false
    ).also {
        searchStatus = Pair(first, it)
    }

    /**
     * Emits recommended data with isFilterResult false. postPagingResult emits a page with
     * isFilterResult true, and observers tell the two apart by that flag.
     */
    private fun postSearchResult(
        first: Int, second: Resource<ExploreEventsResponse>
    ) {
        searchDataSubject.onNext(
            Pair(
                first, SearchStatus(initStatus = second, isFilterResult = false)
            )
        )
    }


    private fun postPagingResult(
        first: Int, second: Resource<ArrayList<Event>>
    ) {
        searchDataSubject.onNext(
            Pair(
                first, SearchStatus(filterStatus = second, isFilterResult = true)
            )
        )
    }

    /**
     * Success when the response body has data, otherwise Empty with the no-results title.
     */
    private fun toSearchResultStatus(it: Resource<ApiResponse<ExploreEventsResponse>>): Resource<ExploreEventsResponse> {
        return it.data?.data?.let { Resource.Success(data = it) }
            ?: Resource.Empty(placeholder = Placeholder.NoResults(title = TextResource(R.string.no_results_title)))
    }

    // The loading flag and the message, under the names used above.
    private fun setLoading2(loading: Boolean) = setLoading(loading)

    private fun showMessage(message: TextResource?) = postMessage(message)
}

/*
 * Holds the partner list for the partners screen and drives its loading. The first load, paging,
 * pull-to-refresh and filtering all go through fetchPartners, which asks the repository for the
 * current page and filter type. Each response is turned into a list resource by dispatchResult,
 * kept in partnersData and pushed to the BehaviorSubject that the screen observes. The paging
 * model, filterType, partnersData and the base class flags are shared state, so refresh and filter
 * reset paging before fetching. A failure keeps a list that is already shown and posts a message
 * instead.
 */
package sa.lornelio.ui.partners

import app.base.PagedListFragment
import app.util.IntentHelper as ErrorLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.PartnerType
import sa.lornelio.data.models.PartnersResponse
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Partner
import sa.talviro.ids.R

class PartnersViewModel(mPartnerRepository: PartnerRepository) : PagedListFragment() {
    private var filterType: Int = PartnerType.ALL.code
    private val repository: PartnerRepository = mPartnerRepository
    private var pagingModel: PagingModel = PagingModel()
    private var partnersData: Resource<ArrayList<Partner>>? = null
    private val partnersSubject = BehaviorSubject.create<Resource<ArrayList<Partner>>>()

    /**
     * On a repeat call, the cached resource is re-emitted and no request is made. On the first
     * call, the subject is merged with the initial fetch, so subscribing starts the load.
     */
    fun getPartnersListObservable(): Observable<Resource<ArrayList<Partner>>> {
        return partnersData?.let {
            publishData(it)
            partnersSubject.hide()
        } ?: partnersSubject.mergeWith(fetchPartners(ProgressType.MAIN_PROGRESS))
    }

    fun loadMore(): Completable {
        // Removes the trailing marker item from the stored list in place, so the next page is
        // appended without it.
        val currentData = partnersData?.data ?: arrayListOf()
        currentData.firstOrNull { it.isEmptyItem }?.let {
            currentData.remove(it)
        }
        // Pages only after a first load has stored data, while more pages remain and no load is
        // marked in progress. Otherwise it completes at once.
        return if (partnersData != null && hasMore() && !isLoading())
            fetchPartners(ProgressType.PAGING_PROGRESS)
        else Completable.complete()
    }

    fun refresh(): Completable {
        resetPaging()
        // isRefresh makes mapResponse clear the shown list before the new first page is added.
        return fetchPartners(ProgressType.PULL_TO_REFRESH_PROGRESS, true)
    }

    override fun onRefresh() {
        repository.cancelAll()
        super.onRefresh()
    }


    fun loadByFilter(type: Int): Completable {
        resetPaging()
        // filterType is set before fetchPartners, which reads it when it builds the request.
        filterType = type
        return fetchPartners(ProgressType.FULL_PROGRESS, true)
    }

    /**
     * A partner without an id yields an Error resource with a server-error placeholder instead of
     * throwing.
     */
    fun getPartnerId(item: Partner): Single<Resource<Long>> {
        return if (item.id!=null) {
            Single.just(Resource.Success(item.id!!.toLong()))
        } else {
            Single.just(Resource.Error<Long>(placeholder = Placeholder.ServerError()))
        }
    }

    private fun setPartnersData(it: Resource<ArrayList<Partner>>) {
        partnersData = it
    }

    private fun storeData(partners: Resource<ArrayList<Partner>>) {
        partnersData = partners
    }

    private fun publishData(partners: Resource<ArrayList<Partner>>) {
        // A BehaviorSubject replays its last value, so a late subscriber gets the current list.
        partnersSubject.onNext(partners)
    }

    private fun advancePage() {
        pagingModel.nextPageIndex()
    }

    private fun resetPaging() {
        pagingModel.reset()
    }

    private fun isListEmpty(): Boolean = partnersData?.data.isNullOrEmpty()

    private fun showProgress(progress: ProgressType) {
        setLoading(true)
        showProgress(true, progress)
        setProgress(false)
    }

    private fun hideProgress(progress: ProgressType) {
        showProgress(false, progress)
        setLoading(false)
    }

    /**
     * Runs from doOnError before onErrorReturn calls handleError, and it is the step that clears
     * the loading flag on failure.
     */
    private fun reportError(e: Throwable, progress: ProgressType) {
        setLoading(false)
        showProgress(false, progress)
        ErrorLogger.logThrowable(e)
    }

    private fun handleError(e: Throwable, progress: ProgressType) {
        ErrorLogger.logThrowable(e)
        showProgress(false, progress)
        // A shown list stays, and the failure is posted as a message.
        if (isListEmpty()) {
            storeData(Resource.Error(placeholder = Placeholder.ServerError()))
            // Not null here, because storeData just set it.
            publishData(partnersData!!)
        } else postMessage(Placeholder.ServerError().subtitle)
    }

    private fun dispatchResult(response: Resource<ApiResponse<PartnersResponse>>,progress:ProgressType,isRefresh:Boolean){
        // Only VALID goes through mapResponse, which also updates the stored list and the paging
        // state. Every other status becomes a resource that carries its placeholder, and
        // SERVER_ERROR passes the server's message as the subtitle.
        val result: Resource<ArrayList<Partner>> = when (resolveState(response)) {
            ResourceStatus.VALID -> mapResponse(response,progress,isRefresh)
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork<ArrayList<Partner>>(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure<ArrayList<Partner>>(placeholder = Placeholder.ServerError(subtitle = TextResource(response.data?.serverMessage)))
            ResourceStatus.ERROR -> Resource.Error<ArrayList<Partner>>(placeholder = Placeholder.ServerError())
            ResourceStatus.IDLE -> Resource.Idle<ArrayList<Partner>>()
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized<ArrayList<Partner>>(placeholder = Placeholder.NotAuthorized())
            else -> Resource.Error<ArrayList<Partner>>(placeholder = Placeholder.ServerError())
        }
        // A success was already stored by mapResponse, so here it is only published.
        if (result.isSuccess){
            publishData(result)
        }else{
            // With nothing shown, the failure or empty state replaces the list. With a list shown,
            // the list stays, and unless the result is idle the placeholder subtitle is posted.
            if (isListEmpty()){
                storeData(result)
                publishData(result)
            } else if (!result.isIdle){
                postMessage(result.placeholder?.subtitle)
            }
        }
    }

    private fun mapResponse(response: Resource<ApiResponse<PartnersResponse>>,progress:ProgressType,isRefresh: Boolean): Resource<ArrayList<Partner>> {
        val partners = response.data?.data?.partnersList
        val total = response.data?.data?.totalCount
        // The old list is cleared in place before the response is checked. An empty refresh
        // therefore leaves isListEmpty true, and dispatchResult stores and publishes the Empty
        // state.
        if (isRefresh){
            partnersData?.data?.clear()
        }
        setRefreshing(isRefresh)
        // An empty page returns Empty without advancing the page or changing hasMore.
        if (partners.isNullOrEmpty()) {
            return Resource.Empty(placeholder = Placeholder.NoResults(title = TextResource(R.string.no_results_title), iconRes = R.drawable.ic_no_data))
        }
        val currentData = arrayListOf<Partner>()
        // Only paging keeps the stored items. Every other load starts a fresh list holding just
        // this page.
        if (progress==ProgressType.PAGING_PROGRESS){
                currentData.addAll(partnersData?.data ?: emptyList())
        }
        currentData.addAll(partners)
        // marker item at the end of the list, removed again before the next page is loaded
        currentData.add(Partner(isEmptyItem = true))
        setPartnersData(Resource.Success(data = currentData))
        advancePage()
        // The marker does not count toward size: 20 partners, below a total of 25,
        // so more pages remain. An unknown total stops paging.
        setHasMore(if (total == null || currentData.size - 1 >= total) false else true)
        setRetry(false)
        return Resource.Success(data = currentData)
    }

    private fun fetchPartners(progress: ProgressType, isRefresh: Boolean = false): Completable {
        // Cancels any earlier partners request under the same tag, so a refresh or filter does not
        // race an older page.
        repository.cancelRequests("GET_PARTNERS")

        // Order matters here. doOnError sees the error before onErrorReturn swallows it, so the
        // returned Completable never fails. handleError's Unit stands in as the value, and
        // ignoreElement then drops it.
        return repository.fetchPartners("GET_PARTNERS",filterType,pagingModel)
            .doOnSubscribe { showProgress(progress) }
            .map {
            dispatchResult(it,progress,isRefresh)
        }
            .doOnError {
                reportError(it,progress)
            }
            .doOnSuccess {
                hideProgress(progress)
            }
            .onErrorReturn {
                handleError(it,progress)
            }
            .ignoreElement()

    }



    // Tells the view whether the shown list was cleared for a refresh.
    private fun setRefreshing(refreshing: Boolean) = loadingSubject.onNext(refreshing)

    // The names the partners screen calls these by.
    val errorSubject get() = progressSubject

    val showToastSubject get() = messageSubject

    fun getPartnersList() = getPartnersListObservable()

    fun onPartnersLoadMore() = loadMore()

    fun filterPartners(type: Int) = loadByFilter(type)

    fun onPartnerClicked(item: Partner) = getPartnerId(item)
}

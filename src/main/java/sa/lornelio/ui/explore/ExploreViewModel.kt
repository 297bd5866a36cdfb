/*
 * Holds the explore screen's state and loads it through ExploreRepository. Each load runs as a
 * Completable whose response is mapped to a Resource, cached in exploreData and pushed into
 * exploreDataSubject together with the mainProgressActive flag; a failure becomes an error
 * resource rather than an error signal. lastLocation is kept so later reloads repeat the last
 * request.
 */
package sa.lornelio.ui.explore

import android.content.Intent
import android.location.Location
import android.net.Uri
import app.base.BaseViewModel
import app.base.ShareSupport
import app.util.IntentHelper as Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.Partner
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.talviro.ids.R
import java.util.ArrayList

class ExploreViewModel(private val exploreRepository: ExploreRepository) : BaseViewModel(),
    ShareSupport {
    /**
     * Set true only by a successful load started with MAIN_PROGRESS; reset whenever
     * observeExploreData works from cached data, and sent with every emission.
     */
    private var mainProgressActive = false


    /**
     * A BehaviorSubject replays the latest pair to each new subscriber.
     */
    private val exploreDataSubject = BehaviorSubject.create<Pair<Resource<ExploreEventsResponse>, Boolean>>()
    /**
     * Last mapped result; null until the first load is handled, and observeExploreData uses that
     * to decide whether to load.
     */
    private var exploreData: Resource<ExploreEventsResponse>? = null

    /**
     * Carries whether the user has a new notification; emitLoginFlag only changes it while its
     * latest value is a Success.
     */
    val loginStatusSubject = BehaviorSubject.create<Resource<Boolean>>()


    /**
     * Set by refreshExplore and updateLocation and reused by every later reload; may stay null.
     */
    private var lastLocation: Location? = null

    val progressSubject4 = PublishSubject.create<Boolean>()

    /**
     * True when the screen should ask for the location permission before loading.
     */
    val requestLocationSubject: Observable<Boolean>
        get() = Observable.just(exploreRepository.isStoredFlagSet())

    /**
     * A null location loads the explore data without a position.
     */
    fun refreshExplore(location: Location?): Completable {
        lastLocation = location
        return loadEvents(location, ProgressType.MAIN_PROGRESS)
    }

    fun setPendingGoingTo(item: Event, position: Int) = onEventPosition(item, position)

    fun onPartnerClicked(item: Partner) = mapItemToLong(item)

    fun categoryClicked(item: Lookup, color: String) = getLookupArgs(item, color)

    fun observeShareIntent(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)

    fun getAnalyticsData(event: Event) = ShareSupport.ShareUtils.createEventShare(this, event)

    /**
     * Four cases: with nothing cached and no location it emits Idle without loading; with nothing
     * cached and a location it merges in a load; an unauthorized cached result emits Idle and
     * reloads; any other cached result is replayed as it is.
     */
    fun observeExploreData(): Observable<Pair<Resource<ExploreEventsResponse>, Boolean>>{
        if(exploreData == null){
            if(lastLocation == null){
                emitLoadingState()
                emitExploreData(Resource.Idle())
                return exploreDataSubject.hide()
            }
           else{
                // mergeWith subscribes to the load with the returned stream, but results still
                // arrive only through the subject.
                return exploreDataSubject.mergeWith(loadEvents(lastLocation!!, ProgressType.MAIN_PROGRESS))
            }
        }
       // Cleared so that cached data replayed here is never marked as a main-progress result.
       mainProgressActive = false
        // An unauthorized result is never replayed: Idle is shown while the load repeats at the
        // last location, which may be null.
        if (exploreData!!.isUnauthorized){
            emitExploreData(Resource.Idle())
            return exploreDataSubject.mergeWith(loadEvents(lastLocation, ProgressType.MAIN_PROGRESS))
        }
                emitExploreData(exploreData!!)
                return exploreDataSubject.hide()

    }

    private fun emitLoadingState() {
        // The stored ask-permission flag drives both the main progress indicator and
        // progressSubject4.
        val isFirstLoad = exploreRepository.isStoredFlagSet()
        showProgress(isFirstLoad, ProgressType.MAIN_PROGRESS)
        progressSubject4.onNext(isFirstLoad)
    }
    private fun emitExploreData(data: Resource<ExploreEventsResponse>) {
        exploreDataSubject.onNext(data to mainProgressActive)

    }


    /**
     * The tag's cache entry is cleared before the fetch. Progress starts on subscribe. A result
     * goes through handleResponse, and then progress stops. An error first runs handleError, then
     * handleFailure turns it into a value, so the returned Completable completes rather than
     * failing.
     */
    private fun loadEvents(location: Location?, progressType: ProgressType): Completable{
        exploreRepository.clearCacheFor("GET_HOME_EVENTS")
        return exploreRepository.fetchExploreData("GET_HOME_EVENTS",exploreRepository.currentCityId,location?.latitude, location?.longitude)
            .doOnSubscribe { startProgress(progressType) }
            .map { handleResponse(it,progressType) }
            .doOnError { handleError(it,progressType)
            }
            .doOnSuccess {
                stopProgress(progressType)
            }.onErrorReturn { handleFailure(it, progressType) }
            .ignoreElement()
    }

    private fun handleError(throwable: Throwable, progressType: ProgressType){
        showProgress(false, progressType)
        Logger.log(throwable)
    }
    /**
     * Overwrites the cache with an error resource, so a later observeExploreData replays the
     * error.
     */
    private fun handleFailure(throwable: Throwable, progressType: ProgressType){
        Logger.log(throwable)
        showProgress(false, progressType)
        exploreData = Resource.Error(placeholder = Placeholder.ServerError())
        emitExploreData(exploreData!!)
    }
    private fun stopProgress(progressType: ProgressType){
        showProgress(false, progressType)

        }
    private fun startProgress(progressType: ProgressType){
        showProgress(true, progressType)
        setProgress(false)
    }
    private fun handleResponse(response: Resource<ApiResponse<ExploreEventsResponse>>, progressType: ProgressType){
        // resolveState picks the case. A server error shows the server's message when there is
        // one, or else the server_error_title string. Any unlisted state falls back to a generic
        // error.
        val result: Resource<ExploreEventsResponse> = when (response.resolveState()) {
            ResourceStatus.VALID -> mapExploreResult(response,progressType)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(placeholder = Placeholder.ServerError(message = TextResource(response.data?.serverMessage
                ?: R.string.server_error_title)))
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            else -> Resource.Error(placeholder = Placeholder.ServerError())


        }
        emitExploreData(result)
        exploreData = result
    }
    private fun mapExploreResult(response: Resource<ApiResponse<ExploreEventsResponse>>, progressType: ProgressType): Resource<ExploreEventsResponse> {
        // The payload sits inside the API wrapper; a null payload becomes an Empty resource with a
        // no-results placeholder.
        val exploreData = response.data?.data
        // The categories are changed in place; the returned value is not used.
        exploreData?.let { normalizeExploreData(it) }

        if (exploreData != null) {
            // Example: a pull-to-refresh success sets false, a MAIN_PROGRESS success sets true.
            mainProgressActive = ProgressType.MAIN_PROGRESS == progressType

            emitLoginStatus(response)
            return Resource.Success(exploreData)
        }
        return Resource.Empty(
            placeholder = Placeholder.NoResults(title = TextResource(R.string.no_results_title)))


    }
    private fun emitLoginStatus(response: Resource<ApiResponse<ExploreEventsResponse>>) {

        // Uses the raw status rather than resolveState: SUCCESS sends the new-notification flag,
        // which may be null, and anything else sends an Error.
        when(response.status){
            ResourceStatus.SUCCESS -> {
                loginStatusSubject.onNext(Resource.Success(response.data?.data?.isUserHasNewNotification))
            }
            else -> {
                loginStatusSubject.onNext(Resource.Error())

            }
        }

    }
    /**
     * Reloads with pull-to-refresh progress at the last location, which may be null.
     */
    fun refresh() = loadEvents(location = lastLocation, progressType = ProgressType.PULL_TO_REFRESH_PROGRESS)

    fun emitLoginFlag(isUserNotified: Boolean){
        // Before any successful load the latest value is absent or an Error, so the flag is
        // dropped.
        val currentResource = loginStatusSubject.value
        when(currentResource?.status){
            ResourceStatus.SUCCESS -> loginStatusSubject.onNext(Resource.Success(isUserNotified))
            else -> {}

        }
    }
    /** The going-to tap a guest made before logging in, as the event and its list position. */
    var pendingGoingTo: Pair<Event, Int>? = null

    fun onEventPosition(
        item: Event,
        position: Int
    ){
        pendingGoingTo = item to position
    }


    /**
     * The login state is read when this method runs, not when the Single is subscribed.
     */
    fun isUserLoggedIn(): Single<Boolean> =
       Single.just(exploreRepository.isLoggedIn())

    /**
     * A partner without an id yields an error resource; otherwise its id is converted with toLong.
     */
    fun mapItemToLong(item: Partner): Single<Resource<Long>> =
            item.id?.let {
        Single.just(Resource.Success(data = it.toLong()))
    } ?: Single.just(Resource.Error(placeholder = Placeholder.ServerError()))

    fun reloadFullScreen(): Completable = loadEvents(lastLocation, ProgressType.FULL_PROGRESS)

    fun updateLocation(location: Location): Completable {
        lastLocation = location
       return loadEvents(location, ProgressType.MAIN_PROGRESS)
    }
    fun clearExploreCache() {
        // Only the stored ask-permission flag is cleared; the cached explore data stays.
        exploreRepository.setStoredFlag(false)
    }

    fun createShareIntent(title: String): Single<Resource<Intent>> {
            // Taken from the last cached result, so it is null until a load succeeds.
            val url = exploreData?.data?.downloadUrl

        if(url != null){

            // Opens the URL as a PDF through a chooser; FLAG_ACTIVITY_NEW_TASK lets it start from
            // a non-activity context.
            val share = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(url), "application/pdf")
            }
        val shareIntent = Intent.createChooser(share, title).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return Single.just(Resource.Success(shareIntent))

            }

        // Without a URL, an error resource with the no-results title is returned.
        return  Single.just(
            Resource.Error(
                placeholder = Placeholder.ServerError(title = TextResource(R.string.no_results_title))
            )
        )
    }
    private fun normalizeExploreData(exploreData: ExploreEventsResponse?): ExploreEventsResponse {
        if (exploreData?.categoryList.isNullOrEmpty()) {
            return exploreData!!
        }

        // Every category is copied with isCheckable false into a new list; three categories with
        // one checked become three unchecked ones.
        val resetList = ArrayList<Lookup>()
        (exploreData?.categoryList ?: ArrayList()).forEach{ category ->
            category.isCheckable = false
            resetList.add(category)
        }
        exploreData?.categoryList = resetList



        return exploreData!!
    }
    fun validateEvent(item: Event): Single<Resource<Event>> {
        val isValid = item.id != null
        val resource = if(isValid){
            Resource.Success(data = item)
        }else{
            Resource.Error(placeholder = Placeholder.ServerError())
        }
        return Single.just(resource)
    }

    override fun onCleared() {
        exploreRepository.clearCache()
        super.onCleared()

    }
    fun getYouMayLikeArgs(cityId: String?): Single<EventListArgs> {
        // Arguments for the YOU_MAY_LIKE list use black button text and the ic_black_displayed_up
        // drawable, where the other sections use white text.
        val args = EventListArgs(
            section = EventSection.YOU_MAY_LIKE,

            title = R.string.youMayLike,
            buttonTextColorRes = R.color.neutral_black,
            buttonDrawableRes = R.drawable.ic_black_displayed_up,
            backgroundColor = null
        )
        return Single.just(args)
    }

    fun getHappeningNowArgs(cityId: String?): Single<EventListArgs> {
        val args = EventListArgs(
            section = EventSection.HAPPENING_NOW,
            title = R.string.happening_now,
            buttonTextColorRes = R.color.white,
            buttonDrawableRes = R.drawable.ic_displayed_up,
            backgroundColor = null
        )
        return Single.just(args)
    }

    fun getLookupArgs(item: Lookup, color: String): Single<EventListArgs> {
        // The item's colour gets a # prefix; when it is null the given colour is used unchanged.
        // For example, "FF0000" gives "#FF0000".
        val backgroundColor = ("#" + item.backgroundColor).let {
            if (item.backgroundColor == null) color else it
        }
        // Category lists use the ALL section with an empty title and carry the tapped category.
        val args = EventListArgs(
            section = EventSection.ALL,
            title = R.string.emptyString,
            category = item,
            buttonTextColorRes = R.color.white,
            buttonDrawableRes = R.drawable.ic_displayed_up,
            backgroundColor = backgroundColor
        )
        return Single.just(args)
    }

    fun getNearByArgs(cityId: String?): Single<EventListArgs> {
        val args = EventListArgs(
            section = EventSection.NEAR_BY,
            title = R.string.near_by,
            buttonTextColorRes = R.color.white,
            buttonDrawableRes = R.drawable.ic_displayed_up,
            backgroundColor = null
        )
        return Single.just(args)
    }
}

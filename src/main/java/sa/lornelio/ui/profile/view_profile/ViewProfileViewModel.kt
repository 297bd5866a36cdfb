/*
 * Drives the profile screen: it loads the user's profile through the repository, reduces each
 * response to one Resource and publishes it on a BehaviorSubject that the screen observes. Every
 * load goes from fetchProfile to repository.getUserProfile and then to handleResponse.
 * handleResponse decides whether the result replaces the stored userProfileStatus and is pushed,
 * or is only posted as a message. getProfile picks what to show from that stored status and from
 * lastLocation, which updateLocation must set before a first load is fetched. The class also
 * builds the theme, the set-interests arguments and the event-list JSON, each as a one-shot
 * Single, and ends with aliases under the names the screen calls.
 */
package sa.lornelio.ui.profile.view_profile

import android.location.Location
import app.base.BaseViewModel
import app.base.ShareSupport
import app.util.IntentHelper as ErrorLogger
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProfileBackground
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.talviro.ids.R

class ViewProfileViewModel(private val repository: ViewProfileRepository)
    : BaseViewModel(), ShareSupport {

    /**
     * Last result kept by handleResponse or handleError; null until the first one. getProfile,
     * getCachedProfile and getSetInterestsStatus read it.
     */
    private var userProfileStatus: Resource<GetUserProfileResponse>? = null
    /**
     * Set only by updateLocation. While it is null, requests go out without coordinates and
     * getProfile starts no first fetch.
     */
    private var lastLocation: Location? = null
    /**
     * Being a BehaviorSubject, it gives each new subscriber the latest pushed status first;
     * getProfile relies on this by pushing before it returns the subject.
     */
    private val profileSubject = BehaviorSubject.create<Resource<GetUserProfileResponse>>()

    /**
     * Uses the repository's ask-permission flag as the loading value: the flag toggles the main
     * progress and is emitted on loadingSubject, which also feeds showRequestLocation below.
     */
    private fun updateLoading() {
        val inLoading = repository.isLoggedIn()
        showProgress(inLoading, ProgressType.MAIN_PROGRESS)
        loadingSubject.onNext(inLoading)
    }

    /**
     * Ids 0 to 3 are compared with the stored theme index in getThemeData; each entry pairs its id
     * with three drawables.
     */
    private fun getThemeList(): List<ProfileBackground> {
        return listOf(
                ProfileBackground(
                        0,
                        R.drawable.theme_green,
                        R.drawable.bg_gradient_profile_green,
                        R.drawable.ic_profile_circles_green),
                ProfileBackground(
                        1,
                        R.drawable.theme_blue,
                        R.drawable.bg_gradient_profile_blue,
                        R.drawable.ic_profile_circles_blue),
                ProfileBackground(
                        2,
                        R.drawable.theme_purple_and_red,
                        R.drawable.bg_gradient_profile_purple_and_red,
                        R.drawable.ic_profile_circles_purple_and_red),
                ProfileBackground(
                        3,
                        R.drawable.theme_orange,
                        R.drawable.bg_gradient_profile_orange,
                        R.drawable.ic_profile_circles_orange)
        )
    }

    /**
     * Returns the first theme whose id equals the stored index; for example, a stored 2 gives the
     * purple-and-red entry. An index outside 0 to 3 throws NoSuchElementException from this call
     * itself, not as a Single error.
     */
    fun getThemeData(): Single<ProfileBackground> {
        for (theme in getThemeList()) {
            if (theme.id == repository.getThemeIndex()) {
                return Single.just(theme)
            }

        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")

    }

    fun getLoading() = loadingSubject


    fun getSetInterestsStatus(): Single<Resource<SetInterestsArguments>> {

        // Arguments are built only from a successful stored profile with at least one interest.
        // Any other state, including no load yet, yields an Error with the unexpected-error title.
        if (userProfileStatus?.isSuccess == true && !userProfileStatus?.data?.interests.isNullOrEmpty()) {
            val points = userProfileStatus?.data?.interests

            // Passes the stored interests, the profile nav graph id and the profile's
            // notifications flag; the other positional values are fixed.
            val setInterestsArguments = SetInterestsArguments(
                    true,
                    null,
                    true,
                    null,
                    points,
                    R.id.profile_nav_graph,
                    userProfileStatus?.data?.isAllNotificationsShouldRecived
            )

            return Single.just(Resource.Success(setInterestsArguments))
        }


        return Single.just(Resource.Error(
                placeholder = Placeholder.ServerError(TextResource(R.string.unexpected_error_title))))
    }

    @Suppress("unused")
    fun getProfile(): Observable<Resource<GetUserProfileResponse>> {
        // There are four cases. With no stored status and no location, it shows loading, pushes
        // Idle and starts no fetch. With no stored status but a location, it fetches. An
        // Unauthorized status pushes Idle and then fetches again. Any other status is pushed again
        // as it stands. A merged fetch sends its request only when the returned Observable is
        // subscribed.
        return if (userProfileStatus == null) {
            if (lastLocation == null) {
                updateLoading()
                pushStatus(Resource.Idle())
                profileSubject.hide()

            } else {
                profileSubject.mergeWith(fetchProfile(ProgressType.MAIN_PROGRESS))
            }

        } else {
            if (userProfileStatus!!.isUnauthorized) {
                pushStatus(Resource.Idle())
                profileSubject
                        .mergeWith(fetchProfile(ProgressType.MAIN_PROGRESS))

            } else {
                pushStatus(userProfileStatus!!)
                profileSubject.hide()
            }
        }
    }

    /**
     * A one-shot snapshot, not a stream: the stored status when it holds profile data, otherwise
     * Idle.
     */
    fun getCachedProfile(): Observable<Resource<GetUserProfileResponse>> {
        return if (userProfileStatus?.data != null) {

            Observable.just(userProfileStatus)


        } else {

            Observable.just(Resource.Idle())
        }

    }


    /**
     * Runs the same fetch as a location update, but with full-screen progress, and keeps the
     * current lastLocation.
     */
    fun reloadProfile(): Completable {
        return fetchProfile(ProgressType.FULL_PROGRESS)
    }

    /**
     * Clears the ask-permission flag that isLoggedIn and updateLoading read.
     */
    fun resetLoginState() {
        repository.setLoggedIn(false)
    }

    private fun handleResponse(response: Resource<ApiResponse<GetUserProfileResponse>>) {

        // Reduces the wrapped API response to a profile Resource; only VALID can yield Success,
        // through mapResponse.
        val result: Resource<GetUserProfileResponse> = when (resolveState(response)) {
            ResourceStatus.VALID -> {

                mapResponse(response)

            }

            ResourceStatus.NOT_AUTHORIZED -> {
                Resource.Unauthorized(
                        placeholder = Placeholder.NotAuthorized())
            }

            ResourceStatus.NO_NETWORK -> {
                Resource.NoNetwork(
                        placeholder = Placeholder.Offline())
            }

            ResourceStatus.SERVER_ERROR -> {
                mapServerError(response)
            }
            ResourceStatus.ERROR -> {
                Resource.Error(
                        placeholder = Placeholder.ServerError())

            }

            ResourceStatus.IDLE -> {
                Resource.Idle()
            }

            else -> {
                Resource.Error(
                        placeholder = Placeholder.ServerError())
            }

        }

        // The status is stored before the checks only when it keeps no loaded profile from being
        // replaced. So isProfileMissing below tests a kept earlier profile.
        if (result.isSuccess || isProfileMissing()) setUserProfileStatus(result)

        // Example: with a loaded profile stored, a NoNetwork result is neither stored nor pushed,
        // so the screen keeps the profile and only the Offline subtitle is posted as a message.
        // With nothing loaded, the same result is stored and pushed, and the screen shows its
        // placeholder. An Idle result in that first case posts nothing.
        when {
            result.isSuccess -> {
                setUserProfileStatus(result)
                pushStatus(result)
            }
            isProfileMissing() -> {

                setUserProfileStatus(result)
                pushStatus(result)
            }
            !result.isIdle -> {
                postMessage(result.placeholder?.subtitle)
            }
        }

    }

    /**
     * Success needs the inner payload; a valid response without it becomes Empty with the
     * no-results title.
     */
    private fun mapResponse(response: Resource<ApiResponse<GetUserProfileResponse>>): Resource<GetUserProfileResponse> {

        return if (response.data?.data != null) {
            val profileResponse = response.data?.data!!
            // Marks every interest as non-checkable on this same object before it is wrapped.
            resetInterestsCheckable(profileResponse)

            Resource.Success(profileResponse)
        } else {
            Resource.Empty(
                    placeholder = Placeholder.NoResults(
                            TextResource(R.string.no_results_title)))
        }


    }

    /**
     * Uses the server's message as the placeholder text when it is non-empty, and the generic
     * server-error placeholder otherwise.
     */
    private fun mapServerError(response: Resource<ApiResponse<GetUserProfileResponse>>?): Resource<GetUserProfileResponse> {
        return if (response != null) {

            if (response.data?.serverMessage.isNullOrEmpty()) {


                Resource.ServerFailure(
                        placeholder = Placeholder.ServerError())
            } else {

                Resource.ServerFailure(
                        placeholder = Placeholder.ServerError(TextResource(response.data?.serverMessage)))
            }

        } else
            defaultErrorStatus()


    }

    /**
     * Stores the location before fetching, so this request and every later one, including reloads,
     * carry its coordinates; a null location clears them.
     */
    fun updateLocation(location: Location?): Completable {

        this.lastLocation = location
        return fetchProfile(ProgressType.MAIN_PROGRESS)

    }

    private fun showProgress(progressType: ProgressType) {
        showProgress(true, progressType)
        setProgress(false)
    }

    private fun hideProgress(progressType: ProgressType) {
        showProgress(false, progressType)

    }



    private fun setUserProfileStatus(i: Resource<GetUserProfileResponse>?) {
        userProfileStatus = i
    }


    /**
     * The cancel under the shared tag and the repository's network check both run when this is
     * called; progress appears only on subscribe. On failure, doOnError hides progress and logs,
     * then onErrorReturn runs handleError. So the Completable completes normally and the failure
     * reaches the screen as a pushed status.
     */
    private fun fetchProfile(progressType: ProgressType): Completable {
        repository.cancelRequests("GET_USER_PROFILE")

        return repository.getUserProfile("GET_USER_PROFILE", lastLocation?.latitude, lastLocation?.longitude)

                .doOnSubscribe { showProgress(progressType) }
                .map { resourceResponse: Resource<ApiResponse<GetUserProfileResponse>> ->
                    handleResponse(resourceResponse)

                }
                .doOnError { throwable -> handleLoadError(throwable, progressType) }
                .doOnSuccess { hideProgress(progressType) }
                .onErrorReturn { e -> handleError(e, progressType) }
                .ignoreElement()

    }

    /**
     * Replaces the stored status with a generic Error, even when a profile was loaded, and pushes
     * it.
     */
    private fun handleError(e: Throwable, progressType: ProgressType) {
        ErrorLogger.logThrowable(e)
        showProgress(false, progressType)
        setUserProfileStatus(Resource.Error(placeholder = Placeholder.ServerError()))

        pushStatus(userProfileStatus!!)
    }


    private fun pushStatus(status: Resource<GetUserProfileResponse>) {
        profileSubject.onNext(status)
    }

    override fun onCleared() {
        // Repository requests are cancelled before the base cleanup runs.
        repository.cancelAll()
        super.onCleared()
    }

    private fun handleLoadError(throwable: Throwable, progressType: ProgressType) {
        showProgress(false, progressType)
        ErrorLogger.logThrowable(throwable)
    }


    /**
     * True before any result is stored, and whenever the stored result carries no profile data.
     */
    private fun isProfileMissing() = userProfileStatus == null || userProfileStatus?.data == null


    private fun defaultErrorStatus(): Resource<GetUserProfileResponse> {
        return Resource.Error(
                placeholder = Placeholder.ServerError())
    }


    /**
     * Sets isCheckable to false on each interest and rebuilds the list from the same Lookup
     * objects. This changes the passed profile itself, and the returned reference is that same
     * object.
     */
    private fun resetInterestsCheckable(profileResponse: GetUserProfileResponse):GetUserProfileResponse {


        if(profileResponse.interests != null){
            val interests = ArrayList<Lookup>()
            for (lookup in profileResponse.interests!!) {
                lookup.isCheckable = false
                interests.add(lookup)
            }
            profileResponse.interests = interests
        }

        return profileResponse
    }

    fun loadEvent(item: Event, addView: Boolean = true): Single<Resource<Event>> {
        // Wraps the item as Success when it has an id, otherwise returns a server-error
        // placeholder.
        return if (item.id != null) {

            Single.just(Resource.Success(item))
        } else {
            Single.just(Resource.Error(placeholder = Placeholder.ServerError()))

        }
    }

    fun loadVenue(item: VenueItem): Single<Resource<VenueItem>> {
        // Uses the same id check as loadEvent, with the server-error subtitle as the error text.
        return if (item.id != null) {
            Single.just(Resource.Success(item))
        } else {
            Single.just(Resource.Error(
                    placeholder = Placeholder.ServerError(TextResource(R.string.server_error_subtitle))))
        }

    }

    fun buildEventArgsJson(item: Lookup, color: String): Single<Resource<String>> {
        // The item's own colour is prefixed with "#", so "112233" becomes "#112233"; without one,
        // the given colour is used unchanged.
        val background = if (item.backgroundColor != null) {
            "#${item.backgroundColor}"
        } else {
            color
        }
        // With an id, serialises EventListArgs for the all-events section to JSON with Gson;
        // without one, returns an Error.
        return if (item.id != null) {

            // Copy only id, title and selected icon into the navigation argument
            val lookupStripped = Lookup(id = item.id, title = item.title, SelectedIcon = item.selectedIcon)

            val eventListArgs = EventListArgs(EventSection.ALL,
                    R.string.emptyString, lookupStripped, R.color.white, R.drawable.ic_displayed_up,
                    backgroundColorRes = background)
            val argsJson = Gson().toJson(eventListArgs)
            Single.just(Resource.Success(argsJson))
        } else {
            Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.unexpected_error_title))))

        }
    }

    // The names the profile screen uses for the members above
    @get:JvmName("loadingState")
    val loading get() = stateSubject
    /**
     * autoConnect(0) subscribes to loadingSubject at once, and replay(1) keeps its latest value
     * for any later subscriber.
     */
    private val requestLocation = loadingSubject.replay(1).autoConnect(0)
    val showRequestLocation get() = requestLocation
    val showMessageSubject get() = messageSubject
    val error get() = progressSubject
    /**
     * Each read calls reloadProfile() again, which calls cancelRequests and builds a new fetch.
     */
    val reloadProfile: Completable get() = reloadProfile()
    fun getProfileBackground() = getThemeData()
    fun refreshLocation(location: Location?) = updateLocation(location)
    fun getUserProfile() = getProfile()
    fun getShareIntent(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)
    fun getShareData(event: Event) = ShareSupport.ShareUtils.createEventShare(this, event)
    fun onVenueSelected(item: VenueItem) = loadVenue(item)
    fun onEventSelected(item: Event, addView: Boolean = true) = loadEvent(item, addView)
    fun getSetInterestsArguments() = getSetInterestsStatus()
    fun getUserProfileForEdit() = getCachedProfile()
    fun onInterestSelected(item: Lookup, color: String) = buildEventArgsJson(item, color)
}

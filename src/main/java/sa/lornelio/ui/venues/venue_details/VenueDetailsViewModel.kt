/*
 * Loads one venue's details through the repository, stores the latest result in venueDetailsStatus
 * and pushes it to the screen through venueDetailsSubject. Most other public methods read from
 * that stored result and wrap what they find in a Single of Resource.Success or Resource.Error.
 * Before a load has stored data, they take their Error, Unauthorized or throwing branch. The
 * extension properties at the end expose these methods under the names the screen reads.
 */
package sa.lornelio.ui.venues.venue_details

import android.content.Context
import android.content.Intent
import app.base.BaseViewModel
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.lornelio.data.models.venues.VenueAction
import sa.lornelio.data.models.venues.VenueDetails
import sa.talviro.ids.R

class VenueDetailsViewModel(
    context: Context,
    private val mVenueDetailsRepository: VenueDetailsRepository,
    private val venueId: Int
) : BaseViewModel() {

    /**
     * Null until the first load ends; getVenueDetailsObservable uses that null to choose between
     * fetching and replaying.
     */
    private var venueDetailsStatus: Resource<VenueDetails>? = null
    /**
     * A BehaviorSubject replays the last published status to each new subscriber, so a screen that
     * subscribes again gets the current state at once.
     */
    private val venueDetailsSubject = BehaviorSubject.create<Resource<VenueDetails>>()
    /**
     * Reading it through getActionPendingOnLogin before it is assigned throws
     * UninitializedPropertyAccessException when that method is called, not when the Single is
     * subscribed.
     */
    lateinit var actionPendingOnLogin: VenueAction
    /**
     * A PublishSubject sends favorite flags only to current subscribers; a flag emitted before
     * subscription is not replayed.
     */
    private val loginSubject = PublishSubject.create<Boolean>()
    /**
     * Checked only by getMapLocation; getMapIntent does not read it.
     */
    private var mapEnabled = false

    /**
     * Replaces the cached flag with IntentHelper.isNotTrue of its current value and then emits the
     * new flag. With no loaded details, the !! on the flag throws NullPointerException.
     */
    fun updateFavorite() {
        venueDetailsStatus?.data?.let {
            it.isFavorite = IntentHelper.isNotTrue(venueDetailsStatus?.data?.isFavorite)
        }
        loginSubject.onNext(venueDetailsStatus?.data?.isFavorite!!)
    }

    fun setMapEnabled(mapEnabled: Boolean) {
        this.mapEnabled = mapEnabled
    }

    /**
     * A null list and an empty list both give Error with a NoResults placeholder, so an empty list
     * never arrives as Success.
     */
    fun getBookingUrls(): Single<Resource<ArrayList<String>>> =
        if (!venueDetailsStatus?.data?.bookingURLs.isNullOrEmpty()) {
            Single.just(Resource.Success(venueDetailsStatus?.data?.bookingURLs))
        } else {
            Single.just(Resource.Error(placeholder = Placeholder.NoResults(TextResource(R.string.booking_urls_error))))
        }


    /**
     * Success needs the map enabled and both coordinates non-null. For example, a latitude of 24.7
     * with a null longitude gives Error with a ServerError placeholder.
     */
    fun getMapLocation(): Single<Resource<Pair<Double, Double>>> =
        if (mapEnabled && venueDetailsStatus?.data?.latitude != null && venueDetailsStatus?.data?.longitude != null)
            Single.just(
                Resource.Success(
                    Pair(
                        venueDetailsStatus?.data?.latitude!!,
                        venueDetailsStatus?.data?.longitude!!
                    )
                )
            )
        else
            Single.just(Resource.Error(placeholder = Placeholder.ServerError()))


    /**
     * The owner id is widened to Long. Missing details, a missing owner or a missing id all give
     * Error with NoResults.
     */
    fun getVenueOwnerId(): Single<Resource<Long>> =
        venueDetailsStatus?.data?.venueOwner?.id?.let {
            Single.just(Resource.Success(it.toLong()))
        } ?: Single.just(Resource.Error(placeholder = Placeholder.NoResults()))

    private fun setVenueDetailsStatus(status: Resource<VenueDetails>) {
        venueDetailsStatus = status
    }

    /**
     * Login is checked first, so a logged-out user gets Unauthorized even when details are loaded.
     * A logged-in user with no id gets Error, and a missing myRating is sent as 0.0.
     */
    fun getIdAndRating(): Single<Resource<Pair<Int, Double>>> {
        return if (mVenueDetailsRepository.isLoggedIn()) venueDetailsStatus?.data?.id?.let { it ->
            val rating = venueDetailsStatus?.data?.myRating ?: 0.0
            Single.just(
                Resource.Success(
                    data = Pair(it, rating)
                )
            )
        } ?: Single.just(Resource.Error(placeholder = Placeholder.ServerError())) else Single.just(Resource.Unauthorized())
    }

    fun refreshVenueDetails(): Completable {
        return fetchVenueDetails(ProgressType.MAIN_PROGRESS)
    }

    /**
     * Cancels requests under the same tag before issuing the new one. In the chain, progress shows
     * on subscribe and map stores and publishes the status. On failure, doOnError hides progress
     * and logs, then onErrorReturn publishes an Error status, so the Completable completes instead
     * of failing. ignoreElement drops the mapped value.
     */
    private fun fetchVenueDetails(progressType: ProgressType): Completable {
        mVenueDetailsRepository.cancelRequests("GET_VENUE_DETAILS")
        return mVenueDetailsRepository.loadVenueDetails("GET_VENUE_DETAILS", venueId)
            .doOnSubscribe { showProgress(progressType) }
            .map(::mapVenueDetailsResponse)
            .doOnError { e -> handleError(e, progressType) }
            .doOnSuccess { hideProgress(progressType) }
            .onErrorReturn { e ->
                onDetailsError(e, progressType)
            }.ignoreElement()
    }

    /**
     * If either the outer or the inner data is null, the result is Empty with the no_results_title
     * placeholder rather than Error.
     */
    private fun mapVenueDetails(response: Resource<ApiResponse<VenueDetails>>): Resource<VenueDetails> {
        (response.data?.data)?.let {
            return Resource.Success(it)
        } ?: return Resource.Empty(placeholder = Placeholder.NoResults(TextResource(R.string.no_results_title)))
    }

    private fun publishStatus(status: Resource<VenueDetails>) {
        venueDetailsSubject.onNext(status)
    }

    /**
     * Turns the state from resolveState into a Resource. For SERVER_ERROR, the server's own
     * message is used as the subtitle when present, and the default string otherwise.
     */
    private fun mapVenueDetailsResponse(response: Resource<ApiResponse<VenueDetails>>) {
        val status = resolveState(response)

        val newStatus: Resource<VenueDetails> = when (status) {
            ResourceStatus.VALID -> mapVenueDetails(response)
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.SERVER_ERROR -> {
                Resource.ServerFailure(
                    placeholder = Placeholder.ServerError(
                        subtitle = TextResource(
                            response.data?.serverMessage ?: R.string.server_error_subtitle
                        )
                    )
                )
            }
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            else -> Resource.Error(placeholder = Placeholder.ServerError())
        }

        // The status is stored before it is published, so getters called from a subscriber's
        // reaction already see the new data.
        setVenueDetailsStatus(newStatus)
        publishStatus(newStatus)
    }

    private fun hideProgress(progressType: ProgressType) {
        showProgress(false, progressType)
    }

    /**
     * The lateinit property already makes a JVM getter getActionPendingOnLogin() with no
     * parameters; without the different JVM name, the two would clash.
     */
    @JvmName("actionPendingOnLoginSingle")
    fun getActionPendingOnLogin() = Single.just(this.actionPendingOnLogin)

    /**
     * An empty URL gives Error with image_error. An index outside the list is passed straight to
     * the list's get.
     */
    fun getGalleryImageUrl(index: Int): Single<Resource<String>> {
        return venueDetailsStatus?.data?.galleryImagesURLs?.get(index)?.takeIf { it.isNotEmpty() }?.let {
            Single.just(Resource.Success(it))
        } ?: Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.image_error))))
    }

    /**
     * showNoPlaceholder(false) calls setProgress(false), which clears any earlier error state
     * before the new load.
     */
    private fun showProgress(progressType: ProgressType) {
        showProgress(true, progressType)
        showNoPlaceholder(false)
    }

    private fun handleError(e: Throwable, progressType: ProgressType) {
        showProgress(false, progressType)
        IntentHelper.logThrowable(e)
    }

    /**
     * Publishes a generic ServerError status so subscribers leave the loading state instead of
     * waiting.
     */
    private fun onDetailsError(e: Throwable, progressType: ProgressType) {
        IntentHelper.logThrowable(e)
        hideProgress(progressType)
        setVenueDetailsStatus(Resource.Error(placeholder = Placeholder.ServerError()))
        publishStatus(venueDetailsStatus!!)
    }

    /**
     * Needs a non-empty webUrl; a null or empty one gives Error with share_venue_url_error.
     */
    fun setShareIntent(): Single<Resource<Intent>> {
        if (!venueDetailsStatus?.data?.webUrl.isNullOrEmpty()) {
            return Single.just(
                Resource.Success(
                    IntentHelper.createShareIntent(
                        venueDetailsStatus?.data?.webUrl!!
                    )
                )
            )
        }
        return Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.share_venue_url_error))))
    }

    /**
     * Needs latitude, longitude and name all non-null; the mapEnabled flag is not checked here.
     */
    fun getMapIntent(): Single<Resource<Intent>> {
        if (venueDetailsStatus?.data?.latitude != null && venueDetailsStatus?.data?.longitude != null
            && venueDetailsStatus?.data?.name != null
        ) {
            return Single.just(
                Resource.Success(
                    IntentHelper.createMapIntent(
                        venueDetailsStatus?.data?.latitude!!,
                        venueDetailsStatus?.data?.longitude!!,
                        venueDetailsStatus?.data?.name!!
                    )
                )
            )
        }
        return Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.map_venue_location_error))))
    }

    /**
     * Changes the cached details in place and publishes nothing, so subscribers see the new values
     * only on a later read or replay.
     */
    fun updateRating(rateResponse: RateResponse) {
        venueDetailsStatus?.data?.currentUsersRating = rateResponse.contentRate
        venueDetailsStatus?.data?.myRating = rateResponse.userRate
    }

    /**
     * A null or empty email gives Error with data_not_available.
     */
    fun getEmailIntent(): Single<Resource<Intent>> =
        if (!venueDetailsStatus?.data?.email.isNullOrEmpty())
            Single.just(Resource.Success(IntentHelper.createEmailIntent(venueDetailsStatus?.data?.email!!)))
        else Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.data_not_available))))



    /**
     * Checks first that the list is non-empty, then reads the element at position; a null element
     * also gives Error.
     */
    fun getMobileNumberIntent(position: Int): Single<Resource<Intent>> =
        if (!venueDetailsStatus?.data?.mobileNumbers.isNullOrEmpty())
        venueDetailsStatus?.data?.mobileNumbers?.get(position).let {
            if (it != null)
            Single.just(Resource.Success(IntentHelper.createDialIntent(it)))
            else Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.data_not_available))))
        }
        else Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.data_not_available))))


    /**
     * Only null is rejected, so an empty floorMap string still comes back as Success.
     */
    fun getFloorMapUrl(): Single<Resource<String>> =
        if (venueDetailsStatus?.data?.floorMap != null)
            Single.just(Resource.Success(venueDetailsStatus?.data?.floorMap))
        else Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.floor_map_error))))

    fun getSpecialOccasions(): Single<Resource<ArrayList<SpecialOccasion>>> =
        if (!venueDetailsStatus?.data?.specialOccasions.isNullOrEmpty())
            Single.just(Resource.Success(venueDetailsStatus?.data?.specialOccasions))
        else Single.just(Resource.Error(placeholder = Placeholder.NoResults()))


    /**
     * On the first call the subject is merged with the fetch, so the fetch starts on subscribe and
     * its status arrives through the subject. The Completable adds no items of its own. Later
     * calls republish the cached status and return the subject behind hide() without fetching.
     */
    fun getVenueDetailsObservable(): Observable<Resource<VenueDetails>> {
        return if (venueDetailsStatus == null)
            venueDetailsSubject.mergeWith(fetchVenueDetails(ProgressType.MAIN_PROGRESS))
        else {
            // An unauthorized result is reloaded instead of being replayed
            if (venueDetailsStatus!!.isUnauthorized) {
                // Idle is published first, so the subject's replay gives Idle rather than the
                // stale Unauthorized while the reload runs.
                publishStatus(Resource.Idle())
                venueDetailsSubject.mergeWith(fetchVenueDetails(ProgressType.MAIN_PROGRESS))
            } else {
                publishStatus(venueDetailsStatus!!)
                venueDetailsSubject.hide()

            }
        }
    }

    /**
     * Unlike the other getters, this result is not wrapped in a Resource. With no loaded id, the
     * !! throws while the Single is being built.
     */
    fun getIdAndFavorite(): Single<Pair<Int, Boolean>> =
            Single.just(Pair(venueDetailsStatus?.data?.id!!, venueDetailsStatus?.data?.isFavorite ?: false))

    /**
     * Returns the subject itself, so callers can push values into it as well as subscribe.
     */
    fun getLoginSubject() = loginSubject

    /**
     * A blank URL, such as one made only of spaces, counts as missing, as do null and empty.
     */
    fun getRegistrationUrl(): Single<Resource<String>> =
        if (!venueDetailsStatus?.data?.registrationUrl.isNullOrBlank())
            Single.just(Resource.Success(venueDetailsStatus?.data?.registrationUrl))
        else Single.just(Resource.Error(placeholder = Placeholder.ServerError(TextResource(R.string.register_url_error))))


    /**
     * Reads the login state once, when the method is called, not when the Single is subscribed.
     */
    fun isUserLoggedIn() = Single.just(mVenueDetailsRepository.isLoggedIn())


    /**
     * Repository requests are cancelled before the base class clears its own state.
     */
    override fun onCleared() {
        mVenueDetailsRepository.cancelAll()
        super.onCleared()
    }

    // The error view is the placeholder; hiding it clears the error state.
    private fun showNoPlaceholder(visible: Boolean) = setProgress(visible)

}

// The names the venue details screen reads these by.
val VenueDetailsViewModel.errorSubject get() = progressSubject
/**
 * Each property getter calls its method again on every read, so each read builds a new Single from
 * the current cache.
 */
val VenueDetailsViewModel.floorMapUrl get() = getFloorMapUrl()
val VenueDetailsViewModel.mapIntent get() = getMapIntent()
val VenueDetailsViewModel.isUserLoggedIn get() = isUserLoggedIn()
val VenueDetailsViewModel.shareIntent get() = setShareIntent()
val VenueDetailsViewModel.mailIntent get() = getEmailIntent()
val VenueDetailsViewModel.mapLocation get() = getMapLocation()
val VenueDetailsViewModel.registrationUrl get() = getRegistrationUrl()
val VenueDetailsViewModel.specialOccasions get() = getSpecialOccasions()
val VenueDetailsViewModel.favoriteSubject get() = getLoginSubject()
val VenueDetailsViewModel.idAndFavorite get() = getIdAndFavorite()
val VenueDetailsViewModel.idAndRating get() = getIdAndRating()
val VenueDetailsViewModel.venueOwnerId get() = getVenueOwnerId()
val VenueDetailsViewModel.venueDetailsObservable get() = getVenueDetailsObservable()
val VenueDetailsViewModel.bookingUrls get() = getBookingUrls()

/**
 * After a login the venue is fetched again, so its details (the user's own rating among them) are
 * the logged-in user's.
 */
fun VenueDetailsViewModel.rateAfterLogin() = refreshVenueDetails()

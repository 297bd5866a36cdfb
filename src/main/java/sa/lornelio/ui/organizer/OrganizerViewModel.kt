/*
 * Holds the organizer screen's state: it loads one organizer through OrganizerRepository, turns
 * each response into a Status<Organizer>, stores it in mOrganizerDataStatus and pushes it through
 * a BehaviorSubject. getOrganizerObservable starts a load on first use and replays the cached
 * status afterwards. The intent and link getters read only the stored status, so they return a
 * data-not-available Error until a load has stored organizer data. Progress is shown when a load
 * subscribes and hidden on success or failure.
 */
package sa.lornelio.ui.organizer

import android.content.Intent
import app.base.BaseViewModel
import app.base.ShareSupport
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Organizer
import sa.talviro.ids.R

class OrganizerViewModel(
    private val mOrganizerRepository: OrganizerRepository,
    private val organizerId : Int,
    private val toolBarTitle: Int
) : BaseViewModel(), ShareSupport {

    /**
     * Last status stored by a load; null means no load has finished yet, which makes
     * getOrganizerObservable start one.
     */
    private var mOrganizerDataStatus: Status<Organizer>? = null

    /**
     * Keeps the latest status and replays it to each new subscriber, so a re-subscribing screen
     * gets the current state at once.
     */
    private var mOrganizerDataObservable = BehaviorSubject.create<Status<Organizer>>()

    /**
     * Example: a valid response whose ApiResponse.data is null becomes Empty with the no-results
     * placeholder instead of Success.
     */
    private fun toOrganizerStatus(resource: Status<ApiResponse<Organizer>>): Status<Organizer> =
            resource.data?.data?.let { Status.Success(it) }
                    ?: Status.Empty(placeholder = Placeholder.NoResults(title = TextResource(R.string.no_results_title)))

    private fun setOrganizerStatus(status: Status<Organizer>) {
        mOrganizerDataStatus = status
    }

    private fun emitOrganizerStatus(status: Status<Organizer>) {
        mOrganizerDataObservable.onNext(status)
    }

    /**
     * Returns Unit: this map step exists for its side effect of storing then emitting, and its
     * value is dropped by ignoreElement in loadOrganizer.
     */
    private fun mapOrganizerDataResponse(f: Status<ApiResponse<Organizer>>) {
        val status = f.resolveState()
        val resource: Status<Organizer> = when(status) {
            ResourceStatus.VALID -> toOrganizerStatus(f)
            ResourceStatus.NOT_AUTHORIZED -> Status.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Status.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> {
                // Uses the server's message when the response carries one, otherwise the default
                // server-error subtitle.
                val placeHolder = Placeholder.Error(subtitle = TextResource(f.data?.serverMessage ?: R.string.server_error_subtitle))
                Status.ServerFailure(placeholder = placeHolder)
            }
            ResourceStatus.ERROR -> Status.Error(placeholder = Placeholder.Error())
            ResourceStatus.IDLE -> Status.Idle()
            else -> Status.Error(placeholder = Placeholder.Error())
        }
        // Storing before emitting lets a subscriber that reacts to the emission already read the
        // new status through the getters.
        setOrganizerStatus(resource)
        emitOrganizerStatus(resource)
    }

    private fun showProgress(progress: ProgressType) {
        showProgress(true, progress)
        setProgress(false)
    }

    private fun hideProgress(progress: ProgressType) {
        showProgress(false, progress)
    }

    private fun handleError(e: Throwable, progress: ProgressType) {
        showProgress(false, progress)
        IntentHelper.logThrowable(e)
    }

    /**
     * Runs from onErrorReturn, after doOnError has run handleError; it replaces the stored status
     * with a generic Error and emits it, so subscribers see an error state instead of a stream
     * error.
     */
    private fun handleErrorState(e: Throwable, progress: ProgressType) {
        IntentHelper.logThrowable(e)
        showProgress(false, progress)
        setOrganizerStatus(Status.Error(placeholder = Placeholder.Error()))
        emitOrganizerStatus(mOrganizerDataStatus!!)
    }

    /**
     * Every failure becomes an Error status through onErrorReturn, so the returned Completable
     * completes normally; the status itself travels through the subject, not the Completable.
     */
    private fun loadOrganizer(progress: ProgressType): Completable {
        // Calls cancelRequests with the same tag that fetchOrganizer receives, before the new
        // request is built.
        mOrganizerRepository.cancelRequests("GET_HOME_EVENTS")
        return mOrganizerRepository.fetchOrganizer("GET_HOME_EVENTS",organizerId)
                .doOnSubscribe { showProgress(progress) }
                .map(MappingFunction(::mapOrganizerDataResponse))
                .doOnError { handleError(it, progress) }
                .doOnSuccess { hideProgress(progress) }
                .onErrorReturn { handleErrorState(it, progress) }
                .ignoreElement()
    }

    /**
     * converts [url] to its view intent or returns a data-not-available error
     */
    private fun intentForUrl(url: String?): Single<Status<Intent>> = url?.let {
        Single.just(Status.Success(IntentHelper.createViewIntent(it)))
    } ?: Single.just(Status.Error(
            placeholder = Placeholder.Error(title = TextResource(R.string.data_not_available))
    ))

    /**
     * With no stored status or no email, the Single emits an Error with the data-not-available
     * title.
     */
    fun getEmailIntent(): Single<Status<Intent>> = mOrganizerDataStatus?.data?.email?.let {
        Single.just(Status.Success(IntentHelper.createEmailIntent(it)))
    } ?: Single.just(Status.Error(
            placeholder = Placeholder.Error(title = TextResource(R.string.data_not_available))
    ))

    fun getWebsiteIntent(): Single<Status<Intent>> {
        // Builds the view intent from the facebook field of the stored organizer.
        return intentForUrl(mOrganizerDataStatus?.data?.facebook)
    }

    fun getLinkIntent(): Single<Status<Intent>> {
        // Uses the instagram field.
        return intentForUrl(mOrganizerDataStatus?.data?.instagram)
    }

    /**
     * Landline and mobile numbers both become dial intents.
     */
    fun getLandlineIntent(): Single<Status<Intent>> = mOrganizerDataStatus?.data?.landline?.let {
        Single.just(Status.Success(IntentHelper.createDialIntent(it)))
    } ?: Single.just(Status.Error(
            placeholder = Placeholder.Error(title = TextResource(R.string.data_not_available))
    ))

    fun getMobileIntent(): Single<Status<Intent>> = mOrganizerDataStatus?.data?.mobile?.let {
        Single.just(Status.Success(IntentHelper.createDialIntent(it)))
    } ?: Single.just(Status.Error(
            placeholder = Placeholder.Error(title = TextResource(R.string.data_not_available))
    ))

    /**
     * returns observable that emits [Organizer] status
     */
    fun getOrganizerObservable(): Observable<Status<Organizer>> {
        // Three cases: no status yet starts the first load; an Unauthorized status emits Idle and
        // loads again; any other status is re-emitted without a request.
        return when (val status = mOrganizerDataStatus) {
            // Merging the load into the subject means subscribing triggers the request while
            // statuses arrive through the subject, which never completes.
            null -> mOrganizerDataObservable.mergeWith(loadOrganizer(ProgressType.MAIN_PROGRESS))
            else -> {
                if (status.isUnauthorized) {
                    emitOrganizerStatus(Status.Idle())
                    mOrganizerDataObservable.mergeWith(loadOrganizer(ProgressType.MAIN_PROGRESS))
                } else {
                    emitOrganizerStatus(status)
                    // hide() keeps callers from casting the result back to a Subject and pushing
                    // their own values.
                    mOrganizerDataObservable.hide()
                }
            }
        }
    }

    /**
     * Reads the website link.
     */

    fun getSiteUrl(): Single<Status<String>> =
            mOrganizerDataStatus?.data?.website?.takeIf { it.isNotEmpty() }?.let { Single.just(Status.Success(it)) }
                    ?: Single.just(
                            Status.Error(
                                    placeholder = Placeholder.Error(title = TextResource(
                                            R.string.data_not_available
                                    ))
                            )
                    )

    /**
     * reads the other link
     */
    fun getOtherIntent(): Single<Status<Intent>> {
        // Uses the snapchat field.
        return intentForUrl(mOrganizerDataStatus?.data?.snapchat)
    }

    fun getToolBarTitleSingle() = Single.just(toolBarTitle)

    /**
     * Reads the twitter link.
     */
    fun getAddressIntent(): Single<Status<Intent>> {
        // Uses the twitter field.
        return intentForUrl(mOrganizerDataStatus?.data?.twitter)
    }

    /**
     * @return Single that emits whether the user is logged in
     */
    fun isUserLoggedIn(): Single<Boolean> {
        // Single.just evaluates isUserLoggedIn when this method is called, not at subscription.
        return Single.just(mOrganizerRepository.isUserLoggedIn())
    }

    /**
     * @return [Completable] that refreshes organizer status
     */
    fun refreshOrganizer(): Completable {
        // Goes to the repository regardless of the stored status.
        return loadOrganizer(ProgressType.MAIN_PROGRESS)
    }

    /**
     * @return Single that emits [item] as [Status.Success] if item has an id
     * otherwise returns [Status.Error] with generic server error
     */
    fun validateEvent(item: Event): Single<Status<Event>> = item.id?.let {
        // An event with a null id yields an Error with the default placeholder.
        Single.just(Status.Success(item))
    } ?: Single.just(Status.Error(placeholder = Placeholder.Error()))

    override fun onCleared() {
        // Repository requests are cancelled before the base cleanup runs.
        mOrganizerRepository.cancelAll()
        super.onCleared()
    }

    // The names the organizer screen calls these by.
    val errorSubject get() = progressSubject

    /**
     * The facebook intent comes from getWebsiteIntent, which reads the facebook field.
     */
    fun getFacebookIntent() = getWebsiteIntent()

    fun getInstagramIntent() = getLinkIntent()

    fun getSnapchatIntent() = getOtherIntent()

    fun getTwitterIntent() = getAddressIntent()

    /**
     * Delegates share-url creation to ShareSupport, passing this view model.
     */
    fun shareIntentFor(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)

    /**
     * Each share status is rewrapped as Mapped, carrying the status together with its own data.
     */
    fun getAnalyticsData(event: Event): Single<Status<Pair<Int?, String?>>> =
        ShareSupport.ShareUtils.createEventShare(this, event).map { Status.Mapped(it, it.data) }
}

/*
 * Holds the settings screen's state and turns its actions into SettingsRepository calls. A city or
 * interest change goes through addUser, which cancels any pending ADD_USER request, sends a new
 * one and maps the reply with resolveAddUserResponse. Only a reply carrying a non-empty user id
 * saves the user id, city and interests and publishes the city. Logout sends the device token and
 * maps the reply with handleLoginResponse. Errors in both streams reach subscribers as Resource
 * values, not as onError.
 */
package sa.lornelio.ui.settings

import android.content.Context
import android.content.Intent
import app.base.PagedListFragment
import app.util.IntentHelper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SelectionError
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.logout.Logout
import sa.talviro.ids.R

class SettingsViewModel(
    private val context: Context,
    private val settingsRepository: SettingsRepository
) : PagedListFragment() {

    /**
     * Stays null until an add-user call succeeds. Until then selectCity and selectInterests fall
     * back to the id kept by settingsRepository.getUserCity().
     */
    private var selectedCity: Lookup? = null

    /**
     * Starts from the stored interests and is replaced only when an add-user call succeeds.
     * selectInterests compares new selections against it.
     */
    private var currentInterests: Set<String>? = settingsRepository.getInterests()

    private var userLanguage: String? = null

    /**
     * Receives each city that selectCity or a successful add-user call applies, and replays the
     * latest one to new subscribers.
     */
    private val citySubject = BehaviorSubject.create<Lookup>()

    private val languageSubject = BehaviorSubject.create<String>()

    init {
        // This subject is created but never kept
        BehaviorSubject.create<Any>()
    }

    /**
     * This is a PublishSubject, so only subscribers present when validateInterests runs see its
     * result, and nothing is replayed.
     */
    private val validationErrors = PublishSubject.create<Pair<TextResource?, SelectionError>>()

    /**
     * Builds a success whose data is the stored login type, with any server message carried in a
     * ServerError placeholder. Calling it clears the stored session as a side effect.
     */
    private fun buildLoginResult(response: Resource<ApiResponse<String?>>): Resource<ApiResponse<LoginType?>> {
        val body: ApiResponse<String?>? = response.data
        val placeholder = Placeholder.ServerError(TextResource(body?.serverMessage))
        val loginResponse: ApiResponse<LoginType?> = ApiResponse(currentLoginType())
        return Resource.Success(loginResponse, placeholder)
    }

    /**
     * The credentials are read before clearPreferences runs, so the login type comes from the
     * session as it stood before logout.
     */
    private fun currentLoginType(): LoginType? {
        val credentials: UserCredentials? = settingsRepository.getCredentials()
        val loginType: LoginType? = credentials?.loginType
        settingsRepository.clearPreferences()
        return loginType
    }

    /**
     * The Logout body carries only the stored notification token, as its device token.
     */
    private fun buildAuthHeaders(): Logout {
        val request = Logout()
        request.deviceToken = this.settingsRepository.getSessionToken()
        return request
    }

    private fun hideFullProgress() {
        showProgress(false, ProgressType.FULL_PROGRESS)
    }

    private fun showFullProgress() {
        showProgress(true, ProgressType.FULL_PROGRESS)
    }

    private fun dismissFullProgress() {
        showProgress(false, ProgressType.FULL_PROGRESS)
    }

    private fun noNetworkStatus(): Resource<ApiResponse<LoginType?>> {
        val placeholder = Placeholder.Offline()
        return Resource.NoNetwork(placeholder = placeholder)
    }

    private fun genericErrorStatus(): Resource<ApiResponse<LoginType?>> {
        return Resource.Error(placeholder = Placeholder.ServerError())
    }

    fun getValidationErrors(): PublishSubject<Pair<TextResource?, SelectionError>> {
        return this.validationErrors
    }

    fun getViewAppIntent(): Single<Intent> {
        return Single.just(IntentHelper.createViewIntent("https://play.google.com/store/apps/details?id=com.example.app"))
    }

    fun getShareAppIntent(): Single<Intent> {
        return Single.just(IntentHelper.createShareIntent("https://play.google.com/store/apps/details?id=com.example.app"))
    }

    /**
     * Asks the repository only on the first call. Every call, the first included, pushes the
     * cached value into languageSubject, so a subscriber already attached receives the same value
     * again on each later call.
     */
    fun observeUserLanguage(): Observable<String> {
        if (this.userLanguage == null) {
            this.userLanguage = this.settingsRepository.getLocale()
            this.languageSubject.onNext(this.userLanguage!!)
        } else {
            this.languageSubject.onNext(this.userLanguage!!)
        }
        return languageSubject.hide()
    }

    /**
     * isLoggedIn is evaluated when this method is called, and subscribing later does not check it
     * again.
     */
    fun checkUserLoggedIn(): Single<Boolean> {
        return Single.just(settingsRepository.isLoggedIn())
    }

    /**
     * Full-screen progress shows on subscribe and hides on success or error. A failure from the
     * call or from the mapping becomes a generic error through onErrorReturn. The cast narrows the
     * repository's wildcard type to the one the mappers take.
     */
    fun logout(): Single<Resource<ApiResponse<LoginType?>>> {
        return settingsRepository.logout(buildAuthHeaders(), "LOGOUT")
                .doOnSubscribe { showFullProgress() }
                .map { response -> @Suppress("UNCHECKED_CAST") handleLoginResponse(response as Resource<ApiResponse<String?>>) }
                .doOnSuccess { dismissFullProgress() }
                .doOnError { hideFullProgress() }
                .onErrorReturn { toErrorStatus(it) }
    }

    /**
     * Turns the add-user reply's status into the Resource the screen gets. For example,
     * SERVER_ERROR with serverMessage "Limit reached" yields ServerFailure with that text. With no
     * body or no message, server_error_title is used instead. Only VALID can save anything,
     * through handleAddUserSuccess.
     */
    private fun resolveAddUserResponse(response: Resource<out ApiResponse<String?>>, lookup: Lookup, set: Set<String>?): Resource<String> {
        val status = resolveState(response)
        return when (status) {
            ResourceStatus.VALID -> handleAddUserSuccess(response, lookup, set)

            ResourceStatus.NOT_AUTHORIZED -> {
                val placeholder = Placeholder.NotAuthorized()
                Resource.Unauthorized(placeholder = placeholder)
            }

            ResourceStatus.IDLE -> {
                Resource.Idle()
            }

            ResourceStatus.NO_NETWORK -> {
                val placeholder = Placeholder.Offline()
                Resource.NoNetwork(placeholder = placeholder)
            }

            ResourceStatus.SERVER_ERROR -> {
                val message: TextResource
                val body: ApiResponse<String?>? = response.data

                if (body != null && body.serverMessage != null) {
                    message = TextResource(body.serverMessage, *arrayOfNulls(0))
                } else {
                    message = TextResource(R.string.server_error_title, *arrayOfNulls(0))
                }

                val placeholder = Placeholder.ServerError(message = message)
                Resource.ServerFailure(placeholder = placeholder)
            }

            ResourceStatus.ERROR -> {
                val placeholder = Placeholder.ServerError()
                Resource.Error(placeholder = placeholder)
            }

            else -> {
                val placeholder = Placeholder.ServerError()
                Resource.Error(placeholder = placeholder)
            }
        }
    }

    /**
     * Pairs with startLoading: markSessionValid there and markSessionExpired here bracket one
     * add-user request.
     */
    private fun finishLoading(progressType: ProgressType) {
        showProgress(false, progressType)
        markSessionExpired()
    }

    /**
     * Runs in onErrorReturn after handleAddUserError has already handled the same throwable in
     * doOnError, and gives the caller a generic error.
     */
    private fun handleError(throwable: Throwable, progressType: ProgressType): Resource<String> {
        markSessionExpired()
        IntentHelper.logThrowable(throwable)
        showProgress(false, progressType)
        return Resource.Error(placeholder = Placeholder.ServerError())
    }

    override fun onRefresh() {
        settingsRepository.cancelAll()
        super.onRefresh()
    }

    private fun startLoading(progressType: ProgressType) {
        showProgress(true, progressType)
        setProgress(false)
        markSessionValid()
    }

    /**
     * throwable may be null. Progress is hidden and a generic error is returned either way.
     */
    private fun toErrorStatus(throwable: Throwable?): Resource<ApiResponse<LoginType?>> {
        throwable?.printStackTrace()

        showProgress(false, ProgressType.FULL_PROGRESS)

        return genericErrorStatus()
    }

    /**
     * Any body yields ServerFailure, and its message is used only when it is non-empty, so "" and
     * null both give a bare ServerError. A null body gives the generic Error.
     */
    private fun mapLoginDtoToStatus(body: ApiResponse<String?>?): Resource<ApiResponse<LoginType?>> {
        return if (body != null) {
            if (body.serverMessage.isNullOrEmpty()) {
                val placeholder = Placeholder.ServerError()
                Resource.ServerFailure(placeholder = placeholder)
            } else {
                val placeholder = Placeholder.ServerError(TextResource(body.serverMessage))
                Resource.ServerFailure(placeholder = placeholder)
            }
        } else {
            genericErrorStatus()
        }
    }

    /**
     * A VALID status with no body still ends as an error, and the stored session is then left in
     * place.
     */
    private fun handleValidLogin(response: Resource<ApiResponse<String?>>): Resource<ApiResponse<LoginType?>> {
        return if (response.data != null) {
            buildLoginResult(response)
        } else {
            genericErrorStatus()
        }
    }

    /**
     * For example, NO_NETWORK from the repository's offline branch becomes NoNetwork with an
     * Offline placeholder, while IDLE and ERROR both end as the generic error.
     */
    private fun handleLoginResponse(response: Resource<ApiResponse<String?>>): Resource<ApiResponse<LoginType?>> {
        val status = resolveState(response)
        return when (status) {
            ResourceStatus.VALID -> handleValidLogin(response)
            ResourceStatus.NO_NETWORK -> noNetworkStatus()
            ResourceStatus.SERVER_ERROR -> mapLoginDtoToStatus(response.data)
            ResourceStatus.NOT_AUTHORIZED -> {
                val placeholder = Placeholder.NotAuthorized()
                Resource.Unauthorized(placeholder = placeholder)
            }

            else -> genericErrorStatus()
        }
    }

    /**
     * The ids are compared as strings. With no city selected yet, the stored getUserCity()
     * value stands in for the old id. An unchanged id sends no request: the city is only published
     * and Idle is returned.
     */
    fun selectCity(newCity: Lookup): Single<Resource<String>> {
        // Example: with no city selected and a stored user city "12", choosing a Lookup with id 12
        // compares "12" to "12" and returns Idle. A null new id becomes the string "null", so it
        // differs from any numeric stored id.
        val city: Lookup? = selectedCity
        val oldCityId = if (city == null || city.id == null) {
            settingsRepository.getUserCity()
        } else {
            val cityId = city.id
            cityId.toString()
        }

        // On the request path, selectedCity and the published city change only if the call
        // succeeds, in handleAddUserSuccess.
        return if (newCity.id.toString() != oldCityId) {
            requestAddUser(newCity, currentInterests)
        } else {
            selectedCity = newCity
            publishCity(newCity)
            Single.just(Resource.Idle())
        }
    }

    private fun requestAddUser(lookup: Lookup, set: Set<String>?): Single<Resource<String>> {
        return addUser(lookup, set, settingsRepository.getSessionToken(), settingsRepository.getUserId(), ProgressType.MAIN_PROGRESS)
    }

    private fun publishCity(lookup: Lookup) {
        citySubject.onNext(lookup)
    }

    /**
     * body.data is taken as the user id. If it is null or empty, nothing is saved and
     * ServerFailure is returned. Otherwise the user id, city id and interests are stored, with
     * null interests stored as an empty set, and the city is published.
     */
    private fun handleAddUserSuccess(response: Resource<out ApiResponse<String?>>, city: Lookup, interests: Set<String>?): Resource<String> {
        val body = response.data
        val message = body?.data

        return if (!message.isNullOrEmpty()) {
            currentInterests = interests
            selectedCity = city
            settingsRepository.createTag(message)
            settingsRepository.addTag(city.id.toString())
            settingsRepository.saveInterests(interests ?: emptySet())
            publishCity(city)
            Resource.Success(message)
        } else {
            val placeholder = Placeholder.ServerError()
            Resource.ServerFailure(placeholder = placeholder)
        }
    }

    private fun addUser(
        lookup: Lookup,
        interests: Set<String>?,
        sessionToken: String,
        userId: String,
        progressType: ProgressType
    ): Single<Resource<String>> {
        // Any earlier request under the ADD_USER tag is cancelled before this one is sent, and
        // city and interest changes share that tag.
        settingsRepository.cancelRequests("ADD_USER")
        // doOnError sits before doOnSuccess and onErrorReturn, so a failure in map runs
        // handleAddUserError and then handleError. doOnSuccess sees only results that mapped.
        return settingsRepository.sendRequest(AddUserRequest(userId, lookup.id.toString(), sessionToken,
            IntentHelper.getDefaultCode(context), interests), "ADD_USER")
                .doOnSubscribe { startLoading(progressType) }
                .map { response -> resolveAddUserResponse(response, lookup, interests) }
                .doOnError { throwable -> handleAddUserError(throwable, progressType) }
                .doOnSuccess { finishLoading(progressType) }
                .onErrorReturn { handleError(it, progressType) }
    }

    private fun handleAddUserError(throwable: Throwable, progressType: ProgressType) {
        showProgress(false, progressType)
        IntentHelper.logThrowable(throwable)
        markSessionExpired()
    }

    /**
     * Interest ids are compared as strings against currentInterests, and a null currentInterests
     * differs from any selection. Example: picking ids 3, 5 and 9 while "3", "5" and "9" are
     * stored returns Idle without validating.
     */
    fun selectInterests(newInterests: Set<Lookup>): Single<Resource<String>> {
        val mapped = newInterests.map { it.id.toString() }.toSet()

        return if (mapped != currentInterests) {
            if (validateInterests(newInterests)) {
                var city = selectedCity
                // Falls back to the stored id; a guest who never picked a city has none.
                if (city == null) city = Lookup(id = settingsRepository.getUserCity().toIntOrNull())
                requestAddUser(city, mapped)
            } else {
                Single.just(Resource.Invalid(Placeholder.ServerError(TextResource(R.string.unexpected_error_title))))
            }
        } else {
            Single.just(Resource.Idle())
        }
    }

    /**
     * Emits on both outcomes: a null message when there are three or more interests, and the
     * at-least-three text when there are fewer. For example, two interests emit the text and
     * return false, so selectInterests returns Invalid.
     */
    private fun validateInterests(newInterests: Set<Lookup>): Boolean {
        if (newInterests.isNotEmpty() && newInterests.size >= 3) {
            validationErrors.onNext(Pair(null, SelectionError.INTERESTS_MUST_BE_THREE_AT_LEAST))
        } else {
            validationErrors.onNext(Pair(TextResource(R.string.youMustSelectAtLeastThreeInterests), SelectionError.INTERESTS_MUST_BE_THREE_AT_LEAST))
            return false
        }
        return true
    }

    // The streams and calls above under the names the screens use
    fun getLoadingObservable(): Observable<LoadingModel> = getStateSubject()

    fun getMessageObservable(): Observable<TextResource> = getMessageSubject()

    /**
     * Emits false while an add-user request runs and true when it ends.
     */
    val shouldEnableViewsState: Observable<Boolean> get() = getSessionSubject()

    fun setUserCity(newCity: Lookup) = selectCity(newCity)
}

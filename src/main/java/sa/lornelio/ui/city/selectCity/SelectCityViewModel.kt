/*
 * Backs a city picker screen: it loads the city list through the repository, filters it locally by
 * search text, tracks the chosen city and sends that choice to the server. Results reach the UI
 * through three Rx subjects: a replaying list stream, a replaying selected-city stream and a
 * non-replaying stream for the outcome of saving a city. `baseCities` keeps the full loaded list
 * and `citiesResponse` the last list shown, so searches narrow the view without losing the source.
 * Public getters that return a subject merged with a load start that load only when subscribed.
 */
package sa.lornelio.ui.city.selectCity

import android.content.Context
import app.base.BaseViewModel
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.Placeholder
import sa.talviro.ids.R
import java.util.ArrayList

class SelectCityViewModel(
    private val context: Context,
    private val mSelectCityRepository: SelectCityRepository,
    private var setCityArguments: SetCityArguments?
) : BaseViewModel() {

    /**
     * Replays the latest list status to each new subscriber, so a list published before the view
     * subscribes is still delivered.
     */
    private val citiesSubject: BehaviorSubject<Status<ArrayList<Lookup>>> = BehaviorSubject.create()

    /**
     * Emits only to current subscribers, so a save status is lost unless someone is subscribed
     * when it arrives.
     */
    private val setCitySubject: PublishSubject<Status<String>> = PublishSubject.create()

    /**
     * Replays the last chosen city, and `resetSelectedCitySubject` can replace it; observers of
     * the old instance stop getting updates.
     */
    private var selectedCitySubject: BehaviorSubject<Lookup> = BehaviorSubject.create()

    /**
     * The last list status shown, including filtered results and errors, which makes it differ
     * from `baseCities` after a search.
     */
    private var citiesResponse: Status<ArrayList<Lookup>>? = null

    private var selectedCity: Lookup? = null

    /**
     * Full list, unfiltered, that searches run against.
     */
    private var baseCities: Status<ArrayList<Lookup>>? = null

    private var includeAnyOption: Boolean = false

    private var savedCityId: String? = null

    private fun emptyStatus(): Status<String> {
        // Generic fallback status used when no more specific outcome applies.
        return Status.Error(placeholder = Placeholder.ServerError())
    }

    //region Update City
    private fun callSetCity(selectedCity: Lookup): Completable {
        mSelectCityRepository.addTag("SET_CITY_TAG")
        // Both the arguments and the token must be non-null, or this throws as soon as
        // `submitCityRequest` is called, before any stream is returned.
        val token = setCityArguments?.token!!
        val cityId = selectedCity.id!!
        return mSelectCityRepository.setCity(
            "SET_CITY_TAG",
            token,
            cityId
        ).doOnSubscribe {
            onSetCityStarted()
        }.map {
            // The mapped status is pushed to `setCitySubject` inside this step, which is how
            // subscribers of `submitCityRequest` receive it.
            handleSetCityResponse(it, selectedCity)
        }.doOnSuccess {
            onSetCityCompleted()
        }.doOnError {
            onSetCityFailed()
        }.onErrorReturn {
            // A failed request still ends as a status on `setCitySubject`, so the stream itself
            // completes normally.
            handleFetchError(it)
        }.ignoreElement()
    }

    private fun onSetCityStarted() {
        onRequestStarted()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun onSetCityCompleted() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        onRequestFinished()
    }

    private fun onSetCityFailed() {
        onRequestFinished()
        showProgress(false, ProgressType.MAIN_PROGRESS)
    }

    private fun handleSetCityResponse(resource: Status<out ApiResponse<*>>, lookup: Lookup): Status<String> {
        val status: Status<String> = when (getResponseStatus(resource)) {
            ResourceStatus.VALID -> {
                onValidSetCityResponse(resource, lookup)
            }
            ResourceStatus.NO_NETWORK -> {
                noNetworkStatus()
            }
            ResourceStatus.SERVER_ERROR -> {
                serverErrorStatus(resource.data)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                Status.Unauthorized(placeholder = Placeholder.NotAuthorized())
            }
            else -> {
                emptyStatus()
            }
        }
        setCitySubject.onNext(status)
        return status
    }

    private fun onValidSetCityResponse(resource: Status<out ApiResponse<*>>, lookup: Lookup): Status<String> {
        // A valid response with no body counts as the generic error, not as success.
        return if (resource.data == null) emptyStatus() else saveSelectedCity(resource, lookup)
    }

    private fun saveSelectedCity(resource: Status<out ApiResponse<*>>, lookup: Lookup): Status<String> {
        mSelectCityRepository.createTag(lookup.id.toString())
        // The success payload is the server's message, which may be null.
        return Status.Success(resource.data?.serverMessage)
    }

    private fun serverErrorStatus(response: ApiResponse<*>?): Status<String> {
        return if (response != null) {
            val message = response.serverMessage
            // A blank or missing server message falls back to the placeholder's default title
            // instead of showing an empty one.
            if (message.isNullOrEmpty()) {
                Status.ServerFailure(placeholder = Placeholder.ServerError())
            } else {
                Status.ServerFailure(placeholder = Placeholder.ServerError(title = TextResource(message)))
            }
        } else {
            emptyStatus()
        }
    }
    //endregion

    //region Filter Cities
    private fun filterCities(search: String?): Single<Status<ApiResponse<ArrayList<Lookup>>>> {

        // Without baseCities data the list is empty. Matching ignores case: "ri" matches a title
        // "Riyadh".
        val cities = if (search.isNullOrEmpty()) {
            this.baseCities?.data ?: arrayListOf()
        } else {
            val temp: ArrayList<Lookup> = arrayListOf()
            val allCities = this.baseCities?.data ?: arrayListOf()
            val anyId = anyCityOption().id
            for (city in allCities) {
                // Skips the synthetic "any" entry already in the full list, because
                // `extractCities` adds it back at the front and would otherwise duplicate it.
                if (this.includeAnyOption && city.id == anyId) continue
                if (city.title?.toLowerCase()?.contains(search.toLowerCase()) == true) {
                    temp.add(city)
                }
            }
            temp
        }
        // Wrapped as a valid response so the local result goes through the same mapping as a
        // network load, with its "any" entry, selection lookup and featured sort.
        return Single.just(Status.Valid(ApiResponse(cities, 0)))
    }

    fun searchCities(search: String?): Completable {
        // Taken from the loaded list if no load has set it yet; it stays null if a search comes
        // before any list has loaded.
        if (baseCities == null) {
            baseCities = this.citiesResponse
        }
        // Trimming makes a search of only spaces count as empty, which republishes the full list
        // right away instead of filtering.
        val search: String? = search?.trim()?.toString()
        return when {
            search == null || search.isEmpty() -> {
                if (baseCities != null) publishCities(baseCities!!)
                return Completable.complete()
            }
            else -> loadFilteredCities(ProgressType.MAIN_PROGRESS, search)
        }
    }

    private fun loadCities(progressType: ProgressType): Completable {
        mSelectCityRepository.addTag("GET_CITIES_LIST")
        return mSelectCityRepository.getCitiesList("GET_CITIES_LIST")
            .doOnSubscribe { showLoading(progressType) }
            .map(this::mapCitiesListResponse)
            .doOnSuccess { baseCities = citiesResponse }
            .doOnError { logErrorAndHideProgress(it, progressType) }
            .doOnSuccess { hideProgress(progressType) }
            .onErrorReturn { handleCitiesError(it, progressType) }
            .ignoreElement()
    }

    private fun loadFilteredCities(progressType: ProgressType, searchKey: String?): Completable {
        return filterCities(searchKey)
            .doOnSubscribe { showLoading(progressType) }
            .map(this::mapCitiesListResponse)
            .doOnError { logErrorAndHideProgress(it, progressType) }
            .doOnSuccess { hideProgress(progressType) }
            .onErrorReturn { handleCitiesError(it, progressType) }
            .ignoreElement()
    }
    //endregion

    //region Fetch
    private fun handleFetchError(t: Throwable?): Status<String> {
        t?.printStackTrace()
        showProgress(false, ProgressType.MAIN_PROGRESS)
        onRequestFinished()
        setCitySubject.onNext(emptyStatus())
        return emptyStatus()
    }

    private fun handleCitiesError(t: Throwable, progressType: ProgressType) {
        IntentHelper.logThrowable(t)
        showProgress(false, progressType)
        // `baseCities` is left untouched here, so a later search can still filter the previous
        // full list.
        setCitiesResponse(Status.Error(placeholder = Placeholder.ServerError()))
        publishCities(citiesResponse!!)
    }

    private fun extractCities(resource: Status<ApiResponse<ArrayList<Lookup>>>): Status<ArrayList<Lookup>> {
        val cities = resource.data?.data
        return if (cities != null) {
            if (this.includeAnyOption) {
                // Mutates the list it was given by inserting the "any" entry at index 0.
                cities.add(0, anyCityOption())
            }
            findSelectedCity(cities)?.let { publishSelectedCity(it) }
            // An empty but non-null list still counts as success; only a missing list gives the
            // no-results placeholder.
            Status.Success(sortFeaturedFirst(cities))
        } else {
            val text = TextResource(R.string.no_results_title)
            val ph = Placeholder.NoResults(title = text)
            Status.Empty(placeholder = ph)
        }
    }


    private fun mapCitiesListResponse(resource: Status<ApiResponse<ArrayList<Lookup>>>) {
        val items: Status<ArrayList<Lookup>> = when (getResponseStatus(resource)) {
            ResourceStatus.VALID -> {
                extractCities(resource)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                Status.Unauthorized(placeholder = Placeholder.NotAuthorized())
            }
            ResourceStatus.NO_NETWORK -> {
                Status.NoNetwork(placeholder = Placeholder.Offline())
            }
            ResourceStatus.SERVER_ERROR -> {
                val message = resource.data?.serverMessage
                // Uses the server message when present, otherwise the string resource id, so the
                // title text may come from either type.
                val l: Any = message ?: R.string.server_error_title
                val text = TextResource(l)
                Status.ServerFailure(placeholder = Placeholder.ServerError(title = text))
            }
            ResourceStatus.ERROR -> {
                Status.Error(placeholder = Placeholder.ServerError())
            }
            else -> {
                Status.Error(placeholder = Placeholder.ServerError())
            }
        }
        setCitiesResponse(items)
        publishCities(items)
    }
    //endregion

    private fun publishCities(resource: Status<ArrayList<Lookup>>) {
        citiesSubject.onNext(resource)
    }

    fun getCitiesObservable(): Observable<Status<ArrayList<Lookup>>> {
        // When a list exists, the full list is republished in preference to a filtered one, so
        // reopening the screen shows every city.
        return when {
            citiesResponse != null -> {
                val match = if (baseCities != null) {
                    findSelectedCity(baseCities!!.data)
                } else {
                    findSelectedCity(citiesResponse!!.data)
                }
                if (baseCities != null) {
                    publishCities(baseCities!!)
                } else {
                    publishCities(citiesResponse!!)
                }
                if (match != null) {
                    publishSelectedCity(match)
                }
                citiesSubject.hide()
            }
            else -> {
                // No list yet, so subscribing starts a load, whose results reach the subscriber
                // through the merged subject.
                citiesSubject.mergeWith(loadCities(ProgressType.MAIN_PROGRESS))
            }
        }
    }

    public fun getSelectedCitySubject(): BehaviorSubject<Lookup> {
        return this.selectedCitySubject
    }

    fun getSelectedCityObservable(): Observable<Lookup> {
        val sel = selectedCity
        return when {
            sel != null -> {
                selectedCitySubject.onNext(sel)
                selectedCitySubject.hide()
            }
            else -> {
                // With no chosen city, loading the list publishes the saved city found by
                // `findSelectedCity` to this subject.
                selectedCitySubject.mergeWith(loadCities(ProgressType.MAIN_PROGRESS))
            }
        }
    }


    private fun anyCityOption(): Lookup {
        return Lookup(
            id = -1,
            title = context.getString(R.string.any),
            isCheckable = true
        )
    }

    /**
     * Splits by `isFeatured`, keeping relative order, and puts a divider between the groups even
     * when one is empty: [A featured, B, C featured] becomes [A, C, divider, B].
     */
    private fun sortFeaturedFirst(cityItems: ArrayList<Lookup>): ArrayList<Lookup> {
        val sorted = ArrayList<Lookup>()
        val featured = cityItems.filter {
            it.isFeatured
        }
        val other = cityItems.filter { !it.isFeatured }
        sorted.addAll(featured)
        sorted.add(Lookup(isDivider = true))
        sorted.addAll(other)
        return sorted
    }

    //region Setter Getter
    private fun setCitiesResponse(resource: Status<ArrayList<Lookup>>) {
        citiesResponse = resource
    }

    fun setSelectedCity(lookup: Lookup?) {
        selectedCity = lookup
    }

    fun setIncludeAnyOption(flag: Boolean) {
        this.includeAnyOption = flag
    }

    fun setSavedCityId(cityId: String?) {
        this.savedCityId = cityId
    }
    //endregion

    private fun showLoading(progressType: ProgressType) {
        showProgress(true, progressType)
        setErrorState(false)
    }

    private fun logErrorAndHideProgress(t: Throwable, progressType: ProgressType) {
        showProgress(false, progressType)
        IntentHelper.logThrowable(t)
    }

    private fun hideProgress(progressType: ProgressType) {
        showProgress(false, progressType)
    }

    override fun onRefresh() {
        this.mSelectCityRepository.cancelAll()
        super.onRefresh()
    }

    private fun findSelectedCity(items: ArrayList<Lookup>?): Lookup? {
        var result: Lookup? = null
        if (items == null) {
            return result
        }
        run loop@{
            items.forEach {
                // An id set on the view model takes precedence over the one held by the
                // repository; ids are compared as strings, so id 5 matches "5".
                when (savedCityId) {
                    null -> {
                        if (it.id.toString() == mSelectCityRepository.getSavedCityId()) {
                            result = it
                            // Stops at the first match, so with duplicate ids the earliest entry
                            // wins.
                            return@loop
                        }
                    }
                    else -> {
                        if (it.id.toString() == savedCityId) {
                            result = it
                            return@loop
                        }
                    }
                }
            }
        }
        return result
    }

    private fun noNetworkStatus(): Status<String> {
        return Status.NoNetwork(placeholder = Placeholder.Offline())
    }

    fun buildSetInterestsArguments(): Single<Status<SetInterestsArguments>> {
        if (setCityArguments == null) {
            val ph = Placeholder.ServerError(title = TextResource(R.string.unexpected_error_title))
            return Single.just(Status.Error(placeholder = ph))
        }

        return Single.just(
            Status.Success(
                SetInterestsArguments(
                    loggedInUser = setCityArguments?.loggedInUser!!,
                    token = setCityArguments?.token!!,
                    changeInterests = false,
                    userCredentials = setCityArguments?.userCredentials
                )
            )
        )
    }

    fun isUserLoggedIn(): Single<Boolean> {
        return if (setCityArguments == null) {
            Single.just(false)
        } else {
            // A null `loggedInUser` is treated as not logged in.
            if (setCityArguments?.loggedInUser == true) {
                Single.just(true)
            } else {
                Single.just(false)
            }
        }
    }

    fun getSelectedCityStatus(): Single<Status<Lookup>> {
        when {
            // An explicitly set city wins over whatever the subject last held, and is republished
            // so observers agree with the returned status.
            this.selectedCity != null -> {
                publishSelectedCity(selectedCity!!)
                return Single.just(Status.Success(selectedCity))
            }
            // Covers a city picked through `selectAnyCity` or found from the saved id, neither of
            // which sets `selectedCity`.
            selectedCitySubject.hasValue() -> {
                return Single.just(Status.Success(selectedCitySubject.value))
            }
            else -> {
                // Neither source has a city, so the error carries the prompt asking the user to
                // choose one.
                return Single.just(Status.Error(data = null, placeholder = Placeholder.ServerError(title = TextResource(R.string.choose_city_message))))
            }
        }
    }

    fun resetSelectedCitySubject() {
        // A fresh subject drops the replayed value, so the next `getSelectedCityStatus` falls back
        // to the error unless `selectedCity` is set.
        selectedCitySubject = BehaviorSubject.create()
    }

    fun clearRepositoryFlag() {
        mSelectCityRepository.saveBooleanPreference(value = false)
    }

    private fun publishSelectedCity(lookup: Lookup) {
        selectedCitySubject.onNext(lookup)
    }

    fun selectAnyCity() {
        // Only published; `selectedCity` stays as it was, so an earlier explicit choice still
        // takes precedence in `getSelectedCityStatus`.
        val l = anyCityOption()
        selectedCitySubject.onNext(l)
    }

    fun submitCityRequest(userCity: Lookup): Observable<Status<String>> {
        // A city without an id cannot be sent, so an error is returned without touching the
        // repository or `setCitySubject`.
        return if (userCity.id != null) {
            // Subscribing starts the request and receives the status it pushes to the subject.
            setCitySubject.mergeWith(callSetCity(userCity))
        } else {
            val ph = Placeholder.ServerError(title = TextResource(R.string.unexpected_error_title))
            Observable.just(Status.Error(placeholder = ph))
        }
    }

    // The request and status helpers under the names used above
    private fun onRequestStarted() = markSessionValid()

    private fun onRequestFinished() = markSessionExpired()

    private fun getResponseStatus(resource: Status<*>) = resolveState(resource)

    // The streams and calls above under the names the city screens use
    val errorVisibility: Observable<Boolean> get() = getProgressSubject()

    val errorSubject: Observable<Boolean> get() = getProgressSubject()

    val loadingState: Observable<LoadingModel> get() = getStateSubject()

    fun getProgressObservable(): Observable<LoadingModel> = getStateSubject()

    val showMessageEvent: Observable<TextResource> get() = getMessageSubject()

    /**
     * Emits false while a request runs and true when it ends.
     */
    val shouldEnableViewsState: Observable<Boolean> get() = getSessionSubject()

    fun getCities() = getCitiesObservable()

    /**
     * Renamed for Java callers because the property's default getter name would clash with
     * `getCitiesObservable()`; each read republishes the cached list or starts a new load.
     */
    @get:JvmName("citiesObservableValue")
    val citiesObservable get() = getCitiesObservable()

    val mSelectedCity get() = getSelectedCityObservable()

    val onCitySelected get() = getSelectedCityStatus()

    /**
     * Renamed for the same clash with `getSelectedCityStatus()`; each read builds a fresh status.
     */
    @get:JvmName("selectedCityStatusValue")
    val selectedCityStatus get() = getSelectedCityStatus()

    fun getSetInterestsArguments() = buildSetInterestsArguments()

    fun notifyCitySaved() = clearRepositoryFlag()

    fun search(search: String?) = searchCities(search)

    /**
     * The request starts only once the returned stream is subscribed, not when this is called, but
     * a null token throws immediately.
     */
    fun setCity(userCity: Lookup) = submitCityRequest(userCity)
}

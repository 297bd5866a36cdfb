/*
 * Keeps one mutable FilterStatus that the sheet's toggle, city and date methods edit in place, and
 * publishes snapshots of it only when applyFilters or resetFilters runs. Loading goes from
 * fetchCategoriesList through mapInterestsListResponse into a FilterData that also carries lookups
 * built from enums. Each result is pushed onto mFilterObservable, paired with the live filters
 * object. Date checks need a set order: setFromDate and setToDate store raw dates, updateDateRange
 * validates and formats them, and applyFilters then reads that result through validateCustomDate.
 * Date messages go out on a PublishSubject, which does not replay; the other subjects are
 * BehaviorSubjects that give their latest value to new subscribers.
 */
package sa.lornelio.ui.search.filter

import app.base.PagedListFragment
import app.util.DateUtils
import app.util.IntentHelper as ErrorLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.AccessFilter
import sa.lornelio.data.models.Audience
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.DateFilter
import sa.lornelio.data.models.FilterData
import sa.lornelio.data.models.FilterStatus
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.PriceFilter
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.profileedit.DateRangeError
import sa.talviro.ids.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FilterViewModel(private val mFilterRepository: FilterRepository) :
    PagedListFragment() {

    /**
     * Each value carries a string resource id and an error kind, and a null id comes only from a
     * passing custom-date check.
     */
    private var verificationSubject = PublishSubject.create<Pair<Int?, DateRangeError>>()

    /**
     * Only publishSelectedCity writes to this subject, and resetFilters replaces it with a new
     * subject that starts with no value.
     */
    private var cityStatusSubject = BehaviorSubject.create<Status<Lookup>?>()
    /**
     * emitSelectedCity feeds this each time selectCity runs, sending NoData for a null city.
     */
    private var selectedCityStatusSubject = BehaviorSubject.create<Status<Lookup>?>()

    /**
     * Receives copies of filters from applyFilters and resetFilters, never the live object.
     */
    private val filtersSubject = BehaviorSubject.create<FilterStatus>()
    private val lookupsSubject = BehaviorSubject.create<List<Lookup>>()

    /**
     * Each value pairs the live filters instance with the latest load result, so readers also see
     * later edits to that instance.
     */
    private var mFilterObservable = BehaviorSubject.create<Pair<FilterStatus, Status<FilterData>>>()

    private val filters = FilterStatus()
    /**
     * Holds the city chosen in the picker; applyFilters copies it into filters.selectedCity,
     * replacing whatever toggleCity set.
     */
    private var pendingCity: Lookup? = null
    private var lastState: Status<FilterData>? = null


    /**
     * These hold the raw picked dates, which reach filters only as formatted strings through
     * updateDateRange.
     */
    private var fromDate: Date? = null
    private var toDate: Date? = null

    /**
     * Recomputed on every range update; false only when both dates are set and out of order.
     */
    private var isDateRangeValid = true



    fun publishSelectedCity() {
        if (filters.selectedCity == null)
            this.cityStatusSubject.onNext(Status.NoData())
        else
            this.cityStatusSubject.onNext(Status.Success(filters.selectedCity!!))
    }

    /**
     * Single.just captures the city when this method is called, not when the Single is subscribed,
     * so a later subscriber still sees the old value.
     */
    fun getSelectedCityStatus(): Single<Status<Lookup>?> {
        return if (filters.selectedCity == null)
            Single.just(Status.NoData<Lookup>())
        else
            Single.just(Status.Success(filters.selectedCity!!))
    }


    /**
     * Returns Error when no end date is set; otherwise returns a Calendar in the default time zone
     * holding that instant.
     */
    fun getToDateStatus(): Single<Status<Calendar?>> {
        return if (toDate == null)
            Single.just(Status.Error())
        else {
            val calendar = Calendar.getInstance()
            calendar.time = toDate
            Single.just(Status.Success(calendar))
        }

    }

    fun getFilterSubject(): PublishSubject<Pair<Int?, DateRangeError>> {
        return verificationSubject
    }

    /**
     * The Completable is cold, so every subscription starts a fresh load. Its results arrive
     * through mFilterObservable, which also replays the last pair to the new subscriber.
     */
    fun getFilterObservable(): Observable<Pair<FilterStatus, Status<FilterData>>> {
        return mFilterObservable.mergeWith(
            loadFilterData(ProgressType.MAIN_PROGRESS)
        )
    }

    /**
     * toggleItem pushes the selectedCategory list itself here, so a received list keeps changing
     * with later toggles.
     */
    fun getCitiesSubject(): BehaviorSubject<List<Lookup>> {
        return lookupsSubject
    }


    fun getSelectedCitySubject(): BehaviorSubject<Status<Lookup>?> {
        return selectedCityStatusSubject
    }

    fun getFiltersSubject(): BehaviorSubject<FilterStatus> {
        return filtersSubject
    }


    /**
     * Works the same way as getToDateStatus, for the start date.
     */
    fun getFromDateStatus(): Single<Status<Calendar?>> {
        return if (fromDate == null)
            Single.just(Status.Error())
        else {
            val calendar = Calendar.getInstance()
            calendar.time = fromDate
            Single.just(Status.Success(calendar))
        }
    }

    /**
     * Clears the stored dates and the validity flag first, so a later updateDateRange or
     * validateCustomDate starts from an empty range.
     */
    fun resetFilters(): Single<Boolean> {
        cityStatusSubject = BehaviorSubject.create()
        pendingCity = null
        isDateRangeValid = true
        toDate = null
        fromDate = null
        filters.startDate = null
        filters.endDate = null
        filters.selectedCity = null
        filters.selectedCategory = arrayListOf()
        filters.selectedAudiences = arrayListOf()
        filters.selectedDate = null
        filters.cleared = true
        filters.kidsAllowed = null
        filters.price = null
        // The copy gets its own empty lists, while filters keeps the ones assigned above; both are
        // empty right after a reset.
        filtersSubject.onNext(
            filters.copy(
                selectedCity = null,
                selectedAudiences = arrayListOf(),
                selectedCategory = arrayListOf(),
                kidsAllowed = null,
                price = null,
                selectedDate = null,
                startDate = null,
                endDate = null,
                cleared = true
            )
        )
        // Always true, and the cleared copy is already on filtersSubject before this returns.
        return Single.just(true)
    }

    /**
     * When the custom-date check fails, this returns false and emits nothing on filtersSubject;
     * the message comes from verificationSubject instead.
     */
    fun applyFilters(): Single<Boolean> {
        return if (validateCustomDate()) {
            filters.selectedCity = pendingCity
            // copy() is shallow, so the lists are copied by hand; later toggles that change the
            // lists in filters then leave this snapshot unchanged.
            filtersSubject.onNext(
                filters.copy(
                    cleared = false,
                    selectedAudiences = ArrayList(filters.selectedAudiences),
                    selectedCategory = ArrayList(filters.selectedCategory),
                    selectedCity = pendingCity
                )
            )
            Single.just(true)
        } else {
            Single.just(false)
        }
    }

    private fun buildSortLookups(): List<LocalLookup> =
        AccessFilter.values().map { option ->
            LocalLookup(
                id = option.code,
                title = TextResource(option.labelRes)
            )
        }

    private fun buildLocationLookups(): List<LocalLookup> =
        DateFilter.values().map { option ->
            LocalLookup(
                id = option.code,
                title = TextResource(option.labelRes)
            )
        }

    private fun buildDateLookups(): List<LocalLookup> =
        PriceFilter.values().map { option ->
            LocalLookup(
                id = option.code,
                title = TextResource(option.labelRes)
            )
        }

    /**
     * Must run after setFromDate or setToDate, since those only store the dates. Example: a start
     * after the end sets the flag to false and emits fromGreaterThanTo, while a range with one
     * side null always counts as valid.
     */
    fun updateDateRange() {
        isDateRangeValid = fromDate == null || toDate == null || !fromDate!!.after(toDate)
        if (isDateRangeValid) {
            // A null side leaves its formatted string as it was; only validateCustomDate and
            // resetFilters clear those strings.
            if (fromDate != null) {
                // Uses the pattern yyyy-MM-dd with an English locale, so the digits stay ASCII
                // whatever the device locale is.
                filters.startDate = DateUtils.formatDate(fromDate!!, "yyyy-MM-dd", Locale.ENGLISH)
            }
            if (toDate != null) {
                filters.endDate = DateUtils.formatDate(toDate!!, "yyyy-MM-dd", Locale.ENGLISH)

            }
        } else {
            verificationSubject.onNext(
                Pair(
                    R.string.fromGreaterThanTo,
                    DateRangeError.From_Greater_Than_To
                )
            )
        }
    }

    /**
     * Items are matched by id (the lookups are rebuilt on every load), so each audience is held once.
     */
    fun toggleLookupInList(item: LocalLookup, enabled: Boolean) {
        filters.selectedAudiences.removeAll { it.id == item.id }
        if (enabled) filters.selectedAudiences.add(item)
    }

    /**
     * Single-choice rule, shared with setLookupChoice, toggleLocalLookup and toggleOptionLookup:
     * enabling replaces the choice, and disabling clears it only when the item equals the current
     * one. Example: pick A, pick B, then uncheck A, and B stays selected.
     */
    fun toggleCity(item: Lookup, enabled: Boolean) {
        if (enabled) filters.selectedCity = item
        else {
            if (item == filters.selectedCity)
                filters.selectedCity = null
        }
    }

    fun setFromDate(d: Date?) {
        fromDate = d
    }

    fun setToDate(d: Date?) {
        toDate = d
    }


    fun setLookupChoice(item: LocalLookup, enabled: Boolean) {
        if (enabled) filters.selectedDate = item else if (item == filters.selectedDate) filters.selectedDate =
            null


    }

    private fun setCities(cities: List<Lookup>) {
        lookupsSubject.onNext(cities)
    }

    fun toggleLocalLookup(item: LocalLookup, enabled: Boolean) {
        if (enabled) filters.kidsAllowed = item
        else {
            if (item == filters.kidsAllowed)
                filters.kidsAllowed = null
        }
    }

    fun toggleOptionLookup(item: LocalLookup, enabled: Boolean) {
        if (enabled) filters.price = item
        else {
            if (item == filters.price)
                filters.price = null
        }
    }

    /**
     * A missing response body or list gives NoData with a no-results placeholder, while an empty
     * list still counts as Success.
     */
    private fun mapLookupsList(response: Status<ApiResponse<ArrayList<Lookup>>>): Status<List<Lookup>> {
        return response.data?.data?.let { entries ->
            Status.Success(entries)
        } ?: Status.NoData(
            placeholder = Placeholder.NoResults(
                title = TextResource(R.string.no_results_title)
            )
        )
    }

    /**
     * resolveState picks the branch. Each failure kind maps to its own Status type and
     * placeholder, and any kind not listed falls back to a generic Error.
     */
    private fun mapInterestsListResponse(response: Status<ApiResponse<ArrayList<Lookup>>>): Status<List<Lookup>> =
        when (resolveState(response)) {
            ResourceStatus.VALID -> mapLookupsList(response)
            ResourceStatus.NOT_AUTHORIZED ->
                Status.Unauthorized(
                    placeholder = Placeholder.NotAuthorized()
                )

            ResourceStatus.NO_NETWORK ->
                Status.NoNetwork(
                    placeholder = Placeholder.Offline()
                )

            // The server's message becomes the subtitle when present; otherwise the default
            // server-error string is used.
            ResourceStatus.SERVER_ERROR ->
                Status.ServerFailure(
                    placeholder = Placeholder.ServerError(
                        subtitle = TextResource(response.data?.serverMessage ?: R.string.server_error_title)
                    )
                )

            ResourceStatus.ERROR ->
                Status.Error(
                    placeholder = Placeholder.ServerError()
                )
            else -> Status.Error(placeholder = Placeholder.ServerError())
        }

    /**
     * The arguments are positional, so their order must match FilterData's parameters; only the
     * city slot depends on the network result.
     */
    private fun buildFilterStateFromLookups(cityLookups: Status<List<Lookup>>): FilterData =
        FilterData(
            buildLocationLookups(),
            buildDealLookups(),
            cityLookups,
            buildSortLookups(),
            buildDateLookups()
        )

    private fun buildDealLookups(): List<LocalLookup> =
        Audience.values().map { audience ->
            LocalLookup(
                id = audience.code,
                title = TextResource(audience.labelRes)
            )
        }

    /**
     * item must be non-null, since the !! throws otherwise. The city is stored in filters and in
     * pendingCity, then sent on selectedCityStatusSubject.
     */
    fun selectCity(item : Lookup?){
        toggleCity(item!!,true)
        setPendingCity(item)
        emitSelectedCity(pendingCity)
    }

    fun confirmCity(t : Lookup?){
        setPendingCity(t)
        selectCity(t)
    }

    private fun emitSelectedCity(t : Lookup?){
        if(t == null){
            selectedCityStatusSubject.onNext(Status.NoData())
        }else{
            selectedCityStatusSubject.onNext(Status.Success(t))
        }
    }

    /**
     * Only the custom-date option is checked, and that check relies on isDateRangeValid from the
     * last updateDateRange call; any other date option, or none, drops both dates and passes.
     */
    private fun validateCustomDate(): Boolean {
        val d = filters.selectedDate
        if (d?.id == DateFilter.CUSTOM_DATE.code) {
            // Fails only when both formatted strings are missing or empty, so a range with just
            // one side set passes.
            if (filters.startDate.isNullOrEmpty() && filters.endDate.isNullOrEmpty()) {
                verificationSubject.onNext(
                    Pair(
                        R.string.pleaseChooseCustomDate,
                        DateRangeError.No_Dates
                    )
                )
                return false
            }
            if (isDateRangeValid) {
                // A passing check sends a null message id together with the range error kind.
                verificationSubject.onNext(Pair(null, DateRangeError.From_Greater_Than_To))
                return true
            } else {
                verificationSubject.onNext(
                    Pair(
                        R.string.fromGreaterThanTo,
                        DateRangeError.From_Greater_Than_To
                    )
                )
                return false
            }
        } else {
            // After this, the snapshot that applyFilters publishes carries no start or end date
            // left over from an earlier custom range.
            fromDate = null
            toDate = null
            filters.startDate = null
            filters.endDate = null
            return true
        }
    }

    /**
     * isChecked is read as the state before this tap: a checked item is removed and an unchecked
     * one is added.
     */
    fun toggleItem(item: Checkable<Lookup>) {
        if (item.isChecked) filters.selectedCategory.remove(item.item)
        else {
            filters.selectedCategory.add(item.item)
        }
        setCities(filters.selectedCategory)
    }

    private fun setPendingCity(t : Lookup?){
        pendingCity = t
    }



    // Results are delivered through mFilterObservable; the completable only drives the load.
    private fun loadFilterData(progressType : ProgressType): Completable =
        fetchCategoriesList()
            .doOnSubscribe(
                Consumer { _ ->
                    showLoading(progressType)
                }
            )
            .map(
                Function { response ->
                    Status.Success(
                        buildFilterStateFromLookups(response)
                    ).also(::setLastState).also(::emitState)
                    // map returns Unit because emitState has already pushed the state.
                    // onErrorReturn also yields Unit after onLoadError emits an Error state, so
                    // ignoreElement completes in both cases and a failed load does not end the
                    // merged stream from getFilterObservable.
                    Unit
                }
            )
            .doOnError(
                Consumer { throwable ->
                    onError(throwable,progressType)
                }
            )
            .doOnSuccess(
                Consumer { _ ->
                    hideLoading(progressType)
                }
            )
            .onErrorReturn(
                Function { error ->
                    onLoadError(error,progressType)
                }
            )
            .ignoreElement()

    /**
     * Runs from doOnError before onLoadError, so on a failed load the progress is hidden here, and
     * onLoadError then emits the Error state.
     */
    private fun onError(t : Throwable,progressType : ProgressType){
        showProgress(false,progressType)
        ErrorLogger.logThrowable(t)
    }

    private fun onLoadError(t : Throwable,progressType : ProgressType){
        ErrorLogger.logThrowable(t)
        showProgress(false,progressType)
        Status.Error<FilterData>(
            placeholder = Placeholder.ServerError()
        ).also(::setLastState).also(::emitState)
    }

    private fun showLoading(type : ProgressType) {
        showProgress(true, type)
        setProgress(false)
    }

    private fun hideLoading(type : ProgressType){
        showProgress(false, type)
    }

    private fun setLastState(value: Status<FilterData>) {
        lastState = value
    }

    private fun emitState(value: Status<FilterData>) {
        mFilterObservable.onNext(
            Pair(filters, value)
        )
    }

    /**
     * The same tag string is passed to cancelRequests before addTag starts the new request.
     */
    private fun fetchCategoriesList(): Single<Status<List<Lookup>>> {
        mFilterRepository.cancelRequests("GET_CITIES_LIST")
        return mFilterRepository.addTag("GET_CITIES_LIST")
            .map(
                Function { response ->
                    mapInterestsListResponse(response)
                }
            )
    }

    /**
     * Cancels every repository request before the base refresh runs.
     */
    override fun onRefresh() {
        mFilterRepository.cancelAll()
        super.onRefresh()
    }

    // The names the filter sheet calls these by. The Single and subject casts only drop a
    // nullable mark, since Rx never emits null.
    val errorVisibility get() = progressSubject

    val loading get() = stateSubject

    val showToast get() = messageSubject

    val errorValue get() = getFilterSubject()

    val mCheckedCategories get() = getCitiesSubject()

    @Suppress("UNCHECKED_CAST")
    val mSelectedCityStatus get() = getSelectedCitySubject() as Observable<Status<Lookup>>

    /**
     * This is a getter, so each read runs applyFilters and its emissions at once, not on
     * subscription; onClearFilter does the same with resetFilters.
     */
    val onFilterSearchSelected get() = applyFilters()

    val onClearFilter get() = resetFilters()

    fun getFilterData() = getFilterObservable()

    @Suppress("UNCHECKED_CAST")
    fun getStartDate() = getFromDateStatus() as Single<Status<Calendar>>

    @Suppress("UNCHECKED_CAST")
    fun getEndDate() = getToDateStatus() as Single<Status<Calendar>>

    @Suppress("UNCHECKED_CAST")
    fun getCurrentCity() = getSelectedCityStatus() as Single<Status<Lookup>>

    /**
     * Goes through confirmCity, so a null city throws in selectCity.
     */
    fun onCitySelected(city: Lookup?) = confirmCity(city)

    fun toggleDate(item: LocalLookup, enabled: Boolean) = setLookupChoice(item, enabled)

    fun toggleChildren(item: LocalLookup, enabled: Boolean) = toggleLocalLookup(item, enabled)

    fun togglePrice(item: LocalLookup, enabled: Boolean) = toggleOptionLookup(item, enabled)

    fun toggleLocalLukup(item: LocalLookup, enabled: Boolean) = toggleLookupInList(item, enabled)
}

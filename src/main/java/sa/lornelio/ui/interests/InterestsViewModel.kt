/*
 * Holds the state of an interests-picking screen: it loads the list of interest lookups, tracks
 * which ones are picked, checks the pick and saves it. Loading and saving are Rx chains on the
 * repository that emit no items of their own; each mapped result is pushed into a subject
 * (interestsSubject or setInterestsSubject), and callers get it because that subject is merged
 * with the chain they subscribe to. The current pick lives in selectedInterests, and
 * pendingInterests keeps a preselection to restore when a cached list is replayed. Arguments
 * should be applied before validating or saving, because the unchanged-pick check reads them.
 */
package sa.lornelio.ui.interests

import app.base.PagedListFragment
import app.util.IntentHelper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ProgressType.FULL_PROGRESS
import sa.lornelio.data.models.ProgressType.MAIN_PROGRESS
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SelectionError
import sa.lornelio.data.models.SelectionError.INTERESTS_MUST_BE_THREE_AT_LEAST
import sa.lornelio.data.models.SelectionError.SAME_SELECTED
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.interests.SetInterestsRequest
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R

class InterestsViewModel(
    private val mInterestsRepository: InterestsRepository) : PagedListFragment() {

    /**
     * Mapped result of the last load; while it is null, getInterestsObservable starts a network
     * request instead of replaying.
     */
    private var lastResult: Resource<List<Lookup>>? = null

    /**
     * BehaviorSubject, so a subscriber that arrives after a load still receives the latest list
     * result.
     */
    private val interestsSubject = BehaviorSubject.create<Resource<List<Lookup>>>()

    private var selectedInterests = HashSet<Lookup>()

    /**
     * Preselection taken from arguments or saved ids; it is copied back into selectedInterests
     * each time the cached list is replayed.
     */
    private var pendingInterests = HashSet<Lookup>()

    /**
     * Scratch copy of the selection that removeSelection and removeSelectionItem rebuild the set
     * from.
     */
    private var selectedList = arrayListOf<Lookup>()
    val selectedListSubject = BehaviorSubject.create<List<Lookup>>()

    val selectedSetSubject = BehaviorSubject.create<Set<Lookup>>()
    private val setInterestsSubject = PublishSubject.create<Resource<String>>()

    /**
     * Emits a message together with its error kind; a null message means that check passed, so the
     * screen can clear the message.
     */
    val validationSubject = PublishSubject.create<Pair<TextResource?, SelectionError>>()

    var arguments: SetInterestsArguments? = null
        private set

    fun isAllNotificationsEnabled() = Single.just(arguments?.isAllNotificationsShouldRecived ?: false)

    /**
     * First call: the subject is merged with a fetch that completes without items, so the list
     * reaches the caller only through the subject. Later calls: no request is made; the
     * preselection is restored and the cached result is re-emitted into the subject.
     */
    fun getInterestsObservable(): Observable<Resource<List<Lookup>>> {
        return when {
            lastResult == null -> interestsSubject.mergeWith(
                    fetchInterests(MAIN_PROGRESS)
            )
            else -> {
                if (pendingInterests.isNotEmpty()) {
                    publishSelectedList(pendingInterests.toList())
                    selectedInterests.clear()
                    selectedInterests.addAll(pendingInterests)
                }

                publishInterests(lastResult!!)
                interestsSubject.hide()
            }
        }
    }

    /**
     * True only when arguments are set and mark the user as logged in.
     */
    fun isSelectedListLoggedIn(): Single<Boolean> {
        return when {
            arguments == null -> Single.just(false)
            arguments!!.loggedInUser -> Single.just(true)
            else -> Single.just(false)
        }
    }


    /**
     * Reading this runs the validation, which emits on validationSubject. With two picks, the
     * caller gets a message and a single empty set; with a valid, changed pick, the current set is
     * pushed into the subject and the subject is returned.
     */
    fun selectedInterestsObservable(): Observable<Set<Lookup>> {
        return when {
            selectedInterests.isValidSelection() -> {
                selectedSetSubject.onNext(selectedInterests)
                selectedSetSubject.hide()
            }
            else -> Observable.just(setOf())
        }
    }


    /**
     * Only resets the repository's seen flag; it does not reload the list.
     */
    fun refreshInterests() = mInterestsRepository.setInterestsSeen(false)

    /**
     * The error goes into setInterestsSubject as well as being returned, because saveInterests
     * drops the returned element and subscribers read the subject.
     */
    private fun onSetInterestsFailure(e: Throwable?, indicator: ProgressType): Resource<String> {
        e?.printStackTrace()
        hideProgressAndFinish(indicator)
        setInterestsSubject.onNext(genericErrorState())
        return genericErrorState()
    }

    /**
     * Adds the saved ids that match the cached list to the current pick rather than replacing it;
     * returns early when no list has been cached.
     */
    private fun filterInterestsByRepositoryIds() {
        val interestsIds = mInterestsRepository.getSavedInterests()

        if (!interestsIds.isNullOrEmpty()) {

            val interests = lastResult?.data?.filter {
                // Ids are compared as strings, so a lookup with id 7 matches a saved "7".
                it.id.toString() in interestsIds
            } ?: return

            if (interestsIds.isNotEmpty()) {
                selectedInterests.addAll(interests)
                publishSelectedList(selectedInterests.toList())
            }

        }
    }

    /**
     * A response that carries a list is checked against saved ids. With none saved, the current
     * pick is republished as it is. Otherwise each lookup whose id is saved joins both the pick
     * and the preselection.
     */
    private fun mapValidInterestsResponse(result: Resource<ApiResponse<ArrayList<Lookup>>>): Resource<List<Lookup>> {
        result.data?.data?.let { interests ->
            val interestsIds = mInterestsRepository.getSavedInterests()
            if (interestsIds.isNullOrEmpty()) {
                if (selectedInterests.isNotEmpty()) {
                    publishSelectedList(selectedInterests.toList())
                }
            } else {
                val selectedInterestsTemp = arrayListOf<Lookup>()

                interests.forEach { x ->
                    if (interestsIds.contains(x.id.toString())) {
                        selectedInterestsTemp.add(x)
                    }
                }

                selectedInterests.addAll(selectedInterestsTemp)
                pendingInterests.addAll(selectedInterestsTemp)

                publishSelectedList(selectedInterests.toList())
            }

            return Resource.Success(interests)
        }

        // A valid response whose inner list is null becomes an empty result with the no-results
        // placeholder.
        return Resource.Empty(placeholder = Placeholder.NoResults(TextResource(R.string.no_results_title)))
    }

    // Both checks always run, since each one publishes its own validation result.
    private fun Set<Lookup>.isValidSelection(isWholeListChecked: Boolean = false): Boolean {
        val isValid = validateSelection(this)
        // An unchanged pick gives false even when the size check passed; for example, re-saving
        // the same three interests with the same notification flag fails and emits SAME_SELECTED.
        return if (isSelectionUnchanged(this, isWholeListChecked)) false else isValid
    }

    private fun networkErrorState() = Resource.NoNetwork<String>(placeholder = Placeholder.Offline())

    private fun genericErrorState() = Resource.Error<String>(placeholder = Placeholder.ServerError())

    /**
     * Needs at least three picks. Both outcomes emit under the INTERESTS_MUST_BE_THREE_AT_LEAST
     * kind, with a null message on success, so an earlier message is cleared.
     */
    private fun validateSelection(interests: Set<Lookup>?): Boolean {
        if (interests.isNullOrEmpty() || interests.size < 3) {
            validationSubject.onNext(Pair(TextResource(R.string.youMustSelectAtLeastThreeInterests), INTERESTS_MUST_BE_THREE_AT_LEAST))
            return false
        }

        validationSubject.onNext(Pair(null, INTERESTS_MUST_BE_THREE_AT_LEAST))
        return true
    }


    /**
     * Cancels any running GET_INTERESTS request first; the value of the with block, which addTag
     * returns, is the stream that gets chained. onErrorReturn publishes an error state, so the
     * fetch completes instead of failing, and ignoreElement drops the Unit from the mapping.
     */
    private fun fetchInterests(indicator: ProgressType) =
            with(mInterestsRepository) {
                cancelRequests("GET_INTERESTS")
                addTag("GET_INTERESTS")
            }
                    .doOnSubscribe { showProgressAndReload(indicator) }
                    .map(::mapInterestsListResponse)
                    .doOnError { throwable -> hideProgressAndLogError(throwable, indicator) }
                    .doOnSuccess { hideProgress(indicator) }
                    .onErrorReturn { throwable -> showErrorState(throwable, indicator) }
                    .ignoreElement()

    /**
     * checked is used both as the whole-list flag in the unchanged check and in the save request.
     * An invalid pick returns a single Failure after the validation message has already been
     * emitted.
     */
    fun requestInterests(
        progressType: ProgressType = MAIN_PROGRESS,
        checked: Boolean = false
    ): Observable<Resource<String>> =
            when {
                selectedInterests.isValidSelection(checked) -> {
                    setInterestsSubject.mergeWith(
                            saveInterests(progressType, checked)
                    )
                }
                else -> Observable.just(
                        Resource.Failure<String>(Placeholder.ServerError(TextResource(R.string.unexpected_error_title)))
                )
            }

    fun requestInterestsWithFullProgress(checked: Boolean) = requestInterests(FULL_PROGRESS, checked)

    /**
     * Cancels a running SET_INTERESTS_TAG save before sending the ids with the whole-list flag;
     * the mapped result reaches subscribers through setInterestsSubject.
     */
    private fun saveInterests(indicator: ProgressType, isWholeListChecked: Boolean) =
            with(mInterestsRepository) {
                cancelRequests("SET_INTERESTS_TAG")
                setInterests(SetInterestsRequest(selectedIds(), isWholeListChecked), "SET_INTERESTS_TAG")
            }
                    .doOnSubscribe { startAndShowProgress(indicator) }
                    .map { mapSaveResponse(it) }
                    .doOnSuccess { hideProgressAndFinish(indicator) }
                    .doOnError { finishAndHideProgress(indicator) }
                    .onErrorReturn { onSetInterestsFailure(it, indicator) }
                    .ignoreElement()

    /**
     * Ids follow the HashSet's iteration order, not the order of picking; a lookup with a null id
     * throws NullPointerException while the request is built.
     */
    private fun selectedIds(): ArrayList<Int> = with(ArrayList<Int>()) {
        selectedInterests.forEach { add(it.id ?: throw NullPointerException()) }
        return this
    }


    private fun mapSetInterestsSuccess(resource: Resource<ApiResponse<*>>): Resource<String> =
            Resource.Success(resource.data?.serverMessage)


    /**
     * Used for a finished save and in the failure handler; it makes the same two calls as
     * finishAndHideProgress, in the opposite order.
     */
    private fun hideProgressAndFinish(indicator: ProgressType) {
        setProgress(false, indicator)
        resetPaging()
    }

    private fun finishAndHideProgress(indicator: ProgressType) {
        resetPaging()
        setProgress(false, indicator)
    }

    /**
     * Runs when a save is subscribed, before the request goes out.
     */
    private fun startAndShowProgress(indicator: ProgressType) {
        preparePaging()
        setProgress(true, indicator)
    }

    private fun hideProgressAndLogError(t: Throwable?, indicator: ProgressType) {
        setProgress(false, indicator)
        IntentHelper.logException(t)
    }

    /**
     * Cancels every repository request before the parent's refresh.
     */
    override fun onRefresh() {
        mInterestsRepository.cancelAll()
        super.onRefresh()
    }

    /**
     * Returns Unit: the mapped list is cached and published, not returned. A server error shows
     * the server's message when there is one, and server_error_title otherwise.
     */
    private fun mapInterestsListResponse(result: Resource<ApiResponse<ArrayList<Lookup>>>) {
        val listResult = when (result.mapToState()) {
            ResourceStatus.VALID -> mapValidInterestsResponse(result)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized<List<Lookup>>(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure<List<Lookup>>(
                    placeholder = Placeholder.ServerError(message = TextResource(result.data?.serverMessage ?: R.string.server_error_title))
            )
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            else -> Resource.Error<List<Lookup>>(placeholder = Placeholder.ServerError())
        }

        setLastResult(listResult)
        publishInterests(listResult)
    }

    private fun setLastResult(result: Resource<List<Lookup>>) {
        lastResult = result
    }

    /**
     * Clears the error state as the load starts.
     */
    private fun showProgressAndReload(indicator: ProgressType) {
        setProgress(true, indicator)
        setRefreshing(false)
    }

    private fun hideProgress(indicator: ProgressType) {
        setProgress(false, indicator)
    }

    private fun publishInterests(result: Resource<List<Lookup>>) = interestsSubject.onNext(result)

    /**
     * Caches a generic error, so later calls to getInterestsObservable replay this error instead
     * of fetching again.
     */
    private fun showErrorState(throwable: Throwable, indicator: ProgressType) {
        IntentHelper.logException(throwable)
        setProgress(false, indicator)
        setLastResult(Resource.Error(placeholder = Placeholder.ServerError()))
        publishInterests(lastResult!!)
    }

    /**
     * Each mapped save result is pushed into setInterestsSubject by apply and also returned
     * unchanged.
     */
    private fun mapSaveResponse(results: Resource<ApiResponse<*>>) = when (results.mapToState()) {
        ResourceStatus.VALID -> mapSaveResultOrError(results)
        ResourceStatus.NO_NETWORK -> networkErrorState()
        ResourceStatus.SERVER_ERROR -> errorStateFromMessage(results.data)
        ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized<String>(placeholder = Placeholder.NotAuthorized())
        else -> genericErrorState()
    }.let {
        it.apply { setInterestsSubject.onNext(this) }
    }

    /**
     * A valid status with null data still becomes the generic error.
     */
    private fun mapSaveResultOrError(results: Resource<ApiResponse<*>>) =
            results.data?.run { mapSetInterestsSuccess(results) } ?: genericErrorState()

    /**
     * A non-empty server message becomes the error title; a null response gives the generic error.
     */
    private fun errorStateFromMessage(serverResponse: ApiResponse<*>?): Resource<String> =
            when {
                serverResponse == null -> genericErrorState()
                serverResponse.serverMessage.isNullOrEmpty() -> Resource.ServerFailure<String>(
                        placeholder = Placeholder.ServerError()
                )
                else -> Resource.ServerFailure<String>(
                        placeholder = Placeholder.ServerError(title = TextResource(serverResponse.serverMessage!!))
                )
            }

    /**
     * Non-null arguments replace the pick. With null arguments, saved ids are merged in only when
     * a list is already cached.
     */
    fun initArguments(arguments: SetInterestsArguments?) {
        if (arguments != null) {
            this.arguments = arguments
            setSelectedInterests(arguments.selectedLookUps)
        } else if (mInterestsRepository.getSavedInterests() != null && lastResult != null) {
            filterInterestsByRepositoryIds()
        }
    }

    /**
     * A null or empty list leaves both sets as they were; otherwise new sets replace the old ones.
     */
    fun setSelectedInterests(interests: ArrayList<Lookup>?) {
        if (interests != null && interests.isNotEmpty()) {
            selectedInterests = HashSet<Lookup>()
            selectedInterests.addAll(interests)

            pendingInterests = HashSet()
            pendingInterests.addAll(interests)
        }
    }

    /**
     * A checked item is removed by id through the scratch list and the set is rebuilt; an
     * unchecked item is added. In both cases the new pick is published.
     */
    fun removeSelection(item: Checkable<Lookup>) {
        selectedList = arrayListOf()
        selectedList.addAll(selectedInterests)

        if (item.isChecked()) {
            removeSelectionItem(item.getItem())
            selectedInterests = HashSet<Lookup>()
            selectedInterests.addAll(selectedList)
        } else
            selectedInterests.add(item.getItem())

        publishSelectedList(selectedInterests.toList())
    }

    /**
     * Only the last entry with a matching id is removed: for ids [5, 7, 9] and item 7, index 1
     * goes.
     */
    fun removeSelectionItem(item: Lookup) {
        var selectedIndex = -1

        var position = 0
        selectedList.forEach {
            if (item.id == it.id) {
                selectedIndex = position
            }

            position++
        }

        if (selectedIndex != -1) {
            selectedList.removeAt(selectedIndex)
        }
    }

    private fun publishSelectedList(interests: List<Lookup>) {
        selectedListSubject.onNext(interests)
    }

    /**
     * True only when arguments ask to change interests, the sizes match, every argument id is
     * among the picks, the flag equals the arguments' notification flag and the user is logged in.
     * Arguments {1,2,3} and picks {1,2,4} leave id 3 marked false, which gives false.
     */
    fun isSelectionUnchanged(userInterests: Set<Lookup>, isWholeListChecked: Boolean): Boolean {

        fun isSelectedList(): Boolean {
            if (arguments != null && arguments!!.changeInterests) {
                if (userInterests.size == arguments?.selectedLookUps?.size) {
                    val selectedInterestsMap = HashMap<Int, Boolean>(userInterests.size)

                    arguments?.selectedLookUps?.forEach {
                        // An argument lookup with a null id throws here.
                        val id = it.id!!
                        selectedInterestsMap[id] = false

                        userInterests.forEach { x ->
                            if (x.id == id) {
                                selectedInterestsMap[id] = true
                            }
                        }
                    }

                    if (selectedInterestsMap.any { !it.value })
                        return false
                } else return false

                return if(arguments?.isAllNotificationsShouldRecived == isWholeListChecked && arguments?.loggedInUser == true) {
                    validationSubject.onNext(Pair(null, SAME_SELECTED))
                    return true
                }
                else
                    false

            }
            return false
        }


        return isSelectedList()
    }

    // Progress, session and error-view helpers under the names used above
    private fun setProgress(value: Boolean, type: ProgressType) = showProgress(value, type)

    /**
     * Called when a save is subscribed.
     */
    private fun preparePaging() = markSessionValid()

    private fun resetPaging() = markSessionExpired()

    /**
     * Passes to setErrorState; showProgressAndReload calls it with false.
     */
    private fun setRefreshing(value: Boolean) = setErrorState(value)

    private fun Resource<*>.mapToState() = resolveState(this)

    // The calls above under the names the interests screens use
    val selectedInterestsObservable: Observable<Set<Lookup>> get() = selectedInterestsObservable()

    /**
     * Each call runs the validation again and can emit on validationSubject.
     */
    fun onSelectionDone(): Observable<Set<Lookup>> = selectedInterestsObservable()

    /**
     * The JVM name keeps this getter apart from getInterestsObservable(), which has the same JVM
     * signature.
     */
    @get:JvmName("interestsObservableValue")
    val interestsObservable: Observable<Resource<List<Lookup>>> get() = getInterestsObservable()

    /**
     * Same result as isSelectedListLoggedIn.
     */
    fun isLoggedInUser(): Single<Boolean> = isSelectedListLoggedIn()

    @JvmName("applyArguments")
    fun setArguments(arguments: SetInterestsArguments?) = initArguments(arguments)

    /**
     * A tap on an interest: toggles it in the selection.
     */
    fun errorStateFromMessage(item: Checkable<Lookup>) = removeSelection(item)

    /**
     * Saves the pick with the full-screen progress indicator.
     */
    fun setInterests(checked: Boolean) = requestInterestsWithFullProgress(checked)

    /**
     * The JVM names on these accessors keep them apart from the generated getters of the public
     * subject properties.
     */
    @JvmName("selectedListSubjectOf")
    fun getSelectedListSubject(): BehaviorSubject<List<Lookup>> = selectedListSubject

    @JvmName("selectedSetSubjectOf")
    fun getSelectedSetSubject(): BehaviorSubject<Set<Lookup>> = selectedSetSubject

    @JvmName("validationSubjectOf")
    fun getValidationSubject(): PublishSubject<Pair<TextResource?, SelectionError>> = validationSubject
}

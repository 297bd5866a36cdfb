/*
 * Holds a paged list of notifications and pushes it to observers through a BehaviorSubject. A
 * fetch runs from observeNotifications, loadMore or refresh through fetchNotifications, then
 * handleResponse and mapResponse, which store the result in the notifications cache and emit it.
 * The notifications cache and the paging model are shared by all these paths, and progress, busy
 * and retry flags go to the base class. observeNotifications must store something first, because
 * loadMore does nothing while the cache is null.
 */
package sa.lornelio.ui.notifications

import app.base.PagedListFragment
import app.util.IntentHelper as ErrorLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.notification2.Notification
import sa.lornelio.data.models.notification2.NotificationResponse
import sa.talviro.ids.R

class NotificationsViewModel(private val notificationsRepository: NotificationsPagingRepository) :
    PagedListFragment() {
    /**
     * Passed to the repository on every request; nextPageIndex is called after each stored
     * non-empty page, and reset before a refresh.
     */
    private var paging = PagingModel()

    /*behavior subject replays the latest list to every new observer*/
    private var notificationsSubject: BehaviorSubject<Resource<ArrayList<Notification>>> = BehaviorSubject.create()

    private fun emitNotifications(resource: Resource<ArrayList<Notification>>) {
        notificationsSubject.onNext(resource)
    }

    /**
     * Last stored resource; null until a response or error has been stored, which decides whether
     * observeNotifications fetches and whether loadMore may run.
     */
    private var notifications: Resource<ArrayList<Notification>>? = null

    private fun resetPaging() {
        paging.nextPageIndex()
    }

    /**
     * True when nothing is cached or the cached resource has null or empty data, as with a stored
     * Error placeholder.
     */
    private fun isListEmpty(): Boolean {
        return notifications?.data?.isEmpty() ?: true
    }

    private fun markPagingDone() {
        paging.reset()
    }

    /**
     * Three cases: no cache fetches the first page, an unauthorized cache fetches again, and any
     * other cache is re-emitted with no request.
     */
    fun observeNotifications(): Observable<Resource<ArrayList<Notification>>> {
        /*when a list has been loaded before it is emitted again instead of fetching*/
        return if (notifications == null) {
            notificationsSubject.mergeWith(fetchNotifications(ProgressType.MAIN_PROGRESS))
        } else {
            if (notifications!!.isUnauthorized) {
                // Idle is emitted first so observers drop the unauthorized state before the new
                // request reports.
                emitNotifications(Resource.Idle())
                notificationsSubject.mergeWith(
                    fetchNotifications(
                        ProgressType.MAIN_PROGRESS
                    )
                )
            } else {
                emitNotifications(notifications!!)
                //return the latest list
                notificationsSubject.hide()
            }
        }
    }

    fun loadMore(): Completable {
        val items: ArrayList<Notification> = notifications?.data ?: ArrayList()
        /*removing progress item*/
        val emptyItem = items.firstOrNull { it.isEmptyItem }
        emptyItem?.let { items.remove(it) }
        return if (notifications != null // initial request has been  done
            && hasMore()     //there is more data
            && !isLoading()  // not loading at the time
        ) {
            fetchNotifications(ProgressType.PAGING_PROGRESS)
        } else Completable.complete()
    }

    /**
     * Paging is reset before fetching, and clearExisting empties the cached list once a valid
     * response arrives.
     */
    fun refresh(): Completable {
        markPagingDone()
        return fetchNotifications(ProgressType.PULL_TO_REFRESH_PROGRESS, true)
    }

    /**
     * Swaps the cached item with the same id in place; does nothing when there is no cache or no
     * matching id.
     */
    private fun replaceNotification(notification: Notification) {
        val notifications = notifications?.data ?: return
        val replacedItem = notifications.firstOrNull { it.id == notification.id }
        replacedItem?.let {
            val index = notifications.indexOf(replacedItem)
            this.notifications?.data?.set(index, notification)
        }
    }


    private fun startProgress(progress: ProgressType) {
        setBusy(true)
        showProgress(true, progress)
        setRetry(false)
    }

    private fun finishProgress(progress: ProgressType) {
        showProgress(false, progress)
        setBusy(false)
    }

    /**
     * Any earlier request with the same tag is cancelled first. doOnError and onErrorReturn turn a
     * failure, including one thrown in handleResponse, into normal completion, so callers never
     * see an error; finishProgress runs only on success.
     */
    private fun fetchNotifications(progress: ProgressType, clearExisting: Boolean = false): Completable {
        notificationsRepository.cancelRequests("GET_NOTIFICATIONS")
        return notificationsRepository.getNotificationsPage("GET_NOTIFICATIONS", paging)
            .doOnSubscribe { startProgress(progress) }
            .map { response -> handleResponse(response, progress, clearExisting) }
            .doOnError { throwable -> finishWithError(throwable, progress) }
            .doOnSuccess { finishProgress(progress) }
            .onErrorReturn { throwable -> handleError(throwable, progress) }
            .ignoreElement()
    }

    private fun handleResponse(
        response: Resource<ApiResponse<NotificationResponse>>,
        progress: ProgressType,
        clearExisting: Boolean
    ) {
        val resource = when (resolveState(response)) {
            ResourceStatus.VALID -> mapResponse(response, progress, clearExisting)
            ResourceStatus.ERROR -> Resource.Error(placeholder = Placeholder.ServerError())
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> Resource.ServerFailure(
                placeholder = Placeholder.ServerError(message = TextResource(response.data?.serverMessage))
            )
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.IDLE -> Resource.Idle()
            else -> Resource.Error(placeholder = Placeholder.ServerError())
        }
        when {
            resource.isSuccess -> emitNotifications(resource)
            isListEmpty() -> {
                storeNotifications(resource)
                emitNotifications(resource)
            }
            !resource.isIdle -> postMessage(resource.placeholder?.subtitle)
        }
    }

    private fun mapResponse(
        response: Resource<ApiResponse<NotificationResponse>>,
        progress: ProgressType,
        clearExisting: Boolean
    ): Resource<ArrayList<Notification>> {
        val newItems = response.data?.data?.notificationList
        val totalCount = response.data?.data?.totalCount

        // The list is cleared in place, so a later Success holding the same list object sees it
        // emptied.
        if (clearExisting) {
            notifications?.data?.clear()
        }
        setLoading(clearExisting)
        // An empty page returns Empty without storing it or touching paging or hasMore.
        if (newItems == null || newItems.isEmpty()) {
            return Resource.Empty(
                placeholder = Placeholder.NoResults(
                    title = TextResource(R.string.no_notifications_title),
                    iconRes = R.drawable.no_notifications
                )
            )
        }
        val items = ArrayList<Notification>()

        // Only paging appends to the old list; a refresh or first load starts from the new page
        // alone.
        if (progress == ProgressType.PAGING_PROGRESS) {
            val oldList = notifications?.data ?: emptyList()
            items.addAll(oldList)
        }

        items.addAll(newItems)
        // A footer item always ends a non-empty list, which is why the count below subtracts one.
        items.add(Notification(isEmptyItem = true))
        storeNotifications(Resource.Success(data = items))
        resetPaging()
        // The footer is left out of the count. With totalCount 20, a first page of 10 gives 10 < 20,
        // so hasMore is true. A second page of 10 gives 10 + 10 = 20, so hasMore is false.
        setHasMore(totalCount != null && items.size - 1 < totalCount)
        setErrorShown(false)
        return Resource.Success(data = items)
    }

    private fun storeNotifications(resource: Resource<ArrayList<Notification>>) {
        notifications = resource
    }

    /**
     * Runs after finishWithError, which has already cleared busy; the error placeholder replaces
     * the list only when nothing is loaded.
     */
    private fun handleError(throwable: Throwable, progress: ProgressType) {
        ErrorLogger.log(throwable)
        showProgress(false, progress)
        if (isListEmpty()) {
            storeNotifications(Resource.Error(placeholder = Placeholder.ServerError()))
            emitNotifications(notifications!!)
        }
    }

    /**
     * Cancels all repository requests before the ViewModel goes away.
     */
    override fun onCleared() {
        notificationsRepository.cancelAll()
        super.onCleared()
    }

    /**
     * Only the cached copy changes and nothing is emitted to the subject, so observers learn of
     * the read item from the returned Single alone.
     */
    private fun updateReadStatus(notification: Notification): Single<Resource<Notification>> {
        val updatedNotification = notification.copy(isRead = true)
        replaceNotification(updatedNotification)
        return Single.just(Resource.Success(data = updatedNotification))
    }

    private fun finishWithError(throwable: Throwable, progress: ProgressType) {
        setBusy(false)
        showProgress(false, progress)
        ErrorLogger.log(throwable)
    }


    fun openNotification(item: Notification) = markNotificationRead(item)

    /**
     * Type 1 needs a contentId, type 3 needs a url, and type 0 has no need; any other item yields
     * an Error with no change to the cache.
     */
    fun markNotificationRead(item: Notification): Single<Resource<Notification>> {
        return when {
            item.notificationType == 1 && item.contentId != null -> updateReadStatus(item)
            item.notificationType == 3 && item.url != null -> {

                updateReadStatus(item)
            }
            (item.notificationType == 0) -> updateReadStatus(item)
            else -> Single.just(Resource.Error(placeholder = Placeholder.ServerError()))

        }
    }
}

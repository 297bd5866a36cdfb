/*
 * Serves the event details screen from one cached response: fetchEventDetails asks the repository
 * for this event, mapEventDataResponse turns the reply into a Status, marks whether the event is
 * already in the device calendar, stores it in eventDataStatus and pushes it into
 * eventDataSubject. Almost every other method reads that cached response and answers with a Single
 * of Status, so its result depends on what the last fetch stored. Several methods change the
 * cached response in place (favourite flag, related-event going-to flags, ratings, calendar flag),
 * and later reads see those changes without a new fetch. The one-line members at the top only
 * forward the screen's names to the working methods.
 */
package sa.lornelio.ui.events.eventDetails

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.provider.CalendarContract
import app.base.BaseViewModel
import app.base.ShareSupport
import app.util.CalendarIdProvider
import app.util.DateUtils
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.TimeZone
import sa.lornelio.data.models.Placeholder as ErrorModel
import sa.lornelio.data.models.EventDetailsFavoritesModel
import sa.lornelio.data.models.EventDetailsFavoritesType
import sa.lornelio.data.models.GalleryItemClickObject
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.EventDetailsResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.MediaUrl
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.venues.VenueAction
import sa.talviro.ids.R

/**
 * Every fetch asks the repository for the constructor's eventId. The context is used for resource
 * strings, the calendar content provider and the primary calendar lookup.
 */
class EventDetailsViewModel(
    private val mContext: Context,
    private val mEventDetailsRepository: EventDetailsRepository,
    private val eventId: Int
) :
    BaseViewModel(), ShareSupport {
    /**
     * A behaviour subject, so a screen that subscribes late still receives the last published
     * status; ensureEventData hands it out, merged with a fetch when one is needed.
     */
    private val eventDataSubject = BehaviorSubject.create<Status<EventDetailsResponse>>()
    /**
     * Carries the repository's isEnabled value from publishAuthState. As a publish subject, it
     * only reaches subscribers that are already attached when the value is emitted.
     */
    private val loadingSubject2: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Emits the new favourite flag each time refreshEventState toggles it; goingToState exposes
     * it.
     */
    val progressSubject3: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * event and pendingEventPosition are set together by setEventAndPosition, and
     * getEventDetailsState reads and clears them together.
     */
    private var event: Event? = null
    private var pendingEventPosition: Int? = null
    /**
     * Only ever replaced by a non-null location, so later fetches without a location argument
     * reuse the last known one.
     */
    private var lastLocation: Location? = null
    /**
     * Null until the first fetch finishes or fails; every getter below reads its data, so before
     * that they fall back to their error branches.
     */
    private var eventDataStatus: Status<EventDetailsResponse>? = null
    /**
     * Starts false; getCoordinates refuses to answer until setMapReady(true) has been called.
     */
    private var mapEnabled: Boolean = false

    // The names the event details screen calls
    fun setMapReady(enabled: Boolean) = setMapEnabled(enabled)
    fun getGalleryItem(position: Int) = getMediaItem(position)
    /**
     * Forwards to setProgressVisible, which switches the repository's enabled flag off;
     * publishAuthState later emits that flag.
     */
    fun resetLocationState() = setProgressVisible()
    /**
     * Forwards to refreshEventState, which flips the cached isFavorite flag rather than any
     * going-to flag.
     */
    fun notifyGoingToChanged() = refreshEventState()
    fun onAddToCalendar() = addEventToCalendar()
    fun errorObservable(): Observable<Boolean> = getProgressSubject()
    fun buildRateArguments() = getRateArguments()
    fun getPhoto() = getFloorMap()
    fun getEventData() = ensureEventData()
    fun getDirectionIntent() = getMapIntent()
    fun goingToState(): Observable<Boolean> = progressSubject3
    fun loadingObservable() = getStateSubject()
    fun getEventCoordinates() = getCoordinates()
    fun shouldRequestLocation(): Observable<Boolean> = getLoadingSubject2()
    fun messageObservable(): Observable<TextResource> = getMessageSubject()
    fun getFavouritesAction() = getEventDetailsState()
    fun isLoggedIn() = isUserLoggedIn()
    fun setPendingAction(venueAction: VenueAction) = setVenue(venueAction)
    /**
     * This overload first stores a non-null location. refreshRelatedEvents calls the no-argument
     * overload, which fetches again with whatever lastLocation holds.
     */
    fun loadEventDetails(location: Location?) = updateLastLocation(location)
    fun updateRate(rateResponse: RateResponse) = applyRateResponse(rateResponse)
    fun openEvent(item: Event) = getEventIfHasId(item)
    fun refreshRelatedEvents() = loadEventDetails()
    fun openLookup(item: Lookup) = getLookupId(item)
    fun setPendingGoingTo(item: Event, position: Int) = setEventAndPosition(item, position)
    /**
     * A category without a colour falls back to dark purple.
     */
    fun getBackgroundColor(color: String?) = getBakString(color ?: mContext.getString(R.color.dark_purple))
    fun getEventShareIntent(url: String?) = ShareSupport.ShareUtils.createShareUrl(this, url)

    /**
     * The cast only drops the nullable list type; getBookingUrls wraps the list in Success only
     * after checking it is neither null nor empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBookUrls() = getBookingUrls() as Single<Status<List<String>>>

    @Suppress("UNCHECKED_CAST")
    fun updateRelatedEvent(position: Int) = getEventAtPosition(position) as Single<Status<Event>>

    @Suppress("UNCHECKED_CAST")
    fun getShareData() = getEventIdAndTitle() as Single<Status<Pair<Int, String?>>>

    @Suppress("UNCHECKED_CAST")
    fun getEventShareData(event: Event) =
        ShareSupport.ShareUtils.createEventShare(this, event) as Single<Status<Pair<Int, String?>>>

    /**
     * Stores IntentHelper.isNotTrue of the current flag back into the cached response and emits
     * the stored value. A response must already be cached, because the emitted value is read with
     * !!.
     */
    fun refreshEventState() {
        eventDataStatus?.data?.isFavorite =
            IntentHelper.isNotTrue(eventDataStatus?.data?.isFavorite)
        progressSubject3.onNext(eventDataStatus?.data?.isFavorite!!)
    }

    fun setMapEnabled(enabled: Boolean) {
        this.mapEnabled = enabled
    }

    /**
     * Arguments are built before the checks, with missing fields defaulting to 0, for example
     * myRating 4 gives userRating 4f. Login is checked first, so a logged-out user gets
     * NotAuthorized even when no data is loaded. When logged in, a missing event id gives Error.
     */
    fun getRateArguments(): Single<Status<RateArguments>> {
        val event = eventDataStatus?.data
        val rateArguments = RateArguments(
            id = event?.id ?: 0,
            userRating = event?.myRating?.toFloat() ?: 0f,
            nextDestinationId = R.id.event_details_nav_graph,
            fromId = 0,
            contentRating = event?.currentUsersRating?.toFloat() ?: 0f,
            ratersCount = event?.countUsersRating ?: 0
        )

        return if (mEventDetailsRepository.isUserLoggedIn()) {
            when (event?.id) {
                null -> Single.just(Status.Error(errorModel = ErrorModel.Error()))
                else -> Single.just(Status.Success(rateArguments))
            }
        } else {
            Single.just(Status.NotAuthorized())
        }
    }

    /**
     * Succeeds only when the map is enabled and both coordinates are present; a missing coordinate
     * and a disabled map give the same Error.
     */
    fun getCoordinates(): Single<Status<Pair<Double, Double>>> {
        val event = eventDataStatus?.data
        val latitude = event?.latitude
        val longitude =
            event?.longitude
        return if (mapEnabled && latitude != null && longitude != null) {
            Single.just(Status.Success(Pair(latitude, longitude)))
        } else {
            Single.just(Status.Error(errorModel = ErrorModel.Error()))
        }
    }

    /**
     * The id decides success. A null or empty name is replaced by "-", so callers always get a
     * non-empty title.
     */
    fun getEventIdAndTitle(): Single<Status<Pair<Int, String>>> {
        val event = eventDataStatus?.data
        val eventId = event?.id
        val eventTitle = event?.name
        return if (eventId != null) {
            Single.just(
                Status.Success(
                    Pair(
                        eventId, eventTitle?.takeIf { it.isNotEmpty() } ?: "-"
                    )
                )
            )
        } else {
            Single.just(Status.Error())
        }
    }


    /**
     * A null list and an empty list both give NoDataError.
     */
    fun getBookingUrls(): Single<Status<List<String>?>> {
        val bookingUrls = eventDataStatus?.data?.bookingURLs
        return if (bookingUrls.isNullOrEmpty()) {
            Single.just(Status.Error(errorModel = ErrorModel.NoDataError()))
        } else {
            Single.just(Status.Success(eventDataStatus?.data?.bookingURLs))
        }
    }

    /**
     * Picks one of three paths. With no cached status and no location, it emits the auth flag and
     * Idle and returns the subject without fetching. With no cached status but a known location,
     * it returns the subject merged with a fetch; the fetch itself emits nothing, and its result
     * reaches the subject through publishEventData. A cached status that is not unauthorized is
     * published again. An unauthorized one is replaced on screen by Idle and fetched again with
     * lastLocation, which may be null.
     */
    fun ensureEventData(): Observable<Status<EventDetailsResponse>> {
        val status = eventDataStatus
        return when {
            status == null ->
                lastLocation?.let {
                    eventDataSubject.mergeWith(fetchEventDetails(it, ProgressType.MAIN_PROGRESS))
                } ?: run {
                    publishAuthState()
                    publishEventData(Status.Idle())
                    eventDataSubject.hide()
                }

            !status.isUnauthorized -> {
                publishEventData(status)
                eventDataSubject.hide()
            }

            else -> {
                publishEventData(Status.Idle())
                eventDataSubject.mergeWith(fetchEventDetails(lastLocation, ProgressType.MAIN_PROGRESS))
            }
        }
    }


    /**
     * A pending related-event update takes priority and is answered only once, because both fields
     * are cleared before returning. Only when nothing is pending does it answer for the main
     * event.
     */
    fun getEventDetailsState(): Single<Status<EventDetailsFavoritesModel>> {
        // Check if we have a pending update
        if (pendingEventPosition != null && event != null) {
            val position = pendingEventPosition
            val updatedEvent = event
            pendingEventPosition = null
            event = null

            return Single.just(
                Status.Success(
                    EventDetailsFavoritesModel(
                        eventDetailsFavoritesType = EventDetailsFavoritesType.RELATED_EVENT_ITEM,
                        item = updatedEvent!!,
                        position = position!!
                    )
                )
            )
        }

        // Continue with normal event details state
        val eventId = eventDataStatus?.data?.id
        // A null favourite flag is reported as false.
        return if (eventId != null) {
            Single.just(
                Status.Success(
                    EventDetailsFavoritesModel(
                        eventDetailsFavoritesType = EventDetailsFavoritesType.DETAILS,
                        id = eventId, isFavorite = eventDataStatus?.data?.isFavorite == true
                    )
                )
            )
        } else {
            Single.just(
                Status.Error(
                    errorModel = ErrorModel.Error(msg = TextResource(R.string.server_error_subtitle))
                )
            )
        }
    }


    /**
     * All three of latitude, longitude and name must be present. A missing response and missing
     * fields give the same map_location_error message.
     */
    fun getMapIntent(): Single<Status<Intent>> =
        eventDataStatus?.data?.let { response ->
            if (response.latitude != null && response.longitude != null && response.name != null)
                Single.just(
                    Status.Success(
                        IntentHelper.createMapIntent(
                            response.latitude!!,
                            response.longitude!!,
                            response.name!!
                        )
                    )
                )
            else Single.just(
                Status.Error(
                    errorModel = ErrorModel.Error(
                        msg = TextResource(
                            R.string.map_location_error
                        )
                    )
                )
            )
        } ?: Single.just(
            Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.map_location_error)))
        )

    /**
     * A null floor map gives floor_map_error.
     */
    fun getFloorMap(): Single<Status<String>> =
        eventDataStatus?.data?.floorMap?.let { Single.just(Status.Success(it)) } ?: Single.just(
            Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.floor_map_error)))
        )


    /**
     * A blank URL counts as missing, just like null, so whitespace-only URLs give Error.
     */
    fun getRegistrationUrl(): Single<Status<String?>> =
        if (eventDataStatus?.data?.registrationUrl.isNullOrBlank()) {
            Single.just(Status.Error(errorModel = ErrorModel.Error()))
        } else
            Single.just(Status.Success(eventDataStatus?.data?.registrationUrl))


    fun isUserLoggedIn(): Single<Boolean> {
        return Single.just(mEventDetailsRepository.isUserLoggedIn())
    }


    /**
     * Adds the cached event to the device's primary calendar and reports success only when the
     * provider returns a row id. All four date and time fields must be present and convertible by
     * DateUtils.toMillis, otherwise the generic adding error is returned. The
     * isEventAddedToCalendar flag is checked first, so a second call after success answers
     * event_already_exist instead of inserting again.
     */
    fun addEventToCalendar(): Single<Status<Boolean>> =
        eventDataStatus?.data?.let { response ->
            val startDate = response.startDate
            val startTime = response.startTime
            val endDate = response.endDate
            val endTime = response.endTime


            if (startDate == null || startTime == null || endDate == null || endTime == null)
                Single.just(Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.an_error_occurred_while_adding_event))))
            else {
                if (!response.isEventAddedToCalendar) {
                    val start = DateUtils.toMillis(startDate, startTime)
                    val end = DateUtils.toMillis(endDate, endTime)


                    if (start == null || end == null)
                        Single.just(
                            Status.Error(
                                errorModel = ErrorModel.Error(
                                    msg = TextResource(R.string.an_error_occurred_while_adding_event)
                                )
                            )
                        )
                    else {
                        val values = ContentValues().apply {
                            put("dtstart", start)
                            put("dtend", end)
                            put("title", response.name)
                            // The event id is written as the original id; checkEventInCalendar
                            // later matches this same string to detect the event on the next load.
                            put("original_id", response.id.toString())


                            val calendarId: String? =
                                CalendarIdProvider.getPrimaryCalendarId(mContext)


                            if (calendarId != null) put("calendar_id", calendarId)
                            // The calendar provider needs a time zone on inserted events; the
                            // device default is used.
                            put("eventTimezone", TimeZone.getDefault().id)
                        }


                        // Without a primary calendar no insert is attempted, so the null uri falls
                        // through to the error branch.
                        val uri =
                            if (values.containsKey("calendar_id")) mContext.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) else null


                        val eventId = uri?.lastPathSegment?.toLong()
                        if (eventId != null) {
                            // Setting the flag on the cached response makes later calls take the
                            // already-exists branch without querying the calendar.
                            response.isEventAddedToCalendar = true


                            Single.just(Status.Success(true))
                        } else Single.just(
                            Status.Error(
                                errorModel = ErrorModel.Error(
                                    msg = TextResource(
                                        R.string.an_error_occurred_while_adding_event
                                    )
                                )
                            )
                        )
                    }
                } else Single.just(Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.event_already_exist))))
            }
        } ?: Single.just(Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.an_error_occurred_while_adding_event))))

    /**
     * Fetches again with the stored lastLocation; nothing happens until the returned Completable
     * is subscribed.
     */
    fun loadEventDetails(): Completable =
        fetchEventDetails(lastLocation, ProgressType.MAIN_PROGRESS)

    fun setProgressVisible() {
        mEventDetailsRepository.setEnabled(false)
    }

    /**
     * Expects a non-null response, which mapEventDataResponse2 always passes. Any exception from
     * the query or scan is swallowed, so a denied calendar permission simply leaves the flag as it
     * was.
     */
    private fun checkEventInCalendar(response: EventDetailsResponse?): EventDetailsResponse {
        response!!
        try {
            // The cursor is positioned on its first row before the scan, which reads from the
            // current row onward.
            queryCalendarEvents().use { cursor ->
            cursor?.moveToFirst()


            if (cursorContainsEvent(cursor, response.id.toString())) {
                response.isEventAddedToCalendar = true
            }
            }


        } catch (e: Exception) {
            // A failed calendar lookup leaves the flag unchanged
        }
        return response
    }


    /**
     * Walks every row from the current position and compares column 2, the original id in
     * queryCalendarEvents' projection, with the event id as a string. For event 42 it looks for
     * "42" and stops at the first match. A null or empty cursor gives false.
     */
    private fun cursorContainsEvent(cursor: Cursor?, eventIdFromResponse: String?): Boolean {
        cursor?.let {
            val size = it.count
            if (size != 0) {
                val rowTitle = arrayOfNulls<String>(size)

                for (i in rowTitle.indices) {
                    val idName = it.getString(2)

                    if (eventIdFromResponse == idName) {
                        return true
                    }

                    rowTitle[i] = it.getString(1)
                    it.moveToNext()
                }
            }
        }

        return false
    }

    /**
     * No selection is given, so every calendar event on the device is returned and scanned. The
     * column order matters, because cursorContainsEvent reads columns by index.
     */
    private fun queryCalendarEvents(): Cursor? {
        val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events.CALENDAR_ID,  // 0
            CalendarContract.Events.TITLE,         // 1
            CalendarContract.Events.ORIGINAL_ID,   // 2
            CalendarContract.Events.DTSTART,       // 3
            CalendarContract.Events.DTEND,         // 4
            CalendarContract.Events.EVENT_LOCATION // 5
        )


        return mContext.contentResolver.query(
            Uri.parse("content://com.android.calendar/events"),
            EVENT_PROJECTION,
            null,
            null,
            null
        )
    }


    /**
     * The cached status is stored before it is published, so a subscriber that reacts by calling a
     * getter already sees the new data. A server error uses the server's message as the title when
     * one is present, and the generic title otherwise.
     */
    private fun mapEventDataResponse(response: Status<ApiResponse<EventDetailsResponse>>) {
        val eventData = when (resolveState(response)) {
            ResourceStatus.VALID -> mapEventDataResponse2(response)
            ResourceStatus.NOT_AUTHORIZED -> Status.NotAuthorized(errorModel = ErrorModel.NotAuthorized())
            ResourceStatus.NO_NETWORK -> Status.NoNetwork(errorModel = ErrorModel.Offline())
            ResourceStatus.SERVER_ERROR -> Status.ServerFailure(
                errorModel = ErrorModel.Error(
                    title = TextResource(response.data?.serverMessage ?: R.string.server_error_title)
                )
            )

            ResourceStatus.ERROR -> Status.Error(errorModel = ErrorModel.Error())
            else -> Status.Error(errorModel = ErrorModel.Error())
        }
        setEventDataStatus(eventData)
        publishEventData(eventData)
    }


    /**
     * A reply with no payload becomes Empty with no_results_title rather than an error; only a
     * present payload is checked against the calendar.
     */
    private fun mapEventDataResponse2(response: Status<ApiResponse<EventDetailsResponse>>): Status<EventDetailsResponse> {
        val data = response.data?.data?.let { checkEventInCalendar(it) }
        return if (data != null)
            Status.Success(data)
        else
            Status.Empty(
                errorModel = ErrorModel.NoDataError(
                    msg = TextResource(
                        R.string.no_results_title
                    )
                )
            )
    }


    private fun setEventDataStatus(eventDetailsResponse: Status<EventDetailsResponse>) {
        eventDataStatus = eventDetailsResponse
    }


    /**
     * Flips the going-to flag of the related event at the given position inside the cached
     * response, then returns that same object. The position must be within the related events
     * list.
     */
    fun getEventAtPosition(position: Int): Single<Status<Event?>> {
        return when (eventDataStatus != null && eventDataStatus?.isSuccess!!) {
            true -> {
                eventDataStatus?.data?.relatedEvents?.get(position)?.apply {
                    this.isGoingTo = IntentHelper.isNotTrue(this.isGoingTo)
                }

                Single.just(
                    Status.Success(
                        eventDataStatus?.data?.relatedEvents?.get(
                            position
                        )
                    )
                )
            }
            else -> Single.just(Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.server_error_subtitle))))
        }
    }


    private fun publishEventData(status: Status<EventDetailsResponse>) {
        eventDataSubject.onNext(status)
    }


    /**
     * Emits the repository's enabled flag on loadingSubject2, so shouldRequestLocation subscribers
     * learn whether to ask for a location.
     */
    private fun publishAuthState() {
        getLoadingSubject2().onNext(mEventDetailsRepository.isEnabled())
    }


    // Collects valid (non-video with non-empty URL) item URLs from the gallery
    private fun collectValidItemTitles(): List<String> {
        return eventDataStatus?.data?.gallery
            ?.filter { item -> item.isVideo != true && !item.url.isNullOrEmpty() }
            ?.mapNotNull { it.url }
            ?: emptyList()
    }

    // Counts how many video or URL-less items exist before the clicked index
    private fun countHiddenItemsBefore(clickedIndex: Int): Int {
        return eventDataStatus?.data?.gallery
            ?.take(clickedIndex)
            ?.count { it.isVideo == true || it.url.isNullOrEmpty() }
            ?: 0
    }


    /**
     * Returns the same subject instance each time, so every subscriber shares one stream.
     */
    fun getLoadingSubject2(): PublishSubject<Boolean> =
        loadingSubject2


    fun updateLastLocation(location: Location?): Completable {
        location?.let {
            lastLocation = it
        }

        return fetchEventDetails(lastLocation, ProgressType.MAIN_PROGRESS)
    }


    /**
     * Cancels any earlier request with the same tag as soon as this method is called, not when the
     * result is subscribed, so only the latest fetch stays active. Progress is shown when the
     * request is subscribed. The mapping stores and publishes the result, and on success progress
     * is hidden. On failure the error is logged, progress is hidden, and an Error status is stored
     * and published in place of the exception. As a result the returned Completable completes
     * instead of failing.
     */
    private fun fetchEventDetails(location: Location?, showProgress: ProgressType): Completable {
        val tag = "GET_EVENT_DETAILS"


        mEventDetailsRepository.cancelRequests(tag)

        return mEventDetailsRepository.loadEventDetails(tag, eventId, location?.latitude, location?.longitude)
            .doOnSubscribe { handleLoadingStart(showProgress) }
            .map(::mapEventDataResponse)
            .doOnError { error ->
                handleEventDataError(error, showProgress)
            }
            .doOnSuccess { handleLoadingDone(showProgress) }
            .onErrorReturn { error ->
                handleEventError(error, showProgress)
            }
            .ignoreElement()
    }

    /**
     * After this call the cached status is a non-null Error, so the !! on the publish line cannot
     * fail. Getters that need data then take their error branches until the next successful fetch.
     */
    private fun handleEventError(e: Throwable, progressType: ProgressType) {
        IntentHelper.logThrowable(e)

        showProgress(false, progressType)
        setEventDataStatus(
            Status.Error(errorModel = ErrorModel.Error())
        )
        publishEventData(eventDataStatus!!)
    }

    /**
     * Hides any placeholder while the new request runs.
     */
    private fun handleLoadingStart(progressType: ProgressType) {
        showProgress(true, progressType)
        showPlaceholder(false)
    }

    private fun handleLoadingDone(progressType: ProgressType) {
        showProgress(false, progressType)
    }

    private fun handleEventDataError(
        e: Throwable,
        progressType: ProgressType
    ) {
        showProgress(false, progressType)
        IntentHelper.logThrowable(e)
    }

    /**
     * Cancels every repository request, including a fetch still in progress, before the view model
     * is cleared.
     */
    override fun onCleared() {
        mEventDetailsRepository.cancelAll()
        super.onCleared()
    }


    /**
     * Needs the event URL from the cached response; without it the answer is share_url_error.
     */
    fun getShareIntent(): Single<Status<Intent>> =
        eventDataStatus?.data?.eventURL?.let { Single.just(Status.Success(IntentHelper.createShareIntent(it))) }
            ?: Single.just(
                Status.Error(errorModel = ErrorModel.Error(msg = TextResource(R.string.share_url_error)))
            )

    /**
     * Wraps the given string unchanged in a Single.
     */
    fun getBakString(bak: String): Single<String> {
        return Single.just(bak)
    }

    // Stores the pending event and its position
    fun setEventAndPosition(item: Event, position: Int) {
        this.event = item
        this.pendingEventPosition = position
    }

    // Succeeds only for an event that has an id
    fun getEventIfHasId(item: Event): Single<Status<Event>> =
        if (item.id != null) {
            Single.just(Status.Success(item))
        } else {
            Single.just(Status.Error(errorModel = ErrorModel.Error()))
        }

    // Succeeds only for a lookup that has an id
    fun getLookupId(item: Lookup): Single<Status<Long>> {
        val id = item.id
        return if (id != null) {
            Single.just(Status.Success(id.toLong()))
        } else {
            Single.just(Status.Error(errorModel = ErrorModel.Error()))
        }
    }

    /**
     * Only updates the cached response, so the next getRateArguments reflects the new rating.
     * Nothing happens when no response is cached.
     */
    fun applyRateResponse(rateResponse: RateResponse) {
        eventDataStatus?.data?.countUsersRating = rateResponse.countOfMemberRating
        eventDataStatus?.data?.currentUsersRating = rateResponse.contentRate
        eventDataStatus?.data?.myRating = rateResponse.userRate
    }

    // Get the clicked item and its category from gallery data
    fun getMediaItem(clickedIndex: Int): Single<Status<GalleryItemClickObject>> {
        // The index must be within the gallery list. A missing gallery gives a null item, which
        // falls through to the image error.
        val item: MediaUrl? = eventDataStatus?.data?.gallery?.get(clickedIndex)

        // An item without a URL is rejected, with video_error or image_error depending on its
        // video flag.
        return if (!item?.url.isNullOrEmpty()) {
            val isVideo = item?.isVideo == true
            if (isVideo) {
                // Clicked item is a video
                val title = item?.url!!
                Single.just(
                    Status.Success(
                        GalleryItemClickObject(
                            index = clickedIndex, photos = arrayListOf(),
                            videoUrl = title, isVideo = true
                        )
                    )
                )
            } else {
                // Calculate media index by counting only image items before the clicked position
                val mediaIndex = clickedIndex - countHiddenItemsBefore(clickedIndex)
                val photos = collectValidItemTitles()
                val eventTitle = eventDataStatus?.data?.name

                Single.just(
                    Status.Success(
                        GalleryItemClickObject(
                            index = mediaIndex, photos = ArrayList(photos),
                            videoUrl = "", isVideo = false,
                            title = eventTitle
                        )
                    )
                )
            }
        } else {
            if (item?.isVideo == true) {
                Single.just(
                    Status.Error(
                        errorModel = ErrorModel.Error(
                            msg = TextResource(R.string.video_error)
                        )
                    )
                )
            } else {
                Single.just(
                    Status.Error(
                        errorModel = ErrorModel.Error(
                            msg = TextResource(R.string.image_error)
                        )
                    )
                )
            }

        }
    }

    fun setVenue(venueAction: VenueAction) {}
}

/*
 * Renders one event's details screen and routes user actions through RxJava streams from
 * EventDetailsViewModel, mostly subscribing on the io scheduler and observing on the main thread.
 * readArguments builds the view models from the navigation arguments, initViews creates the list
 * adapters, observeData subscribes to the long-lived streams, and initListeners wires the buttons.
 * Results arrive as Resource values whose status decides whether to update views, navigate, or
 * show the placeholder title. Going-to changes go through the favourites view model, and their
 * outcome is published on refresh view models scoped to navigation back stack entries.
 */
package sa.lornelio.ui.events.eventDetails

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter as BaseAdapter
import app.base.ErrorViewListener
import app.base.ItemConsumer as IndexedConsumer
import app.base.MapFragment
import app.base.OnItemBoundListener
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.ui.favourites.FavouritesViewModel as AddOrRemoveToGoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as AddOrRemoveToGoingToListViewModelFactory
import app.ui.tag.TagAdapter
import app.util.DeepLinks as AuthNavGraphDirections
import app.util.BooleanUtils
import app.util.DateUtils
import app.util.IntentHelper
import app.util.changeVisibility
import app.util.gone
import app.util.invisible
import app.util.orDefault
import app.util.setStatusBar
import app.onboarding.ViewHelper
import app.util.visible
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.event_fragment.*
import sa.lornelio.data.models.EventDetailsFavoritesModel
import sa.lornelio.data.models.EventDetailsFavoritesType
import sa.lornelio.data.models.GalleryItemClickObject
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.event
import sa.lornelio.data.models.eventId
import sa.lornelio.data.models.type
import sa.lornelio.data.models.isGoingTo
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.EventDetailsResponse
import sa.lornelio.data.models.dto.activities
import sa.lornelio.data.models.dto.ageGroup
import sa.lornelio.data.models.dto.eventDate
import sa.lornelio.data.models.dto.isAddedToCalendar
import sa.lornelio.data.models.dto.isBookable
import sa.lornelio.data.models.dto.isCanceled
import sa.lornelio.data.models.dto.isComingSoon
import sa.lornelio.data.models.dto.isExpired
import sa.lornelio.data.models.dto.isForFamilies
import sa.lornelio.data.models.dto.isForFemales
import sa.lornelio.data.models.dto.isForMales
import sa.lornelio.data.models.dto.isFree
import sa.lornelio.data.models.dto.isGoingTo
import sa.lornelio.data.models.dto.isInitialAnnouncement
import sa.lornelio.data.models.dto.isRateEnabled
import sa.lornelio.data.models.dto.isRegistrationRequired
import sa.lornelio.data.models.dto.isTawakkalnaRequired
import sa.lornelio.data.models.dto.lawsAndRegulations
import sa.lornelio.data.models.dto.rating
import sa.lornelio.data.models.dto.region
import sa.lornelio.data.models.dto.reviewersCount
import sa.lornelio.data.models.dto.ticketsAtGate
import sa.lornelio.data.models.dto.ticketsAtShops
import sa.lornelio.data.models.dto.times
import sa.lornelio.data.models.dto.title
import sa.lornelio.data.models.dto.EventTime
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.MediaUrl
import sa.lornelio.data.models.dto.Promotion
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.venues.VenueAction
import sa.lornelio.ui.events.eventDetails.lookup.LookupAdapter
import sa.lornelio.ui.events.eventDetails.organizer.OrganizerAdapter
import sa.lornelio.ui.events.eventDetails.promotion.PromotionAdapter
import sa.lornelio.ui.events.eventDetails.eventTime.EventTimeAdapter
import sa.lornelio.ui.events.eventDetails.eventTime.EventTimeViewHolder
import sa.lornelio.ui.events.eventDetails.gallery.GalleryAdapter
import sa.lornelio.ui.explore.favorite.FavoriteEventAdapter
import sa.lornelio.ui.photo_viewer.PhotoActivity
import sa.lornelio.ui.venues.venue_details.shops.ShopAdapter as ShopsAdapter
import sa.lornelio.utils.customViews.webview.ContentWebView
import sa.talviro.ids.EventListFragmentDirections as MainNavGraphDirections
import sa.talviro.ids.R
import java.util.Locale
import androidx.fragment.app.Fragment

/**
 * MapFragment supplies the map, permission and location callbacks overridden below. The fragment
 * also passes itself to FavoriteEventAdapter as the OnItemBoundListener, so onItemBound starts a
 * login check for a related event's going-to change.
 */
class EventDetailsFragment : MapFragment(), ErrorViewListener, OnItemBoundListener<Event> {

    /**
     * Set in onCreate and used only by logShareEvent to send the share analytics event.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Read lazily by the navArgs delegate from the fragment arguments. eventId selects the event;
     * navGraphId, -1 by default, names the graph whose refresh model hears about going-to changes.
     */
    private val args: EventDetailsFragmentArgs by navArgs()
    /**
     * Scoped to this fragment. Each emission whose first value is true reloads the related events
     * through refresh, and the flag is then reset.
     */
    private var mRefreshRelatedEventsViewModel: RefreshViewModel? = null
    /**
     * Scoped to the event_details_nav_graph back stack entry. Its emissions carry a RateResponse,
     * which updateRate applies to the rating views.
     */
    private var mRefreshViewModel: RefreshViewModel? = null
    /**
     * Set only when navGraphId is not -1. After a successful change, onGoingToStatus calls
     * refreshItem on it with the event id.
     */
    private var mNavGraphRefreshViewModel: RefreshViewModel? = null
    /**
     * Performs the add or remove call for this event and for related events. Its loading stream
     * also drives showProgress.
     */
    private lateinit var mAddOrRemoveToGoingToListViewModel: AddOrRemoveToGoingToListViewModel
    /**
     * Uses only the clicked position. The view model returns the gallery item for that position,
     * and onGalleryItemRetrieved then opens a video app or the photo viewer.
     */
    private val mGalleryItemClickListener = object : IndexedConsumer<MediaUrl>() {
        override fun accept(item: MediaUrl, position: Int) {
            addDisposable(
                mEventDetailsViewModel.getGalleryItem(position)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onGalleryItemRetrieved(it) }, this@EventDetailsFragment::onError)
            )
        }
    }
    /**
     * Set in readArguments only when an activity is attached. observeData, the click handlers and
     * the map callbacks all read it, so readArguments must have run before them.
     */
    private lateinit var mEventDetailsViewModel: EventDetailsViewModel
    private lateinit var mShopsAdapter: ShopsAdapter
    private lateinit var mPromotionsAdapter: PromotionAdapter
    private lateinit var mActivitiesAdapter: LookupAdapter
    private lateinit var mAmenitiesAdapter: LookupAdapter
    private lateinit var mOrganizersAdapter: OrganizerAdapter
    private lateinit var mSponsorsAdapter: OrganizerAdapter
    private lateinit var mRelatedEventsAdapter: FavoriteEventAdapter
    private lateinit var mTagsAdapter: TagAdapter
    /**
     * Created by setupGallery from showEventDetails rather than in initViews, so each successful
     * data load gets a fresh gallery adapter.
     */
    private lateinit var mGalleryAdapter: GalleryAdapter

    companion object {
        /**
         * A custom key, not a manifest permission name. requestCalendarPermission files both
         * calendar permissions under it, and onPermissionGranted matches on it to add the event.
         */
        private const val CALENDAR_PERMISSION_TAG = "CALENDAR_PERMISSION_TAG"
    }

    override fun getLayoutId(): Int = R.layout.event_fragment

    /**
     * The marker id is ignored; onEventClicked opens directions to this event.
     */
    override fun onMarkerClicked(markerId: String) = onEventClicked(markerId)

    /**
     * The first seven subscriptions return a Disposable that is added here. The two refresh
     * subscriptions add their own and do nothing when their view model was not created.
     */
    override fun observeData() {
        addDisposable(subscribeToLocationRequest())
        addDisposable(subscribeToError())
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToProgress())
        addDisposable(subscribeToEventData())
        addDisposable(subscribeToGoingToProgress())
        addDisposable(subscribeToGoingToState())
        subscribeToRelatedEventsRefresh()
        subscribeToRefresh()
    }

    /**
     * setupGallery is left out because showEventDetails calls it just before filling the gallery.
     */
    override fun initViews() {
        initMap()
        setupShopsList()
        setupPromotionsList()
        setupActivitiesList()
        setupAmenitiesList()
        setupOrganizersList()
        setupTagsList()
        setupSponsorsList()
        setupRelatedEvents()
        setStatusBar(isTransparent = true)
    }

    override fun initListeners() {
        btnBook.setOnClickListener { getBookUrl() }
        btnExpand.setOnClickListener { expandImage() }
        constraintRegister.setOnClickListener { register() }
        mapDirection.setOnClickListener { getDirections() }
        // Toggling starts with a login check. A user who is not logged in is sent to login, and a
        // pending favourite action is recorded.
        imgFavourite.setOnClickListener { addDisposable(checkLoginForFavourite()) }
        share.setOnClickListener { shareEvent() }
        back.setOnClickListener { navigateBack() }
        btnRateNow.setOnClickListener { rateNow() }
        // The event is added to the calendar only after onPermissionGranted receives
        // CALENDAR_PERMISSION_TAG.
        imgAddToCalendar.setOnClickListener { requestCalendarPermission(requireContext()) }
        // consumes clicks so they don't reach the views below the disclaimer
        viewTawkalanaDisclaimer.setOnClickListener { }
    }

    /**
     * Falls back to loading the event details without coordinates.
     */
    override fun onLocationUnavailable() {
        requestLocation(null)
    }

    /**
     * Loads the details without coordinates and also clears the view model's location state.
     */
    override fun onLocationDisabled() {
        requestLocation(null)
        resetLocationState()
    }

    /**
     * Marks the map as ready before fetching the coordinates. getEventLocation also runs from
     * showEventDetails, so the marker can be requested from either path.
     */
    override fun onMapReady() {
        mEventDetailsViewModel.setMapReady(true)
        getEventLocation()
    }

    /**
     * The factory takes an Int id while the argument is a Long. toInt keeps only the low 32 bits,
     * so event ids must fit in an Int. With no activity attached nothing is created, and the
     * lateinit view models stay unset.
     */
    override fun readArguments(bundle: Bundle?) {
        if (activity != null) {
            val factory = EventDetailsViewModelFactory(requireActivity(), args.eventId.toInt())
            mEventDetailsViewModel = ViewModelProvider(this, factory).get(EventDetailsViewModel::class.java)
            initAddOrRemoveViewModel()
            initRefreshViewModel()
            initNavGraphRefreshViewModel(args.navGraphId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * Only the calendar tag is handled here; location and any other permission go to the base
     * class.
     */
    override fun onPermissionGranted(permission: String) {
        when (permission) {
            CALENDAR_PERMISSION_TAG -> addEventToCalendar()
            else -> super.onPermissionGranted(permission)
        }
    }

    /**
     * For location, the details are loaded without coordinates and the location state is reset
     * before the rationale message is shown. For either calendar permission, only the message is
     * shown. Other permissions are ignored.
     */
    override fun onShowPermissionRationale(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                requestLocation(null)
                resetLocationState()
                showMessage(R.string.location_perms_rationale)
            }
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                showMessage(R.string.calendar_perms_rationale)
            }
        }
    }

    /**
     * Works like the rationale handling, except that the location case shows the settings message
     * first. Other permissions are ignored.
     */
    override fun onPermissionDenied(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                showMessage(getString(R.string.location_settings))
                requestLocation(null)
                resetLocationState()
            }
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                showMessage(R.string.calendar_perms_rationale)
            }
        }
    }

    override fun onEventClicked(eventId: String) {
        getDirections()
    }

    /**
     * Each location update reloads the event details with the new coordinates.
     */
    override fun onLocationChanged(location: Location) {
        requestLocation(location)
    }

    /**
     * Called by the related-events adapter for a bound item. It checks login before any going-to
     * change for that item and position.
     */
    override fun onItemBound(item: Event, position: Int) {
        addDisposable(checkLoginForRelatedEvent(item, position))
    }

    override fun isMapLocked(): Boolean {
        return true
    }

    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Bound to the view model's error stream; it passes the flag and layoutError to
     * showErrorLayout.
     */
    protected fun showError(show: Boolean) {
        showErrorLayout(layoutError, show)
    }

    private fun resetLocationState() {
        mEventDetailsViewModel.resetLocationState()
    }

    private fun notifyGoingToChanged() {
        mEventDetailsViewModel.notifyGoingToChanged()
    }

    /**
     * Runs only from onPermissionGranted. A successful result switches the calendar icon.
     */
    private fun addEventToCalendar() {
        addDisposable(
            mEventDetailsViewModel.onAddToCalendar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddEventToCalendar, this::onError)
        )
    }

    /**
     * The view model supplies the booking URLs, and onBookUrlRetrieved chooses between a custom
     * tab and the booking list screen.
     */
    private fun getBookUrl() {
        addDisposable(
            mEventDetailsViewModel.getBookUrls()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookUrlRetrieved, this::onError)
        )
    }

    private fun subscribeToError(): Disposable =
        mEventDetailsViewModel.errorObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showError, this::onError)

    /**
     * The view model builds the rate arguments. An unauthorized result records a pending Rate
     * action and sends the user to login.
     */
    private fun rateNow() {
        addDisposable(
            mEventDetailsViewModel.buildRateArguments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventRateNowRetrieved, this::onError)
        )
    }

    /**
     * Opens the header photo on its own in the photo viewer, at index 0.
     */
    private fun expandImage() {
        addDisposable(
            mEventDetailsViewModel.getPhoto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetPhoto, this::onError)
        )
    }

    private fun subscribeToEventData(): Disposable =
        mEventDetailsViewModel.getEventData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onEventDataRetrieved, this::onError)

    /**
     * Shares onGetActionIntent with shareEvent, so a failure in either one shows the placeholder
     * title.
     */
    private fun getDirections() {
        addDisposable(
            mEventDetailsViewModel.getDirectionIntent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetActionIntent, this::onError)
        )
    }

    /**
     * Updates the heart icon whenever the view model reports a new going-to state, not only when
     * the data loads.
     */
    private fun subscribeToGoingToState(): Disposable =
        mEventDetailsViewModel.goingToState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showFavourite(it) }, this::onError)

    /**
     * This event loading stream and subscribeToGoingToProgress both call showProgress.
     */
    private fun subscribeToProgress(): Disposable =
        mEventDetailsViewModel.loadingObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)

    private fun subscribeToGoingToProgress(): Disposable =
        mAddOrRemoveToGoingToListViewModel.loadingObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)

    /**
     * Requested from onMapReady and from showEventDetails. showMap adds the marker only when both
     * coordinates are present.
     */
    private fun getEventLocation() {
        addDisposable(
            mEventDetailsViewModel.getEventCoordinates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status -> showMap(status) }, this::onError)
        )
    }

    /**
     * Skipped when the fragment-scoped refresh model is null, which is the case when readArguments
     * ran without an activity.
     */
    private fun subscribeToRelatedEventsRefresh() {
        if (mRefreshRelatedEventsViewModel != null) {
            addDisposable(
                mRefreshRelatedEventsViewModel!!.refreshObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refresh, { throwable -> onError(throwable) })
            )
        }
    }

    /**
     * Listens for rate results published on the details graph's shared model.
     */
    private fun subscribeToRefresh() {
        if (mRefreshViewModel == null) return
        addDisposable(
            mRefreshViewModel!!.refreshObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateRate(it) }, this::onError)
        )
    }

    /**
     * The register button is visible only for free events that require registration; see showFees.
     */
    private fun register() {
        addDisposable(
            mEventDetailsViewModel.getRegistrationUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRegistrationUrlRetrieved(it) }, { onError(it) })
        )
    }

    // not switched to a background scheduler, unlike the other streams
    private fun subscribeToLocationRequest(): Disposable =
        mEventDetailsViewModel.shouldRequestLocation()
            .subscribe(this::handleRequestLocation, this::onError)

    /**
     * The share is logged only for a SUCCESS status, before the intent starts. The same status
     * then goes to onGetActionIntent, which starts the intent or shows the placeholder title.
     */
    private fun shareEvent() {
        addDisposable(
            mEventDetailsViewModel.getShareIntent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.status == ResourceStatus.SUCCESS) addDisposable(logShare())
                    onGetActionIntent(it)
                }, this::onError)
        )
    }

    private fun subscribeToMessages(): Disposable =
        mEventDetailsViewModel.messageObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage, this::onError)

    /**
     * The view model returns the event id and name as a pair, which onShareDataRetrieved sends to
     * analytics.
     */
    private fun logShare(): Disposable =
        mEventDetailsViewModel.getShareData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onShareDataRetrieved(it) }, this::onError)

    /**
     * The view model decides whether the pending change targets this event or a related item, and
     * onFavouritesAction dispatches on that type.
     */
    private fun toggleFavourite(): Disposable =
        mEventDetailsViewModel.getFavouritesAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFavouritesAction(it) }, this::onError)

    /**
     * Used by the heart button. The related-events path reads the same isLoggedIn stream through
     * checkLoginForRelatedEvent.
     */
    private fun checkLoginForFavourite(): Disposable =
        mEventDetailsViewModel.isLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onFavouriteLoginChecked(status) }, this::onError)

    /**
     * A vertical list; a click passes the item to onActivityClicked.
     */
    private fun setupActivitiesList() {
        mActivitiesAdapter = LookupAdapter(mContext, object : IndexedConsumer<Lookup>() {
            override fun accept(item: Lookup, position: Int) {
                onActivityClicked(item)
            }
        })
        val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rvActivities.layoutManager = manager
        rvActivities.adapter = mActivitiesAdapter
    }

    /**
     * Built from the application context and scoped to this fragment.
     */
    private fun initAddOrRemoveViewModel() {
        val applicationContext = mContext.applicationContext
        val factory = AddOrRemoveToGoingToListViewModelFactory(applicationContext)
        mAddOrRemoveToGoingToListViewModel =
            ViewModelProvider(this, factory).get(AddOrRemoveToGoingToListViewModel::class.java)
    }

    private fun setupAmenitiesList() {
        mAmenitiesAdapter = LookupAdapter(mContext, object : IndexedConsumer<Lookup>() {
            override fun accept(item: Lookup, position: Int) {
                onAmenityClicked(item)
            }
        })
        val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rvAmenities.layoutManager = manager
        rvAmenities.adapter = mAmenitiesAdapter
    }

    /**
     * A two-column grid. It is called from showEventDetails and must run before showGallery adds
     * items.
     */
    private fun setupGallery() {
        mGalleryAdapter = GalleryAdapter(mContext, mGalleryItemClickListener)
        rvGallery.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        rvGallery.adapter = mGalleryAdapter
    }

    /**
     * true shows the rationale dialog; false loads the details without coordinates.
     */
    private fun handleRequestLocation(show: Boolean) {
        if (show)
            showLocationRationaleDialog(getString(R.string.location_perms_rationale))
        else
            requestLocation(null)
    }

    /**
     * A click on an organizer opens the lookup screen with R.string.organizer as its title.
     * Sponsors use the same adapter with R.string.sponsor.
     */
    private fun setupOrganizersList() {
        mOrganizersAdapter = OrganizerAdapter(mContext, object : IndexedConsumer<Lookup>() {
            override fun accept(item: Lookup, position: Int) {
                openLookup(item, R.string.organizer)
            }
        })
        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvOrganizers.layoutManager = manager
        rvOrganizers.adapter = mOrganizersAdapter
    }

    /**
     * The label keeps the text from the layout unless the event is an initial announcement, which
     * swaps in that string.
     */
    private fun showComingSoon(isInitialAnnouncement: Boolean) {
        txtComingSoon.visible()
        if (isInitialAnnouncement) txtComingSoon.text = getString(R.string.initialAnnouncement)
    }

    private fun setupPromotionsList() {
        mPromotionsAdapter = PromotionAdapter(mContext,
            object : IndexedConsumer<Promotion>() {
                override fun accept(item: Promotion, position: Int) {
                    onPromotionClicked(item)
                }
            })
        val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rvPromotions.layoutManager = manager
        rvPromotions.adapter = mPromotionsAdapter
    }

    /**
     * A user who is not logged in gets a pending Add_To_Favorites action on the view model and is
     * then sent to login. A logged-in user goes straight to toggleFavourite.
     */
    private fun onFavouriteLoginChecked(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            mEventDetailsViewModel.setPendingAction(VenueAction.Add_To_Favorites)
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            navigateTo(AuthNavGraphDirections.actionGlobalLogin(LoginFrom.FROM_UN_AUTHORIZED, true, true))
        } else {
            addDisposable(toggleFavourite())
        }
    }

    /**
     * Scoped to this fragment, unlike the two refresh models that are scoped to graphs.
     */
    private fun initRefreshViewModel() {
        val applicationContext = mContext.applicationContext
        val factory = RefreshViewModelFactory(applicationContext)
        mRefreshRelatedEventsViewModel = ViewModelProvider(this, factory).get(RefreshViewModel::class.java)
    }

    /**
     * The adapter takes a click handler that opens the event, this fragment as its bound listener,
     * and a share lambda.
     */
    private fun setupRelatedEvents() {
        mRelatedEventsAdapter =
            FavoriteEventAdapter(
                mContext,
                object : IndexedConsumer<Event>() {
                    override fun accept(item: Event, position: Int) {
                        openRelatedEvent(item)
                    }
                }, this, { shareRelatedEvent(it) })
        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvEvents.layoutManager = manager
        rvEvents.adapter = mRelatedEventsAdapter
    }

    /**
     * Shops have no click handler; their items are added in showFees.
     */
    private fun setupShopsList() {
        mShopsAdapter = ShopsAdapter(mContext)
        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvShops.layoutManager = manager
        rvShops.adapter = mShopsAdapter
    }

    private fun setupSponsorsList() {
        mSponsorsAdapter = OrganizerAdapter(mContext, object : IndexedConsumer<Lookup>() {
            override fun accept(item: Lookup, position: Int) {
                openLookup(item, R.string.sponsor)
            }
        })
        rvSponsors.adapter = mSponsorsAdapter
    }

    private fun setupTagsList() {
        mTagsAdapter = TagAdapter(mContext)
        rvTags.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvTags.adapter = mTagsAdapter
    }

    /**
     * Swaps the information section for the cancelled section. showEventStatus also recolours the
     * backgrounds.
     */
    private fun showCanceledSection() {
        sectionEventCanceled.visible()
        sectionEventInformation.gone()
    }

    /**
     * Keeps the information section but hides the disclaimer and shows the expired label.
     */
    private fun showExpiredSection() {
        viewTawkalanaDisclaimer.gone()
        txtExpired.visible()
    }

    private fun showAddedToCalendarIcon() {
        imgAddToCalendar.setImageResource(R.drawable.ic_added_to_calendar)
    }

    private fun showAddToCalendarIcon() {
        imgAddToCalendar.setImageResource(R.drawable.ic_add_to_calendar)
    }

    private fun showLoginRequired(messageRes: Int) {
        showMessage(messageRes)
        navigateTo(AuthNavGraphDirections.actionGlobalLogin(LoginFrom.FROM_UN_AUTHORIZED, true, true))
    }

    /**
     * A null or blank description hides the whole section; otherwise the web view renders the
     * text.
     */
    private fun showDescription(description: String?) {
        if (description.isNullOrBlank()) {
            sectionEventDescription.visibility = View.GONE
        } else {
            wvEventDescription.showText(description)
        }
    }

    /**
     * Success alone is not enough: both coordinates must be non-null, or the section is hidden.
     * For example, success with (24.7, 46.7) shows the section, adds a marker there tagged with
     * the fragment tag, and animates the camera to that point at zoom 10.
     */
    private fun showMap(status: Status<Pair<Double, Double>>) {
        if (status.isSuccess()) {
            if (status.data?.first != null && status.data?.second != null) {
                sectionEventMapAndLocation.visibility = View.VISIBLE
                addMapMarker(
                    tag.toString(),
                    status.data!!.first,
                    status.data!!.second,
                    R.drawable.ic_map_marker
                )
                animateMapCamera(status.data!!.first, status.data!!.second, 10f, false)
                return
            }
            sectionEventMapAndLocation.visibility = View.GONE
        } else {
            sectionEventMapAndLocation.visibility = View.GONE
        }
    }

    /**
     * Non-success statuses must carry a placeholder with a title, or the !! throws
     * NullPointerException. The other handlers that use placeholder?.title!! have the same
     * requirement.
     */
    private fun onGetPhoto(status: Status<String>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                PhotoActivity.start(mContext, arrayListOf(status.data!!), 0, null)
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * On success the URL opens in a custom tab.
     */
    private fun onRegistrationUrlRetrieved(status: Status<String?>) {
        if (status.isSuccess()) {
            IntentHelper.openCustomTab(requireContext(), status.data!!)
        } else {
            showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * NO_DATA, SERVER_ERROR, ERROR and NO_NETWORK replace the content with the error view built
     * from the placeholder. NOT_AUTHORIZED only shows a message and keeps the content. Any other
     * status is ignored.
     */
    private fun onEventDataRetrieved(status: Status<EventDetailsResponse>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> onEventDataSuccess(status)

            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK -> {
                showErrorView(mContext, event_main_container, layoutError, status.placeholder!!)
            }

            ResourceStatus.NOT_AUTHORIZED -> showMessage(status.placeholder?.title)

            else -> {}
        }
    }

    /**
     * SUCCESS navigates to rate with the arguments. An unauthorized result stores the pending Rate
     * action and sends the user to login. Anything else shows the placeholder title.
     */
    private fun onEventRateNowRetrieved(status: Status<RateArguments>) {
        if (status.isSuccess()) {
            navigateTo(EventDetailsFragmentDirections.actionToRate(status.data!!))
        } else if (status.isUnauthorized()) {
            mEventDetailsViewModel.setPendingAction(VenueAction.Rate)
            showLoginRequired(R.string.youNeedToLoginToRate)
        } else {
            showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * A video item opens its URL in any app that can view it, or shows no_app_to_handle if none
     * can. A non-video item opens the photo viewer at the item's index, with its title.
     */
    private fun onGalleryItemRetrieved(status: Status<GalleryItemClickObject>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val item = status.data
                if (item != null && item.isVideo) {
                    val videoUrl = status.data!!.videoUrl!!
                    val viewIntent = IntentHelper.createViewIntent(videoUrl)
                    if (!IntentHelper.startActivityIfPossible(viewIntent, requireActivity())) {
                        showMessage(R.string.no_app_to_handle)
                    }
                } else {
                    val photos = status.data?.photos!!
                    PhotoActivity.start(mContext, photos, status.data!!.index, status.data!!.title)
                }
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * This is used by both getDirections and shareEvent; the share is logged by shareEvent only.
     */
    private fun onGetActionIntent(status: Status<Intent>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val intent = status.data!!
                if (!IntentHelper.startActivityIfPossible(intent, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * A successful but null or empty list does nothing. A single URL opens directly in a custom
     * tab. Two or more go to the booking screen as an array; for example, [a, b] navigates with
     * both.
     */
    private fun onBookUrlRetrieved(status: Status<List<String>>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val urls = status.data
                if (!urls.isNullOrEmpty()) {
                    if (urls.size == 1) {
                        IntentHelper.openCustomTab(requireContext(), urls[0])
                    } else {
                        navigateTo(EventDetailsFragmentDirections.actionToBookEvent(urls.toTypedArray()))
                    }
                }
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * DETAILS toggles this event using its id and current going-to flag. RELATED_EVENT_ITEM
     * toggles the stored related event at its position. Other types are ignored. The fields used
     * by the chosen branch must be non-null.
     */
    private fun onFavouritesAction(status: Status<EventDetailsFavoritesModel>) {
        if (status.isSuccess()) {
            when (status.data?.type!!) {
                EventDetailsFavoritesType.DETAILS -> {
                    addOrRemoveGoingTo(status.data!!.eventId!!, status.data!!.isGoingTo!!)
                }
                EventDetailsFavoritesType.RELATED_EVENT_ITEM -> {
                    val event = status.data!!.event!!
                    addDisposable(changeRelatedEventGoingTo(event, status.data!!.position!!))
                }
                else -> {}
            }
        } else {
            showMessage(status.placeholder?.title)
        }
    }

    /**
     * The views are filled before the error view is hidden.
     */
    private fun onEventDataSuccess(status: Status<EventDetailsResponse>) {
        showEventDetails(status.data!!)
        hideErrorView(event_main_container, layoutError)
    }

    /**
     * Only successful results are logged; the first value is the id and the second is the name.
     */
    private fun onShareDataRetrieved(status: Status<Pair<Int, String?>>) {
        if (status.isSuccess()) {
            logShareEvent(status.data?.first!!, status.data!!.second)
        }
    }

    private fun showCalendarState(isAdded: Boolean) {
        if (isAdded)
            showAddedToCalendarIcon()
        else
            showAddToCalendarIcon()
    }

    /**
     * Requests read and write access together, under one tag, with the calendar rationale text.
     */
    private fun requestCalendarPermission(context: Context) {
        val rationale = getString(R.string.calendar_perms_rationale)
        requestPermissions(
            context, CALENDAR_PERMISSION_TAG, rationale,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        )
    }

    /**
     * -1 is the Args default and means there is no caller graph, so only the details graph model
     * is created. getBackStackEntry throws IllegalArgumentException when the graph is not on the
     * back stack, so each id used must be there when this runs.
     */
    private fun initNavGraphRefreshViewModel(navGraphId: Int) {
        if (navGraphId != -1) {
            // scoped to the nav graph so the screen that opened this one gets notified
            val backStackEntry = findNavController().getBackStackEntry(navGraphId)
            val applicationContext = mContext.applicationContext
            val factory = RefreshViewModelFactory(applicationContext)
            mNavGraphRefreshViewModel = ViewModelProvider(backStackEntry, factory).get(RefreshViewModel::class.java)
            // the rate sheet publishes on the details graph's instance
            mRefreshViewModel = ViewModelProvider(findNavController().getBackStackEntry(R.id.event_details_nav_graph), factory).get(RefreshViewModel::class.java)
        } else {
            val applicationContext = mContext.applicationContext
            val factory = RefreshViewModelFactory(applicationContext)
            mRefreshViewModel = ViewModelProvider(findNavController().getBackStackEntry(R.id.event_details_nav_graph), factory).get(RefreshViewModel::class.java)
        }
    }

    /**
     * A null or empty list hides the section; otherwise the items go to the adapter created in
     * initViews.
     */
    private fun showOrganizers(organizers: List<Lookup>?) {
        if (organizers.isNullOrEmpty()) {
            sectionEventOrganizers.visibility = View.GONE
        } else {
            mOrganizersAdapter.addItems(organizers)
        }
    }

    /**
     * Statuses that are neither success nor error change nothing.
     */
    private fun onAddEventToCalendar(status: Status<Boolean>) {
        if (status.isSuccess()) {
            showAddedToCalendarIcon()
            showMessage(getString(R.string.event_added_to_your_calendar))
        } else if (status.isError()) {
            showMessage(status.placeholder?.title)
        }
    }

    /**
     * setupGallery must run before showGallery, which fills the adapter it creates. The order also
     * matters for viewPadding: showEventStatus paints it dark blue for a cancelled event.
     * showRelatedEvents then repaints it dark grey when related events exist, and paints it white
     * only for an empty list on an event that is not cancelled.
     */
    private fun showEventDetails(response: EventDetailsResponse) {
        showHeader(response)
        showEventStatus(response)
        setupGallery()
        showLocationAndAudience(response)
        showFees(response)
        showDescription(response.description)
        showTags(response.tags)
        showGallery(response.gallery)
        showEventDate(response.startDate, response.endDate, response.times)
        showPromotions(response.promotions)
        showActivities(response.activities)
        getEventLocation()
        showAmenities(response.amenities)
        showOrganizers(response.organizers)
        showSponsors(response.sponsors)
        showVenue(response.venue, response.city)
        showFloorMap(response.floorMap)
        showRelatedEvents(response.relatedEvents, response.isCanceled)
        showTawakkalnaDisclaimer(response.isTawakkalnaRequired)
        showRateSection(response.isRateEnabled)
        showFavourite(response.isGoingTo)
        showRegion(response.region)
        showLawAndRegulations(response.lawsAndRegulations)
        showRating(response.rating)
        showInstructions(response.instructions)
        showReviewersCount(response.reviewersCount)
        showCalendarState(response.isAddedToCalendar)
    }

    /**
     * A null or empty URL hides the section. Otherwise Picasso loads the image cropped to the
     * view, with the default event image as placeholder and on error.
     */
    private fun showFloorMap(floorMapUrl: String?) {
        if (floorMapUrl.isNullOrEmpty()) {
            sectionEventFloorMap.visibility = View.GONE
        } else {
            Picasso.get().load(floorMapUrl)
                .placeholder(R.drawable.ic_default_large_event_image)
                .error(R.drawable.ic_default_large_event_image)
                .fit()
                .centerCrop()
                .into(ivFloorMap)
        }
    }

    /**
     * The distance view is hidden when there is no distance to show, because hideIfEmpty is set.
     */
    private fun showLocationAndAudience(response: EventDetailsResponse) {
        showCity(response.city, response.region)
        tvAudience.text = IntentHelper.getAudience(
            response.isForMales,
            response.isForFemales,
            response.isForFamilies,
            response.ageGroup,
            mContext
        )
        ViewHelper.showDistance(
            response.distance,
            response.distanceUnit,
            tvDistance,
            null,
            context,
            hideIfEmpty = true
        )
    }

    private fun showPromotions(promotions: List<Promotion>?) {
        if (promotions.isNullOrEmpty()) {
            sectionEventPromotions.visibility = View.GONE
        } else {
            mPromotionsAdapter.addItems(promotions)
        }
    }

    /**
     * Acts only when the first value is true and the second is a RateResponse. The rating and
     * reviewer-count views and the view model get the new values, and the shared model is then
     * reset.
     */
    private fun updateRate(refresh: Pair<Boolean, Any?>) {
        if (refresh.first && refresh.second is RateResponse && refresh.second != null) {
            showRating((refresh.second as RateResponse).contentRate)
            showReviewersCount((refresh.second as RateResponse).countOfMemberRating)
            mEventDetailsViewModel.updateRate(refresh.second as RateResponse)
            mRefreshViewModel?.resetRefresh()
        }
    }

    /**
     * The view model maps the clicked related event, and navigateToEvent opens a new details
     * screen with its id.
     */
    private fun openRelatedEvent(event: Event) {
        addDisposable(
            mEventDetailsViewModel.openEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::navigateToEvent, this::onError)
        )
    }

    /**
     * For the fee text, isFree true gives free_fees. Otherwise, differing prices fill event_fees,
     * with a null side shown as 0: min 50 and max 100 give "50" and "100"; min null and max 100
     * give "0" and "100". Equal prices use price, so 80 and 80 give "80", and both null hides the
     * text. A null isFree also takes the price path.
     */
    private fun showFees(response: EventDetailsResponse) {
        if (response.isFree == true) {
            tvFees.text = getString(R.string.free_fees)
        } else if (response.minPrice != response.maxPrice) {
            val minPrice = (response.minPrice ?: 0).toString()
            val maxPrice = (response.maxPrice ?: 0).toString()
            tvFees.text = String.format(Locale.ENGLISH, getString(R.string.event_fees), minPrice, maxPrice)
        } else if (response.minPrice == null) {
            tvFees.gone()
        } else {
            val price = response.minPrice!!.toString()
            tvFees.text = String.format(Locale.ENGLISH, getString(R.string.price), price)
        }

        // The ticket text shows only when isFree is exactly false; true or null hides it. Gate and
        // shops together take precedence over either one alone.
        if (response.isFree == false) {
            if (response.ticketsAtGate == true && response.ticketsAtShops == true) {
                tvTickets.text = getString(R.string.tickets_gate_shops)
            } else if (response.ticketsAtShops == true) {
                tvTickets.text = getString(R.string.tickets_shops)
            } else if (response.ticketsAtGate == true) {
                tvTickets.text = getString(R.string.tickets_gate)
            } else {
                tvTickets.visibility = View.GONE
            }
        } else {
            tvTickets.visibility = View.GONE
        }

        // Having no shops also hides the available-at label.
        if (!response.shops.isNullOrEmpty()) {
            rvShops.visibility = View.VISIBLE
            mShopsAdapter.addItems(response.shops)
        } else {
            rvShops.visibility = View.GONE
            txtAvailableAt.visibility = View.GONE
        }

        // Booking needs isBookable to be true and the event to be neither expired nor cancelled.
        if (response.isBookable == true && !response.isExpired && !response.isCanceled) {
            btnBook.visibility = View.VISIBLE
        } else {
            btnBook.visibility = View.GONE
        }

        // Registration shows only for free events that require it.
        if (response.isFree == true && response.isRegistrationRequired == true) {
            constraintRegister.visibility = View.VISIBLE
        } else {
            constraintRegister.visibility = View.GONE
        }
    }

    /**
     * Coming soon or initial announcement takes precedence over the other states. Among the rest,
     * cancelled takes precedence over expired, and a live event changes nothing here.
     */
    private fun showEventStatus(response: EventDetailsResponse) {
        if (!response.isInitialAnnouncement && !response.isComingSoon) {
            if (response.isCanceled) {
                showCanceledSection()
                showCanceledMessage(response)
                frmEventBackground.setBackgroundColor(
                    ResourcesCompat.getColor(requireActivity().resources, R.color.dark_blue, null)
                )
                viewPadding.setBackgroundColor(
                    ResourcesCompat.getColor(requireActivity().resources, R.color.dark_blue, null)
                )
            } else if (response.isExpired) {
                showExpiredSection()
            }
        } else {
            showComingSoon(response.isInitialAnnouncement)
        }
    }

    private fun showGallery(gallery: ArrayList<MediaUrl>?) {
        if (gallery.isNullOrEmpty()) {
            sectionEventGallery.visibility = View.GONE
        } else {
            mGalleryAdapter.addItems(gallery)
        }
    }

    /**
     * For example, "FF1A2B3C" becomes "#1A2B3C". A value shorter than six characters makes
     * substring throw, and non-hex text makes parseColor throw IllegalArgumentException.
     */
    @SuppressLint("ResourceType")
    private fun onBackgroundRetrieved(color: String) {
        // the last six characters hold the RGB value
        val backgroundColor = "#" + color.substring(color.length - 6)
        eventDetailsContainer.setBackgroundColor(Color.parseColor(backgroundColor))
    }

    /**
     * null counts as not going.
     */
    private fun showFavourite(isGoingTo: Boolean?) {
        if (isGoingTo == true)
            imgFavourite.setImageResource(R.drawable.ic_heart)
        else
            imgFavourite.setImageResource(R.drawable.ic_unmarked_going_to)
    }

    /**
     * Each caller passes either null or a freshly received location. The emitted value is not used
     * here.
     */
    private fun requestLocation(location: Location?): Disposable =
        mEventDetailsViewModel.loadEventDetails(location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    /**
     * Sends Firebase's share event with the id as a string and the name, which may be null.
     */
    private fun logShareEvent(itemId: Int, itemName: String?) {
        val bundle = Bundle()
        bundle.putString("item_id", itemId.toString())
        bundle.putString("item_name", itemName)
        firebaseAnalytics.logEvent("share", bundle)
    }

    /**
     * Each item is numbered from 1 and joined with the bullet and newline string resources. For
     * example, ["Bring ID", "Arrive early"] becomes 1, bullet, " Bring ID", newline, 2, bullet, "
     * Arrive early", newline. The HTML is parsed in compact mode and trimmed, so the last newline
     * leaves no gap.
     */
    private fun showInstructions(instructions: List<String>?) {
        if (instructions.isNullOrEmpty()) {
            sectionEventInstructions.visibility = View.GONE
        } else {
            var data = ""
            var order = 0
            for (item in instructions) {
                order++
                data = data + order + getString(R.string.htmlBullet) + " " + item + getString(R.string.htmlNewLine)
            }
            val spanWebViewText = HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_MODE_COMPACT)
            tvInstruction.text = spanWebViewText.trim()
        }
    }

    /**
     * A true first value reloads the related events and resets the flag. In both cases the method
     * then subscribes to the rate refresh stream.
     */
    private fun refresh(refresh: Pair<Boolean, Any?>) {
        if (refresh.first) {
            addDisposable(
                mEventDetailsViewModel.refreshRelatedEvents()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )
            mRefreshRelatedEventsViewModel?.resetRefresh()
        }
        subscribeToRefresh()
    }

    private fun showCanceledMessage(response: EventDetailsResponse) {
        if (response.isCanceled) {
            showCanceledDescription(response.title, R.string.cancelled_event)
        }
    }

    /**
     * A missing image or event date falls back to the default image, or to an invisible date view
     * that keeps its space. The category text is set either way, but only a non-empty title forces
     * it visible. Only the literal "-" hides the background image; null still goes to loadImage.
     */
    private fun showHeader(response: EventDetailsResponse) {
        val empty = getString(R.string.emptyString)
        if (!response.image.isNullOrBlank()) {
            Picasso.get().load(response.image)
                .placeholder(R.drawable.ic_default_large_event_image)
                .error(R.drawable.ic_default_large_event_image)
                .fit()
                .centerCrop()
                .into(ivEventImage)
        } else {
            ivEventImage.setImageResource(R.drawable.ic_default_large_event_image)
        }
        event_title.text = response.title.orDefault(empty)

        if (response.eventDate != null) {
            val eventDate = response.eventDate
            txtDay.text = eventDate?.day
            txtMonth.text = eventDate?.month
            txtYear.text = eventDate?.year
        } else {
            viewDate.invisible()
        }

        if (response.category?.title.isNullOrEmpty()) {
            event_category.text = response.category?.title.orDefault(empty)
        } else {
            event_category.text = response.category?.title.orDefault(empty)
            event_category.visibility = View.VISIBLE
        }

        addDisposable(subscribeToBackground(response))

        if (response.category?.backgroundImage != "-") {
            ViewHelper.loadImage(
                requireActivity(),
                response.category?.backgroundImage,
                R.color.transparent,
                imgDetailsinfoImageBg
            )
        } else {
            imgDetailsinfoImageBg.changeVisibility(View.GONE)
        }
    }

    private fun showRateSection(isRateEnabled: Boolean?) {
        if (isRateEnabled == true) {
            section_rate.visibility = View.VISIBLE
        } else {
            section_rate.visibility = View.GONE
        }
    }

    private fun showSponsors(sponsors: List<Lookup>?) {
        if (sponsors.isNullOrEmpty()) {
            sectionEventSponsors.visibility = View.GONE
        } else {
            mSponsorsAdapter.addItems(sponsors)
        }
    }

    private fun showAmenities(amenities: List<Lookup>?) {
        if (amenities.isNullOrEmpty()) {
            sectionEventAmenities.visibility = View.GONE
        } else {
            mAmenitiesAdapter.addItems(amenities)
        }
    }

    /**
     * The id is widened to Long for navigation; a null id makes the !! throw.
     */
    private fun navigateToEvent(status: Status<Event>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val eventId = status.data?.id?.toLong()
                navigateTo(MainNavGraphDirections.actionGlobalEventDetails(eventId!!))
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * Server dates are parsed with an English locale and shown in the display pattern and the text
     * view's locale. When both dates are null, tvEventDate is cleared and showStartEnd is skipped.
     * The times and the timing section are handled either way.
     */
    private fun showEventDate(startDate: String?, endDate: String?, times: ArrayList<EventTime>?) {
        val empty = getString(R.string.emptyString)
        if (startDate == null && endDate == null) {
            tvEventDate.text = empty
        } else {
            val startDateInUserFormat = DateUtils.convertServerToLocal(
                startDate,
                outputPattern = DateUtils.getDisplayPattern(),
                outputLocale = tvEventDate.textLocale,
                inputLocale = Locale("en")
            )
            val endDateInUserFormat = DateUtils.convertServerToLocal(
                endDate,
                outputPattern = DateUtils.getDisplayPattern(),
                outputLocale = tvEventDate.textLocale,
                inputLocale = Locale("en")
            )
            showStartEnd(startDateInUserFormat, endDateInUserFormat, empty)
        }
        showEventTimes(times)
        showEventTiming(startDate, endDate, times)
    }

    private fun showTags(tags: ArrayList<String>?) {
        if (tags.isNullOrEmpty()) {
            sectionEventTags.visibility = View.GONE
        } else {
            mTagsAdapter.addItems(tags)
        }
    }

    /**
     * Uses the same numbering as showInstructions, but legacy mode separates block elements with
     * blank lines, while compact mode uses single line breaks.
     */
    private fun showLawAndRegulations(regulations: List<String>?) {
        if (regulations.isNullOrEmpty()) {
            sectionEventLawAndRegulations.visibility = View.GONE
        } else {
            var data = ""
            var order = 0
            for (item in regulations) {
                order++
                data = data + order + getString(R.string.htmlBullet) + " " + item + getString(R.string.htmlNewLine)
            }
            val spanWebViewText = HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_MODE_LEGACY)
            tvLawAndRegulations.text = spanWebViewText.trim()
        }
    }

    /**
     * The view model supplies the id, and titleRes travels to the lookup screen as its toolbar
     * title.
     */
    private fun openLookup(lookup: Lookup, titleRes: Int) {
        addDisposable(
            mEventDetailsViewModel.openLookup(lookup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLookupRetrieved(it, titleRes) }, { throwable -> onError(throwable) })
        )
    }

    /**
     * actionToLookupDetails leads to the organizer action for both organizers and sponsors.
     */
    private fun onLookupRetrieved(status: Status<Long>, titleRes: Int) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                navigateTo(EventDetailsFragmentDirections.actionToLookupDetails(titleRes, status.data!!))
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * Each call creates a new adapter and gives it the full list, replacing any earlier adapter.
     */
    private fun addTimes(times: ArrayList<EventTime>) {
        val timesAdapter: BaseAdapter<EventTime, EventTimeViewHolder> = EventTimeAdapter(mContext, null)
        rvTimes.layoutManager = LinearLayoutManager(mContext)
        rvTimes.adapter = timesAdapter
        timesAdapter.setItems(times)
    }

    /**
     * Runs after the login check. The view model returns the event first, and only a success leads
     * to the going-to change.
     */
    private fun loadRelatedEvent(event: Event, position: Int): Disposable =
        mEventDetailsViewModel.openEvent(event)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onRelatedEventRetrieved(status, position) }, this::onError)

    private fun showTawakkalnaDisclaimer(isRequired: Boolean?) {
        if (isRequired == true) {
            viewTawkalanaDisclaimer.visible()
        } else {
            viewTawkalanaDisclaimer.gone()
        }
    }

    /**
     * The action is the current going-to flag as an Int. The first attempt is unconfirmed; an
     * ERROR_LOCAL_VALIDATION reply asks the user and then retries with isConfirmed set to true.
     */
    private fun changeGoingTo(eventId: Int, isGoingTo: Boolean, isConfirmed: Boolean) {
        val action = BooleanUtils.toInt(isGoingTo)
        addDisposable(
            mAddOrRemoveToGoingToListViewModel.addOrRemove(eventId, 0, action, isConfirmed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status -> onGoingToStatus(status, eventId, isGoingTo) }, this::onError)
        )
    }

    /**
     * Formats the title into the string resource; a null title becomes empty.
     */
    private fun showCanceledDescription(title: String?, titleString: Int) {
        txtEventCancelledDescriptionMessage.text =
            String.format(Locale.ENGLISH, getString(titleString), title.orDefault(""))
    }

    /**
     * A null count shows "0" without the reviewers text; otherwise rating_reviewers formats the
     * count.
     */
    private fun showReviewersCount(count: Int?) {
        if (count == null)
            txtCountOfReviewers.text = "0"
        else
            txtCountOfReviewers.text = mContext.getString(R.string.rating_reviewers, count)
    }

    private fun checkLoginForRelatedEvent(event: Event, position: Int): Disposable =
        mEventDetailsViewModel.isLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onRelatedLoginChecked(status, event, position) }, this::onError)

    /**
     * A null rating shows zero stars.
     */
    private fun showRating(rating: Double?) {
        rbRating.rating = rating?.toFloat() ?: 0f
    }

    /**
     * Confirming retries the related event change with isConfirmed set to true; cancelling only
     * dismisses the dialog.
     */
    private fun showRemoveEventDialog(event: Event, position: Int) {
        ViewHelper.showDialog(
            mContext,
            getString(R.string.remove),
            getString(R.string.areYouSureToRemoveEvent),
            getString(R.string.remove),
            getString(R.string.cancel),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                addDisposable(changeRelatedEventGoingTo(event, position, true))
            },
            negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
    }

    /**
     * viewPadding turns dark grey when related events exist. With none, it turns white only if the
     * event is not cancelled; otherwise it keeps the dark blue set by showEventStatus.
     */
    private fun showRelatedEvents(events: List<Event>?, isCanceled: Boolean) {
        if (events.isNullOrEmpty()) {
            sectionEventRelatedEvents.visibility = View.GONE
            if (!isCanceled) {
                viewPadding.setBackgroundColor(
                    ResourcesCompat.getColor(requireActivity().resources, R.color.white, null)
                )
            }
        } else {
            mRelatedEventsAdapter.addItems(events)
            viewPadding.setBackgroundColor(
                ResourcesCompat.getColor(requireActivity().resources, R.color.dark_grey, null)
            )
        }
    }

    /**
     * Toggles using the event returned by the view model, not the adapter's copy.
     */
    private fun onRelatedEventRetrieved(status: Status<Event>, position: Int) {
        if (status.isSuccess()) {
            addDisposable(changeRelatedEventGoingTo(status.data!!, position))
        } else {
            showMessage(status.placeholder?.title)
        }
    }

    private fun logEventShare(event: Event): Disposable =
        mEventDetailsViewModel.getEventShareData(event)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onShareDataRetrieved(it) }, this::onError)

    /**
     * The venue section needs a non-null venue with a non-empty title, and the icon falls back to
     * the default logo. The location text is handled separately and, when empty, hides only
     * itself.
     */
    private fun showVenue(venue: Lookup?, location: String?) {
        if (venue != null) {
            if (!venue.title.isNullOrEmpty()) {
                if (!venue.icon.isNullOrBlank()) {
                    Picasso.get().load(venue.icon)
                        .placeholder(R.drawable.ic_default_logo)
                        .error(R.drawable.ic_default_logo)
                        .fit()
                        .centerCrop()
                        .into(ivVenueIcon)
                } else {
                    ivVenueIcon.setImageResource(R.drawable.ic_default_logo)
                }
                txtEventVenueName.text =
                    venue.title.orDefault(requireContext().getString(R.string.emptyString))
            } else {
                sectionEventVenue.visibility = View.GONE
            }
        } else {
            sectionEventVenue.visibility = View.GONE
        }

        if (location.isNullOrEmpty()) {
            tvVenueLocation.gone()
        } else {
            tvVenueLocation.text = location
        }
    }

    private fun showActivities(activities: List<Lookup>?) {
        if (activities.isNullOrEmpty()) {
            sectionEventActivities.visibility = View.GONE
        } else {
            mActivitiesAdapter.addItems(activities)
        }
    }

    /**
     * Hidden only when the start date, end date and times are all empty; any one of them shows the
     * section.
     */
    private fun showEventTiming(startDate: String?, endDate: String?, times: ArrayList<EventTime>?) {
        if (startDate.isNullOrEmpty() && endDate.isNullOrEmpty() && times.isNullOrEmpty()) {
            sectionEventTiming.visibility = View.GONE
        } else {
            sectionEventTiming.visibility = View.VISIBLE
        }
    }

    /**
     * The times icon and the times list appear together.
     */
    private fun showEventTimes(times: ArrayList<EventTime>?) {
        if (times.isNullOrEmpty()) {
            ivTimes.visibility = View.GONE
        } else {
            ivTimes.visibility = View.VISIBLE
            addTimes(times)
        }
    }

    /**
     * Both date views get the same start–end text. When both dates are empty, the row and its icon
     * are hidden, and tvEventDate keeps what showEventDate set.
     */
    private fun showStartEnd(startDate: String?, endDate: String?, empty: String) {
        if (startDate.isNullOrEmpty() && endDate.isNullOrEmpty()) {
            tvStartEndDate.visibility = View.GONE
            ivDates.visibility = View.GONE
        } else {
            tvStartEndDate.visibility = View.VISIBLE
            tvEventDate.text =
                getString(R.string.start_end_date, startDate.orDefault(empty), endDate.orDefault(empty))
            ivDates.visibility = View.VISIBLE
            tvStartEndDate.text =
                getString(R.string.start_end_date, startDate.orDefault(empty), endDate.orDefault(empty))
        }
    }

    /**
     * Passes the category's colour, which may be null, to the view model, whose result
     * onBackgroundRetrieved parses.
     */
    private fun subscribeToBackground(response: EventDetailsResponse): Disposable =
        mEventDetailsViewModel.getBackgroundColor(response.category?.backgroundColor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onBackgroundRetrieved, this::onError)

    /**
     * When both values are empty the text becomes the empty string. A city without a region, or a
     * region without a city, is shown alone. Otherwise txt_address_city receives region first, then city.
     */
    private fun showCity(city: String?, region: String?) {
        val empty = getString(R.string.emptyString)
        if (city.isNullOrEmpty() && region.isNullOrEmpty()) {
            tvCity.text = city.orDefault(empty)
        } else if (region.isNullOrEmpty()) {
            tvCity.text = city
        } else if (city.isNullOrEmpty()) {
            tvCity.text = region
        } else {
            tvCity.text = mContext.getString(R.string.txt_address_city, region, city)
        }
    }

    /**
     * Starts unconfirmed unless the caller says otherwise.
     */
    private fun addOrRemoveGoingTo(eventId: Int, isGoingTo: Boolean, isConfirmed: Boolean = false) {
        changeGoingTo(eventId, isGoingTo, isConfirmed)
    }

    /**
     * SUCCESS notifies the caller graph's refresh model with the event id, tells the view model,
     * and shows the message. NOT_AUTHORIZED and the error statuses only show the placeholder
     * title.
     */
    private fun onGoingToStatus(status: Status<TextResource>, eventId: Int, isGoingTo: Boolean) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                mNavGraphRefreshViewModel?.refreshItem(eventId)
                notifyGoingToChanged()
                showMessage(status.data!!)
            }

            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK -> showMessage(status.placeholder?.title)

            // removing needs a confirmation from the user
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                ViewHelper.showDialog(
                    mContext,
                    getString(R.string.remove),
                    getString(R.string.areYouSureToRemoveEvent),
                    getString(R.string.remove),
                    getString(R.string.cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        changeGoingTo(eventId, isGoingTo, true)
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
            }

            ResourceStatus.NOT_AUTHORIZED -> showMessage(status.placeholder?.title)

            else -> {}
        }
    }

    /**
     * For a user who is not logged in, the event and position are saved as pending in the view
     * model before going to login. A logged-in user has the event loaded first.
     */
    private fun onRelatedLoginChecked(isLoggedIn: Boolean, event: Event, position: Int) {
        if (!isLoggedIn) {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            mEventDetailsViewModel.setPendingGoingTo(event, position)
            navigateTo(AuthNavGraphDirections.actionGlobalLogin(LoginFrom.FROM_UN_AUTHORIZED, true, true))
        } else {
            addDisposable(loadRelatedEvent(event, position))
        }
    }

    /**
     * Reads the flag from the event passed in, and event.id must be non-null. The action travels
     * to the result handler unchanged.
     */
    private fun changeRelatedEventGoingTo(event: Event, position: Int, isConfirmed: Boolean = false): Disposable {
        val action = BooleanUtils.toInt(event.isGoingTo)
        return mAddOrRemoveToGoingToListViewModel.addOrRemove(event.id!!, 0, action, isConfirmed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onRelatedGoingToStatus(event, status, action, position) }, this::onError)
    }

    /**
     * Success refreshes the row at the position. ERROR_LOCAL_VALIDATION asks for confirmation.
     * NOT_AUTHORIZED goes to handleUnauthorized.
     */
    private fun onRelatedGoingToStatus(event: Event, status: Status<TextResource>, action: Int, position: Int) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(refreshRelatedEvent(action, position))
                showMessage(status.data)
            }

            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK -> showMessage(status.placeholder?.title)

            ResourceStatus.ERROR_LOCAL_VALIDATION -> showRemoveEventDialog(event, position)

            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized()

            else -> {}
        }
    }

    /**
     * The view model returns the updated event for the position, and onRelatedEventUpdated writes
     * it back to the adapter.
     */
    private fun refreshRelatedEvent(action: Int, position: Int): Disposable =
        mEventDetailsViewModel.updateRelatedEvent(position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onRelatedEventUpdated(status, position) }, this::onError)

    /**
     * A null position uses the one-argument updateItem; otherwise the two-argument updateItem gets
     * the position.
     */
    private fun onRelatedEventUpdated(status: Status<Event>, position: Int?) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                if (position == null) {
                    mRelatedEventsAdapter.updateItem(status.data!!)
                } else {
                    mRelatedEventsAdapter.updateItem(status.data!!, position)
                }
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * Builds the share intent from the related event's shareUrl.
     */
    private fun shareRelatedEvent(event: Event) {
        addDisposable(
            mEventDetailsViewModel.getEventShareIntent(event.shareUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRelatedShareIntent(it, event) }, this::onError)
        )
    }

    /**
     * Logs the share before starting the intent, and only on SUCCESS.
     */
    private fun onRelatedShareIntent(status: Status<Intent>, event: Event) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(logEventShare(event))
                val intent = status.data!!
                if (!IntentHelper.startActivityIfPossible(intent, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> showMessage(status.placeholder?.title!!)
        }
    }

    private fun onActivityClicked(activity: Lookup) {
    }

    private fun onPromotionClicked(promotion: Promotion) {
    }

    private fun onAmenityClicked(amenity: Lookup) {
    }

    private fun showRegion(region: String?) {
    }

    /**
     * Dismisses the dialog whichever button was pressed.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private object CloseDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) = Unit
    }

    /**
     * Forwards any throwable to the fragment's onError.
     */
    private class ErrorFunctionReference(val fragment: EventDetailsFragment):
            Function1<Throwable, Unit> {

        override fun invoke(p1: Throwable) {
            fragment.onError(p1)
        }
    }

    /**
     * Returns the fragment's arguments, and throws IllegalStateException when none are set.
     */
    class ArgumentsProvider(private val fragment: Fragment): Function0<Bundle> {
        override fun invoke(): Bundle = fragment.arguments
                ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}

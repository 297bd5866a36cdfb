/*
 * Shows a user's profile with interests, favourite events and favourite venues, and lets the user
 * toggle those favourites, share events and open detail screens. Three view models drive it:
 * ViewProfileViewModel supplies the profile, location refreshes, share data and item lookups; the
 * favourites view model adds to or removes from the going-to list; the loading view model, shared
 * across the profile nav graph, signals reloads. Every chain subscribes on the io scheduler,
 * observes on the main thread and hands its Disposable to addDisposable. Item taps first ask the
 * view model for a Status, then either navigate by deep link or toggle the going-to list. A toggle
 * answered with ERROR_LOCAL_VALIDATION asks for confirmation and resends the request with
 * isRemoved set to true.
 */
package sa.lornelio.ui.profile.view_profile

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io
import kotlinx.android.synthetic.main.fragment_view_profile.*
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.base.IndexedConsumer as ShareSupport
import app.base.ToolbarHost
import app.ui.favourites.FavouritesViewModel as AddOrRemoveToGoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as AddOrRemoveToGoingToListViewModelFactory
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.util.BooleanUtils
import app.util.DateUtils
import app.util.DeepLinks
import app.util.IntentHelper
import app.util.ifEmpty
import app.util.setStatusBarColor
import app.util.visibleIf as visible
import app.onboarding.ViewHelper
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProfileBackground
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.lornelio.ui.interests.adapter.InterestsAdapter
import sa.lornelio.ui.venues.venue_list.adapter.VenueAdapter
import sa.lornelio.ui.profile.view_profile.ViewProfileDirections as ViewProfileFragmentDirections
import sa.talviro.ids.R

/**
 * Implementing ShareSupport<VenueItem> makes this fragment's own accept the heart action for
 * favourite venues.
 */
class ViewProfileFragment : BaseFragment(), ToolbarHost, ErrorViewListener, ShareSupport<VenueItem> {

    companion object {
        fun newInstance(): ViewProfileFragment = ViewProfileFragment()
    }

    /**
     * The three view models are lateinit and are only assigned by readArguments, so any observer
     * or click path reaching them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewProfileViewModel: ViewProfileViewModel
    private lateinit var mAddOrRemoveToGoingToListViewModel: AddOrRemoveToGoingToListViewModel
    private lateinit var mInterestsAdapter: InterestsAdapter
    private lateinit var mEventsAdapter: FavoriteEventAdapter
    private lateinit var mVenuesAdapter: VenueAdapter
    private lateinit var venueItemListener: IndexedConsumer<VenueItem>
    /**
     * Comes from the profile nav graph's back-stack entry, not from this fragment, so one instance
     * is shared by everything in that graph.
     */
    private lateinit var mRefreshViewModel: RefreshViewModel
    //   views
    private lateinit var imgIsVerifiedEmail: ImageView
    /**
     * Both badge layouts reuse the ids imgIsVerified and txtIsVerified, so these four views are
     * looked up inside their own container rather than from the fragment root.
     */
    private lateinit var txtIsVerifiedEmail: TextView
    private lateinit var imgIsVerifiedMobile: ImageView
    private lateinit var txtIsVerifiedMobile: TextView
    /**
     * Assigned in onCreate and read only by logShare.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * onItemBound forwards to accept, so either adapter callback starts the same chain: the event
     * is looked up with onEventSelected(event, false) and the result is toggled on the going-to
     * list.
     */
    private val favouriteEventListener = object : ShareSupport<Event>, OnItemBoundListener<Event> {
        override fun accept(item: Event, position: Int) {
            addDisposable(eventFavouriteDisposable(item))
        }

        override fun onItemBound(item: Event, position: Int) = accept(item, position)
    }

    /**
     * A tap passes the wrapped Lookup (item.item) to interestDisposable, which resolves it to a
     * string and opens the event-list deep link.
     */
    private val interestListener = object : IndexedConsumer<Checkable<Lookup>> {
        override fun onItemClick(item: Checkable<Lookup>, position: Int) {
            addDisposable(interestDisposable(item.item))
        }
    }

    /**
     * A tap on an event card fetches the event through the view model and, on success, opens its
     * details.
     */
    private val eventItemListener = object : IndexedConsumer<Event> {
        override fun onItemClick(item: Event, position: Int) {
            addDisposable(fetchEvent(item))
        }
    }

    /**
     * Runs during construction, before any view or view model exists; the listener only reaches
     * the view model when a venue is tapped.
     */
    init {
        // venue click listener of the favourite venues list (initVenuesList)
        venueItemListener = object : IndexedConsumer<VenueItem> {
            override fun onItemClick(item: VenueItem, position: Int) {
                addDisposable(fetchVenue(item))
            }
        }
    }

    /**
     * The analytics instance is taken from the Firebase KTX accessor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * Adapters and badge views must be ready before the first profile arrives, because bindProfile
     * writes into all of them.
     */
    override fun initViews() {
        initToolbar()
        initInterestsList()
        initEventsList()
        initVenuesList()
        initEmailVerifiedViews()
        initMobileVerifiedViews()
    }

    /**
     * readArguments creates the view models, so it has to stay first; each following call
     * subscribes to one view-model stream and registers the returned Disposable.
     */
    override fun setupToolbar() {
        readArguments(arguments)
        addDisposable(observeLocationRequest())
        addDisposable(observeViewModelShowError())
        addDisposable(observeShowMessage())
        addDisposable(observeShowProgress())
        addDisposable(observeUserProfile())
        addDisposable(observeRefreshList())
        addDisposable(observeGoingToListProgress())
        addDisposable(observeBackgroundId())
    }

    /**
     * Only wires click listeners. Edit profile and edit interests fetch data from the view model
     * before navigating; the other three navigate straight away.
     */
    override fun observeData() {
        txtEditUserInfo.setOnClickListener {
            observeUserProfileRedirect()
        }
        txtEditInterests.setOnClickListener {
            editInterests()
        }
        txtViewAllFavourites.setOnClickListener {
            navigateTo(ViewProfileFragmentDirections.actionToFavourites())
        }
        txtSeeMoreVenues.setOnClickListener {
            navigateTo(ViewProfileFragmentDirections.actionToFavouriteVenues())
        }
        imgSettings.setOnClickListener {
            navigateTo(ViewProfileFragmentDirections.actionToSettings())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_view_profile
    }

    /**
     * Creates the three view models; the bundle passed in is not read.
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        initViewProfileViewModel()
        initRefreshViewModel()
        initAddOrRemoveViewModel()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    /**
     * Returns null, so the fragment offers its host no toolbar.
     */
    override fun getToolbar(): Toolbar? = null

    /**
     * Refreshes with a null location, the default of loadLocation.
     */
    override fun onLocationUnavailable() {
        loadLocation()
    }

    /**
     * Also refreshes with a null location, and additionally calls resetLoginState on the profile
     * view model.
     */
    override fun onLocationDisabled() {
        loadLocation()
        refreshViewModelLoad()
    }

    /**
     * Only ACCESS_FINE_LOCATION is handled; for it the profile still refreshes without a fix and
     * the rationale is shown. Any other permission is ignored.
     */
    override fun onRequestPermissionDenied(permission: String) {
        when (permission) {
            ACCESS_FINE_LOCATION -> {
                loadLocation()
                refreshViewModelLoad()
                showMessage(R.string.location_perms_rationale)
            }
        }
    }

    /**
     * Same fallback as a denial, but the message points to location settings instead of the
     * rationale.
     */
    override fun onRequestPermissionBlocked(permission: String) {
        when (permission) {
            ACCESS_FINE_LOCATION -> {
                showMessage(getString(R.string.location_settings))
                loadLocation()
                refreshViewModelLoad()
            }
        }
    }

    /**
     * Driven by showRequestLocation: true asks for the permission with a rationale, false
     * refreshes right away with no location.
     */
    private fun handleRequestLocation(shouldRequest: Boolean) {
        if (shouldRequest) {
            requestLocationPermission(getString(R.string.location_perms_rationale))
        } else {
            loadLocation()
        }
    }

    /**
     * Null and empty lists both show the empty placeholder and hide the list.
     */
    private fun showFavourites(showFavourites: ArrayList<Event>?) {
        if (showFavourites.isNullOrEmpty()) {
            showNoFavourites()
        } else {
            noFavourites.visibility = View.GONE
            rvEvents.visibility = View.VISIBLE
            updateEvents(showFavourites)
        }
    }

    private fun showNoFavourites() {
        noFavourites.visibility = View.VISIBLE
        rvEvents.visibility = View.GONE
    }

    private fun initEventsList() {
        // Taps go to eventItemListener, the favourite control to favouriteEventListener, and the
        // share action to onShare.
        mEventsAdapter =
            FavoriteEventAdapter(mContext, eventItemListener, R.layout.item_favorite_event,
                favouriteEventListener, onShareClicked = { onShare(it) })
        val horizontalLayoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvEvents.layoutManager = horizontalLayoutManager
        rvEvents.adapter = mEventsAdapter
    }

    /**
     * Heart tap on a venue: the venue is first looked up through onVenueSelected, and only a
     * successful result is toggled on the going-to list.
     */
    override fun accept(item: VenueItem, position: Int) {
        addDisposable(venueGoingToDisposable(item, position))
    }

    private fun editInterests() {
        addDisposable(observeSetInterests())
    }

    /**
     * Emissions of reloadProfile are ignored here; the subscription is only registered so it is
     * disposed together with the others.
     */
    private fun refreshProfile() {
        addDisposable(mViewProfileViewModel.reloadProfile.subscribeOn(io())
            .observeOn(mainThread())
            .subscribe())
    }

    /**
     * Applies whichever background resources the view model reports; see onBackgroundIdRetrieved
     * for how null ids are treated.
     */
    private fun observeBackgroundId() =
        mViewProfileViewModel.getProfileBackground()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::onBackgroundIdRetrieved, this::onError)

    /**
     * Clears the login state through resetLoginState; used by the location fallbacks.
     */
    private fun refreshViewModelLoad() {
        mViewProfileViewModel.resetLoginState()
    }

    override fun onLocationChanged(location: Location) {
        loadLocation(location)
    }

    /**
     * The emission is ignored and only errors are handled. The Disposable is registered here and
     * also returned, so callers must not pass it to addDisposable a second time.
     */
    private fun loadLocation(location: Location? = null): Disposable =
        mViewProfileViewModel.refreshLocation(location).subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ }, this::onError)
            .also { addDisposable(it) }

    private fun observeLocationRequest() =
        mViewProfileViewModel.showRequestLocation
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::handleRequestLocation, this::onError)

    /**
     * Because the view model is scoped to the profile nav graph, a refresh posted on that shared
     * instance reaches this fragment.
     */
    private fun observeRefreshList() =
        mRefreshViewModel.refresh
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::refreshList, { throwable -> onError(throwable) })

    /**
     * Only the Boolean matters: Pair(true, null) reloads the profile and hides the shared loading
     * state, while Pair(false, anything) does nothing.
     */
    private fun refreshList(pair: Pair<Boolean, Any?>) {
        if (pair.first) {
            refreshProfile()
            mRefreshViewModel.hideLoading()
        }
    }

    /**
     * Scoped to this fragment and built with the application context.
     */
    private fun initAddOrRemoveViewModel() {
        val factory = AddOrRemoveToGoingToListViewModelFactory(mContext.applicationContext)
        mAddOrRemoveToGoingToListViewModel =
            ViewModelProvider(this, factory).get(AddOrRemoveToGoingToListViewModel::class.java)
    }

    private fun initInterestsList() {
        mInterestsAdapter = InterestsAdapter(mContext, R.layout.item_interests_list, interestListener, true)
        val horizontalLayoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvInterests.layoutManager = horizontalLayoutManager
        rvInterests.adapter = mInterestsAdapter
    }

    /**
     * getBackStackEntry throws IllegalArgumentException if profile_nav_graph is not on the back
     * stack, so this fragment has to be shown inside that graph.
     */
    private fun initRefreshViewModel() {
        val navGraphViewModelStoreOwner: ViewModelStoreOwner =
            findNavController().getBackStackEntry(R.id.profile_nav_graph)
        val factory = RefreshViewModelFactory(mContext.applicationContext)
        mRefreshViewModel =
            ViewModelProvider(navGraphViewModelStoreOwner, factory).get(RefreshViewModel::class.java)
    }

    /**
     * Looked up inside the email badge container because both badges share child ids.
     */
    private fun initEmailVerifiedViews() {
        imgIsVerifiedEmail = viewIsEmailVerified.findViewById(R.id.imgIsVerified)
        txtIsVerifiedEmail = viewIsEmailVerified.findViewById(R.id.txtIsVerified)
    }

    private fun initMobileVerifiedViews() {
        imgIsVerifiedMobile = viewIsMobileVerified.findViewById(R.id.imgIsVerified)
        txtIsVerifiedMobile = viewIsMobileVerified.findViewById(R.id.txtIsVerified)
    }

    private fun observeUserProfile() =
        mViewProfileViewModel.getUserProfile()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::onGetUserProfile, this::onError)

    /**
     * SUCCESS needs non-null data. The four error statuses need a non-null placeholder, which
     * feeds the error layout. NOT_AUTHORIZED passes the placeholder title on if there is one. Any
     * other status is ignored.
     */
    private fun onGetUserProfile(status: Status<GetUserProfileResponse>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                fillProfile(status.data!!)
                setStatusBarColor(isLightStatusBar = true)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> navigateToError(
                mContext, clProfileContainer, layoutError, status.placeholder!!, true, this
            )
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(status.placeholder?.title)
            else -> {
            }
        }
    }

    /**
     * Asks the view model to build a share Intent from the event's shareUrl; the result is handled
     * in onShareIntent.
     */
    private fun onShare(eventModel: Event) {
        addDisposable(mViewProfileViewModel.getShareIntent(eventModel.shareUrl)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                onShareIntent(it, eventModel)
            }, this::onError)
        )
    }

    /**
     * On success, analytics logging starts first, then the Intent is launched; if no app can
     * handle it, a message is shown. Any other status requires a placeholder title.
     */
    private fun onShareIntent(status: Status<Intent>, eventModel: Event) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(shareEvent(eventModel))
                val intent = status.data!!
                if (!IntentHelper.startActivityIfPossible(intent, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Fetches the event's id and name for analytics; see onShareData.
     */
    private fun shareEvent(eventModel: Event): Disposable {
        return mViewProfileViewModel.getShareData(eventModel)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ onShareData(it) }, this::onError)
    }

    /**
     * Only a successful Pair(id, name) is logged, and both parts must be non-null.
     */
    private fun onShareData(status: Status<Pair<Int, String>>) {
        if (status.isSuccess()) {
            logShare(status.data?.first!!, status.data!!.second)
        }
    }

    /**
     * Logs the standard SHARE event, with the numeric id converted to a string for ITEM_ID.
     */
    private fun logShare(eventId: Int, eventName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventId.toString())
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    /**
     * This loading stream and the profile view model's loading stream both drive the same
     * showProgress.
     */
    private fun observeGoingToListProgress() =
        mAddOrRemoveToGoingToListViewModel.loading
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::showProgress, this::onError)

    /**
     * SUCCESS reloads the profile and shows the returned text. ERROR_LOCAL_VALIDATION opens a
     * confirm dialog whose positive button resends the same event with isRemoved = true. Other
     * errors show the placeholder title; any remaining status is ignored.
     */
    private fun onGoingToStatus(eventModel: Event, status: Status<TextResource>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                refreshProfile()
                showMessage(status.data!!)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showMessage(status.placeholder?.title!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(status.placeholder?.title)
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                ViewHelper.showAlertDialog(mContext,
                    getString(R.string.remove),
                    getString(R.string.areYouSureToRemoveEvent),
                    getString(R.string.remove),
                    getString(R.string.cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        addDisposable(addOrRemoveGoingToList(eventModel, true))
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
            else -> {
            }
        }
    }

    /**
     * Mirrors onGoingToStatus for venues, using the venue confirmation text and resending through
     * addOrRemoveVenueToGoingToList with isRemoved = true.
     */
    private fun onVenueGoingToStatus(item: VenueItem, status: Status<TextResource>, type: Int, position: Int) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                refreshProfile()
                showMessage(status.data!!)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showMessage(status.placeholder?.title!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(status.placeholder?.title)
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                ViewHelper.showAlertDialog(mContext,
                    getString(R.string.remove),
                    getString(R.string.areYouSureToRemoveVenue),
                    getString(R.string.remove),
                    getString(R.string.cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        addDisposable(addOrRemoveVenueToGoingToList(item, position, true))
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
            else -> {
            }
        }
    }

    /**
     * Defaults isRemoved to false; it is true only when resent from the confirm dialog. The event
     * id must be non-null.
     */
    private fun addOrRemoveGoingToList(
        eventModel: Event,
        isRemoved: Boolean = false
    ): Disposable {

        // The event's current isGoingTo flag, converted by BooleanUtils.toInt, is sent along; the
        // second argument is 0 here and 1 in the venue version.
        val going = BooleanUtils.toInt(eventModel.isGoingTo)
        val disposable = mAddOrRemoveToGoingToListViewModel.addOrRemoveRepository(
            eventModel.id!!,
            0,
            going,
            isRemoved
        )
            .subscribeOn(io())
            .observeOn(mainThread())

        return disposable.subscribe(
                { onGoingToStatus(eventModel, it) },
                this::onError)
    }

    private fun addOrRemoveVenueToGoingToList(
        item: VenueItem,
        position: Int,
        isRemoved: Boolean = false
    ): Disposable {
        // Unlike the event version, both middle arguments are fixed at 1, whatever the venue's
        // current state; the venue id must be non-null.
        return mAddOrRemoveToGoingToListViewModel.addOrRemoveRepository(item.id!!, 1, 1, isRemoved)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(
                { status -> onVenueGoingToStatus(item, status, 1, position) },
                this::onError)
    }

    /**
     * Same lookup as fetchVenue, but the result leads to a going-to toggle instead of navigation.
     */
    private fun venueGoingToDisposable(item: VenueItem, position: Int): Disposable {
        return mViewProfileViewModel.onVenueSelected(item)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ status -> onVenueStatus(status, position) }, this::onError)
    }

    /**
     * Success forwards the looked-up venue, not the tapped one, to the toggle; failure needs a
     * placeholder title.
     */
    private fun onVenueStatus(status: Status<VenueItem>, position: Int) {
        if (status.isSuccess()) {
            addDisposable(addOrRemoveVenueToGoingToList(status.data!!, position))
        } else {
            showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * One-shot per tap on edit interests: fetches the arguments for the interests screen, then
     * onSetInterests navigates.
     */
    private fun observeSetInterests() =
        mViewProfileViewModel.getSetInterestsArguments()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ onSetInterests(it) }, this::onError)

    /**
     * Success toggles the looked-up event, with isRemoved left at false; failure needs a
     * placeholder title.
     */
    private fun onEventStatus(event: Status<Event>) {
        if (event.isSuccess()) {
            addDisposable(addOrRemoveGoingToList(event.data!!))
        } else {
            showMessage(event.placeholder?.title!!)
        }
    }

    /**
     * Calls onEventSelected without the second argument, unlike eventFavouriteDisposable, which
     * passes false.
     */
    private fun fetchEvent(eventModel: Event): Disposable {
        return mViewProfileViewModel.onEventSelected(eventModel)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ status -> fetchEventStatus(status) }, this::onError)
    }

    /**
     * Looks the venue up and, through onRedirect, opens its details.
     */
    private fun fetchVenue(item: VenueItem): Disposable {
        return mViewProfileViewModel.onVenueSelected(item)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ status -> onRedirect(status) }, this::onError)
    }

    /**
     * Progress stream from the profile view model, shown with the same showProgress used for the
     * going-to list.
     */
    private fun observeShowProgress() =
        mViewProfileViewModel.loading
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::showProgress, this::onError)

    /**
     * Messages pushed by the view model are shown as they arrive.
     */
    private fun observeShowMessage() =
        mViewProfileViewModel.showMessageSubject
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::showMessage, this::onError)

    /**
     * Scoped to this fragment and built with the application context.
     */
    private fun initViewProfileViewModel() {
        val factory = ViewProfileViewModelFactory(mContext.applicationContext)
        mViewProfileViewModel = ViewModelProvider(this, factory).get(ViewProfileViewModel::class.java)
    }

    /**
     * Boolean stream that toggles the error layout through showError.
     */
    private fun observeViewModelShowError() =
        mViewProfileViewModel.error
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::showError, this::onError)

    /**
     * A fresh lookup on each tap on edit profile; see onRedirectToEditProfile.
     */
    private fun observeUserProfileRedirect() {
        mViewProfileViewModel.getUserProfileForEdit()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(this::onRedirectToEditProfile, this::onError)
            .also { addDisposable(it) }
    }

    /**
     * Navigates only on success, passing the profile as the argument; any other status is silently
     * dropped.
     */
    private fun onRedirectToEditProfile(status: Status<GetUserProfileResponse>) {
        if (status.isSuccess()) {
            navigateTo(ViewProfileFragmentDirections.actionToEditProfile(status.data!!))
        }
    }

    /**
     * Shows or hides layoutError according to the flag; fed by the view model's error stream.
     */
    fun showError(show: Boolean) {
        setErrorView(layoutError, show)
    }

    //  Navigation

    private fun onRedirect(status: Status<VenueItem>) {
        // SUCCESS requires a venue id and opens the venue-details deep link under
        // profile_nav_graph; every other status needs a placeholder title.
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val itemId = status.data?.id
                navigateTo(DeepLinks.venueDetailsUri(itemId!!, R.id.profile_nav_graph))
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * status.data is passed to the navigation action without a null check.
     */
    private fun onSetInterests(status: Status<SetInterestsArguments>) {
        if (status.isSuccess()) {
            navigateTo(ViewProfileFragmentDirections.actionToSetInterests(status.data))
        } else {
            showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * Passes false to onEventSelected; the result goes through onEventStatus to the going-to
     * toggle.
     */
    private fun eventFavouriteDisposable(event: Event): Disposable {
        return mViewProfileViewModel.onEventSelected(event, false)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ status -> onEventStatus(status) }, this::onError)
    }

    /**
     * SUCCESS requires an event id and opens the event-details deep link under profile_nav_graph;
     * every other status needs a placeholder title.
     */
    private fun fetchEventStatus(status: Status<Event>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val eventId = status.data?.id
                navigateTo(DeepLinks.eventDetailsUri(eventId!!, R.id.profile_nav_graph))
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * The dark_purple color resource is read as text and passed to the view model together with
     * the tapped lookup.
     */
    private fun interestDisposable(lookup: Lookup): Disposable {
        return mViewProfileViewModel.onInterestSelected(lookup, resources.getString(R.color.dark_purple))
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ status -> setLookupStatus(status) }, this::onError)
    }

    /**
     * The returned string becomes the event-list deep link.
     */
    private fun setLookupStatus(status: Status<String>) {
        if (status.isSuccess()) {
            navigateTo(DeepLinks.eventListUri(status.data!!))
        } else {
            showMessage(status.placeholder?.title!!)
        }
    }

    /**
     * Calls setVisibilityState for both containers against layoutError, then binds the data.
     */
    private fun fillProfile(fragment: GetUserProfileResponse) {
        setVisibilityState(clProfileContainer, layoutError)
        setVisibilityState(clFavourites, layoutError)
        bindProfile(fragment)
    }

    /**
     * The email badge is set here from isEmailVerified; the mobile badge is handled inside
     * setMobile.
     */
    private fun bindProfile(fragment: GetUserProfileResponse) {
        setFullName(fragment.fullName)
        setEmail(fragment.email)
        setBirthdate(fragment.birthDate)
        setLocation(fragment.city?.title)
        setMobile(fragment.countryCode, fragment.mobileNumber)
        setGender(fragment.gender)
        setAvatar(fragment.profilePicture, fragment.gender)
        showInterests(fragment.interests)
        showFavourites(fragment.favoriteEvents)
        showFavouriteVenues(fragment.favoriteVenues)
        setVerifiedState(fragment.isEmailVerified, imgIsVerifiedEmail, txtIsVerifiedEmail)
    }

    /**
     * Only true counts as verified; false and null both show the unchecked icon and text.
     */
    private fun setVerifiedState(verified: Boolean?, imgView: ImageView, txtView: TextView) {
        when (verified) {
            true -> {
                imgView.setImageResource(R.drawable.ic_check)
                txtView.text = getString(R.string.verified)
            }
            else -> {
                imgView.setImageResource(R.drawable.ic_uncheck_circle)
                txtView.text = getString(R.string.unVerified)
            }
        }
    }

    /**
     * Null or empty hides the whole interests card instead of showing a placeholder.
     */
    private fun showInterests(it: ArrayList<Lookup>?) {
        if (it.isNullOrEmpty()) {
            cvInterests.visibility = View.GONE
        } else {
            cvInterests.visibility = View.VISIBLE
            mInterestsAdapter.updateItems(it)
        }
    }

    /**
     * "View all" appears from three events: two keeps it hidden, three or more shows it.
     */
    private fun updateEvents(events: ArrayList<Event>) {
        mEventsAdapter.addItems(events)
        if (events.size >= 3) {
            txtViewAllFavourites.visibility = View.VISIBLE
        } else {
            txtViewAllFavourites.visibility = View.GONE
        }
    }

    /**
     * The input is expected as day-month-year, e.g. "05-11-1990", and DateUtils re-renders it with
     * displayPattern.
     */
    private fun setBirthdate(birthDate: String?) {
        val oldFormat = "dd-MM-yyyy"
        txtBirthdate.text = DateUtils.formatDate(birthDate, oldFormat, DateUtils.displayPattern)
    }

    /**
     * A null or empty email falls back to R.string.emptyString through the app's ifEmpty helper.
     */
    private fun setEmail(email: String?) {
        txtEmail.text = email.ifEmpty(getString(R.string.emptyString))
    }

    private fun setLocation(title: String?) {
        val regionName = title.ifEmpty(getString(R.string.emptyString))
        txtLocation.text = regionName
    }

    private fun setFullName(fullName: String?) {
        txtFullName.text = fullName.ifEmpty(getString(R.string.emptyString))
    }

    /**
     * Example: code "+1" with mobile "5550100" gives "+15550100". A null code gives "5550100". A
     * blank mobile gives null, so the fallback text is shown and the badge view is hidden; any
     * present number gets the verified badge.
     */
    private fun setMobile(code: String?, mobile: String?) {
        val mobileNumber = if (mobile.isNullOrBlank()) null else (code ?: "") + mobile
        txtMobileNumber.text = mobileNumber.ifEmpty(getString(R.string.emptyString))
        if (mobileNumber.isNullOrBlank()) {
            viewIsMobileVerified.visible(false)
        } else {
            setVerifiedState(true, imgIsVerifiedMobile, txtIsVerifiedMobile)
        }
    }

    /**
     * 0 maps to male and 1 to female; null or any other value falls back to R.string.emptyString.
     */
    private fun setGender(gender: Int?) {
        txtGender.text = when (gender) {
            0 -> getString(R.string.male)
            1 -> getString(R.string.female)
            else -> getString(R.string.emptyString)
        }
    }

    /**
     * Only gender 1 selects the female placeholder; 0, null and any other value use the male one.
     * ViewHelper then loads avatarUrl with that drawable.
     */
    private fun setAvatar(avatarUrl: String?, gender: Int?) {
        val genderDrawable =
            if (gender == 1) R.drawable.ic_female else R.drawable.ic_male
        ViewHelper.loadAvatar(mContext, avatarUrl, genderDrawable, civProfileImage)
    }

    /**
     * Each id is applied only when non-null, so a null id leaves the current background in place.
     */
    private fun onBackgroundIdRetrieved(profileBackground: ProfileBackground) {
        profileBackground.backgroundId?.let {
            scrlView.setBackgroundResource(it)
        }
        profileBackground.circlesBackgroundId?.let {
            imgCircles.setBackgroundResource(it)
        }
    }

    /**
     * The favourite venues section: a tap opens the venue (venueItemListener), the heart goes to
     * this fragment's accept, as for the list of all favourite venues.
     */
    private fun initVenuesList() {
        // The bound listener forwards to accept, which starts the venue lookup and the going-to
        // toggle.
        mVenuesAdapter = VenueAdapter(mContext, venueItemListener, object : OnItemBoundListener<VenueItem> {
            override fun onItemBound(item: VenueItem, position: Int) = accept(item, position)
        })
        rvVenues.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvVenues.adapter = mVenuesAdapter
    }

    /**
     * Null becomes an empty list, so the adapter always gets a list and stale venues are replaced;
     * the placeholder shows whenever there is nothing to list.
     */
    private fun showFavouriteVenues(venues: ArrayList<VenueItem>?) {
        mVenuesAdapter.setItems(venues ?: arrayListOf())
        noFavouritesVenues.visibility = if (venues.isNullOrEmpty()) View.VISIBLE else View.GONE
        rvVenues.visibility = if (venues.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

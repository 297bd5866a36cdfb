/*
 * Runs the explore screen. It builds the view models, binds the categories, featured,
 * happening-now, nearby, partners and you-may-like lists to adapters, and subscribes to view-model
 * streams. Work in those streams runs on the io scheduler, and the results are bound into sections
 * on the main thread. The view models created in onInit must exist before initViews subscribes to
 * their subjects. Going-to taps check the login state, validate the event, update the going-to
 * list and may ask the user to confirm a removal. A guest's tap is parked in the view model and
 * resumed after login. Location permission callbacks and a local notification broadcast feed back
 * into the same view model.
 */
package sa.lornelio.ui.explore

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.ui.favourites.FavouritesViewModel
import app.ui.favourites.FavouritesViewModelFactory
import app.ui.loading.LoadingViewModel
import app.ui.loading.LoadingViewModelFactory
import app.util.BooleanUtils
import app.util.DeepLinks
import app.util.IntentHelper
import app.onboarding.ViewHelper
import app.util.makeVisible
import app.util.setStatusBarColor
import app.util.setVisibilityState
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.categories
import sa.lornelio.data.models.dto.headerImage
import sa.lornelio.data.models.dto.magazineUrl
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.Partner
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.lornelio.ui.explore.lists.featuredevents.FeaturedEventAdapter
import sa.lornelio.ui.explore.lists.partners.PartnerAdapter
import sa.lornelio.ui.interests.adapter.InterestsAdapter
import sa.talviro.ids.EventListFragmentDirections as NavGraphDirections
import sa.talviro.ids.R

/**
 * The ResourceType lint suppression covers the getString calls below that are given color resource
 * ids and pass the result on as a section colour.
 */
@SuppressLint("ResourceType")
class ExploreFragment : BaseFragment(), ErrorViewListener, IndexedConsumer<Event>, OnItemBoundListener<Event> {


    /**
     * Scoped to this fragment. Its updateFavourites call adds an event to or removes it from the
     * going-to list, and its stateSubject drives the same progress indicator as the explore view
     * model.
     */
    private lateinit var mAddOrRemoveToGoingToListViewModel: FavouritesViewModel
    /**
     * Scoped to the explore nav graph's back-stack entry rather than to this fragment, so every
     * destination in that graph gets the same instance and can ask this screen to reload through
     * its subject.
     */
    private lateinit var mRefreshViewModel: LoadingViewModel
    /**
     * Supplies the explore data, the login state, messages, location requests, share intents and
     * the parked going-to item. It is assigned in onInit.
     */
    private lateinit var mExploreViewModel: ExploreViewModel
    private lateinit var mRecommendedEventsAdapter: FeaturedEventAdapter
    /**
     * Kept as a field so the featured list's vertical layout manager stays reachable after
     * setupFeaturedList.
     */
    private lateinit var mRecommendedLayoutManager: LinearLayoutManager
    /**
     * The happening-now, nearby and you-may-like adapters are built the same way, with this
     * fragment as their listeners. They differ only in the list they are attached to and the data
     * set in bindExploreData.
     */
    private lateinit var mHappeningNowEventsAdapter: FavoriteEventAdapter
    private lateinit var mNearByEventsAdapter: FavoriteEventAdapter
    private lateinit var mPartnersAdapter: PartnerAdapter
    private lateinit var mYouMayLikeEventsAdapter: FavoriteEventAdapter
    private lateinit var mCategoriesAdapter: InterestsAdapter
    /**
     * Assigned in onActivityCreated. logShareEvent needs it, so shares logged before that point
     * would fail on the uninitialised lateinit.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun getLayoutId(): Int = R.layout.explore_fragment

    override fun setupToolbar() {}

    override fun readArguments(arguments: Bundle?) {}

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun observeData() {}

    private fun navigateToLogin() = onUnAuthorized()

    /**
     * Every bound-item callback from the event adapters is routed to onActionClick, which starts
     * the login check for going-to.
     */
    override fun onItemBound(item: Event, position: Int) = onActionClick(item, position)

    /**
     * Pairs with the registration in onResume so the notification receiver does not outlive the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationReceiver)
    }

    override fun onRestoreState(bundle: Bundle?) {
    }

    //region Initial setup

    override fun onInit(savedInstanceState: Bundle?) {
        // The view models are created only while attached to an activity. Without one, the
        // lateinit fields stay unset and any later access throws.
        if (activity != null) {
            mExploreViewModel =
                    ViewModelProvider(this, ExploreViewModelFactory(mContext))
                            .get(ExploreViewModel::class.java)

            // Both helpers read mContext, and initRefreshViewModel also needs the nav controller
            // to already hold the explore graph on its back stack.
            initGoingToViewModel()
            initRefreshViewModel()
        }
    }

    override fun initViews() {
        // Each subscription is handed to addDisposable so the base class can dispose it. These
        // subscriptions depend on the view models created in onInit.
        addDisposable(observeUserLoggedIn())
        addDisposable(observeErrorState())
        addDisposable(observeMessages())
        addDisposable(observeLoadingProgress())
        addDisposable(observeLocationRequest())
        addDisposable(observeExploreData())
        addDisposable(observeGoingToListProgress())
        addDisposable(observeNotificationIcon())
        // Unlike the calls above, observeRefreshList registers its own disposable.
        observeRefreshList()
    }

    override fun setupViews() {
        // The adapters are created here, before any explore data arrives, so bindExploreData can
        // call setItems on initialised fields.
        setupBaseViews()
        setupCategoriesList()
        setupFeaturedList()
        setupHappeningNowList()
        setupNearByList()
        setupPartnersList()
        setupYouMayLikeList()
        setStatusBarColor(darkIcons = true)
        // Needs the categories RecyclerView, so it must run after the view is inflated.
        setupScrollListener()

    }

    private fun setupScrollListener() {
        // While the categories list is being dragged, pull-to-refresh is switched off so the drag
        // is not taken as a refresh gesture. It is switched back on only at SCROLL_STATE_IDLE, so
        // it also stays off while the list settles.
        val categoriesRecycle = requireView().findViewById<RecyclerView>(R.id.rvEventsCategories)
        categoriesRecycle.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                     requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
                }

            }

        })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The analytics instance is set before any share can complete. The welcome check reads
        // this fragment's arguments each time the activity is created.
        setHasOptionsMenu(true)
        firebaseAnalytics = Firebase.analytics
        showWelcomeMessage()
        // A guest's parked going-to tap resumes when the login screen reports "LOGGED_IN".
        setFragmentResultListener("LOGGED_IN") { _, result ->
            val pending = mExploreViewModel.pendingGoingTo
            // Resuming needs both a successful login result and a parked item. A failed or
            // cancelled login leaves the parked pair in the view model untouched. The resumed flow
            // validates the event and then updates going-to at the stored position.
            if (result.getBoolean("LOGGED_IN_SUCCESSFULLY", false) && pending != null) {
                addDisposable(observeEventPosition(pending.first, pending.second))
            }
        }
    }

    private fun showWelcomeMessage() {
        // Only a non-empty welcomeMessage argument opens the welcome screen. A missing key, a null
        // value or an empty string shows nothing.
        if (arguments?.containsKey("welcomeMessage") == true) {
            arguments?.getString("welcomeMessage")
                .takeIf { !it.isNullOrEmpty() }?.let {
                    navigateTo(ExploreFragmentDirections.toWelcome(it))
                }
        }
    }

    private fun initGoingToViewModel() {
        // The factory is built from the application context rather than the fragment's.
        val viewModelFactory = FavouritesViewModelFactory(mContext.applicationContext)
        mAddOrRemoveToGoingToListViewModel =
                ViewModelProvider(this, viewModelFactory).get(FavouritesViewModel::class.java)
    }

    private fun initRefreshViewModel() {
        // getBackStackEntry throws IllegalArgumentException when the explore graph is not on the
        // back stack, so this fragment has to be hosted inside that graph.
        val viewModelStoreOwner = findNavController().getBackStackEntry(R.id.explore_nav_graph)
        val viewModelFactory = LoadingViewModelFactory(mContext.applicationContext)
        mRefreshViewModel = ViewModelProvider(viewModelStoreOwner, viewModelFactory)
                .get(LoadingViewModel::class.java)
    }

    private fun setupFeaturedList() {
        mRecommendedEventsAdapter = FeaturedEventAdapter(mContext, this)
        // The featured list scrolls vertically, unlike what its layout file may set for the other
        // lists.
        mRecommendedLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvFeaturedEvents).layoutManager = mRecommendedLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvFeaturedEvents).adapter = mRecommendedEventsAdapter
    }

    private fun setupCategoriesList() {
        // Category taps reach onCategorySelected through categoryClickListener, which unwraps the
        // Checkable item.
        mCategoriesAdapter = InterestsAdapter(mContext, R.layout.item_interests_list, categoryClickListener, true)
        requireView().findViewById<RecyclerView>(R.id.rvEventsCategories).adapter = mCategoriesAdapter
    }

    private fun setupHappeningNowList() {
        // A share tap builds a share intent for the event. On success it also logs a share
        // analytics event, through observeShareIntent and handleShareIntent.
        mHappeningNowEventsAdapter = FavoriteEventAdapter(requireContext(), this, R.layout.item_favorite_event, this,
            onShareClick = { element ->
                observeShareIntent(element)
            })

        requireView().findViewById<RecyclerView>(R.id.rvHappeningNowEvents).adapter = mHappeningNowEventsAdapter
    }

    private fun setupNearByList() {
        mNearByEventsAdapter = FavoriteEventAdapter(requireContext(), this,R.layout.item_favorite_event, this,
            onShareClick = { element ->
                observeShareIntent(element)
            })
        requireView().findViewById<RecyclerView>(R.id.rvNearByEvents).adapter = mNearByEventsAdapter
    }

    private fun setupPartnersList() {
        // Partner taps open the organizer screen after the view model resolves the partner to an
        // id.
        mPartnersAdapter = PartnerAdapter(requireContext(), createPartnerClickListener())
        requireView().findViewById<RecyclerView>(R.id.rvPartners).adapter = mPartnersAdapter
    }

    private fun setupYouMayLikeList() {
        mYouMayLikeEventsAdapter = FavoriteEventAdapter(requireContext(), this,R.layout.item_favorite_event, this,
            onShareClick = { element ->
                observeShareIntent(element)
            })
        requireView().findViewById<RecyclerView>(R.id.rvYouMayLikeEvents).adapter = mYouMayLikeEventsAdapter
    }

    override fun setupClickListeners() {
        // Pull-to-refresh asks the view model to refresh. Its completion result is ignored, and
        // new data arrives through observeExploreData.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { observeRefreshEnded() }

        // The magazine card builds an intent from the view model with the enjoy text and starts it
        // if some app can handle it.
        requireView().findViewById<ConstraintLayout>(R.id.constraintMagazine).setOnClickListener { observeDownloadIntent() }
        requireView().findViewById<ImageView>(R.id.imgNotification).setOnClickListener { openNotifications() }
        requireView().findViewById<TextView>(R.id.txtPartnerViewAll).setOnClickListener { navigateTo(
            ExploreFragmentDirections.toPartners()) }
        requireView().findViewById<TextView>(R.id.txtYouMayLikeViewAll).setOnClickListener {
            // Each view-all link asks the view model for event-list arguments tagged with the
            // section colour read from resources, then navigates to the event list. Failures go to
            // onError.
            val disposable = mExploreViewModel.getYouMayLikeArgs(resources.getString(R.color.yellow))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::navigateToEventList, ::onError)
            addDisposable(disposable)
        }
        // Leaves the explore graph for the profile graph, for example to update interests.
        requireView().findViewById<Button>(R.id.btnNavigateProfile).setOnClickListener { navigateToId(R.id.profile_nav_graph) }

        requireView().findViewById<TextView>(R.id.txtHappeningNowViewAll).setOnClickListener {
            // Same flow as the you-may-like link, with the primary blue colour.
            val disposable = mExploreViewModel.getHappeningNowArgs(resources.getString(R.color.primary_blue))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::navigateToEventList, ::onError)
            addDisposable(disposable)
        }
        requireView().findViewById<TextView>(R.id.txtNearByViewAll).setOnClickListener {
            // Same flow again, with the dark blue colour, for the nearby section.
            val disposable = mExploreViewModel.getNearByArgs(resources.getString(R.color.dark_blue))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::navigateToEventList, ::onError)
            addDisposable(disposable)
        }
    }

    /**
     * Granting access refreshes with no location yet. onLocationReceived passes a Location once
     * one is delivered.
     */
    override fun onLocationPermissionGranted() {
        updateLocation(null)
    }

    /**
     * Denial also clears the explore cache, unlike the granted path.
     */
    override fun onLocationPermissionDenied() {
        updateLocation(null)
        reloadExplore()
    }

    /**
     * Only fine-location denials are handled. They refresh without a position, clear the cache and
     * show the rationale. Any other permission is ignored.
     */
    override fun onPermissionDenied(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                updateLocation(null)
                reloadExplore()
                showMessage(R.string.location_perms_rationale)
            }
        }
    }

    /**
     * As above, but the message points the user to the system settings, since the request can no
     * longer be shown.
     */
    override fun onPermissionPermanentlyDenied(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                showMessage(getString(R.string.location_settings))
                updateLocation(null)
                reloadExplore()
            }
        }
    }

    /**
     * The only path that hands a real position to refreshExplore.
     */
    override fun onLocationReceived(location: Location) {
        updateLocation(location)
    }

    override fun onResume() {
        super.onResume()
        // Unregistering first keeps a single registration when onResume runs again without an
        // onDestroyView in between. LocalBroadcastManager ignores the removal of a receiver it
        // does not hold.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationReceiver)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            notificationReceiver, IntentFilter(NOTIFICATION_UPDATE)
        )
    }
    //endregion

    //region observables

    private fun observeDownloadIntent() {
        // Builds the magazine download intent off the main thread. onGetDownloadIntent starts it
        // or reports the failure.
        val disposable = mExploreViewModel.createShareIntent(getString(R.string.enjoy))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onGetDownloadIntent, ::onError)
        addDisposable(disposable)
    }

    private fun observeErrorState(): Disposable {
        // progressSubject emits booleans that show or hide the loading state of the error layout
        // through showError.
        return mExploreViewModel.progressSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showError, ::onError)
    }

    private fun observeExploreData(): Disposable {
        // Each emission pairs the explore result with a flag saying whether it came from a
        // refresh.
        return mExploreViewModel.observeExploreData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onExploreDataRetrieved, ::onError)
    }

    private fun observeNotificationIcon(): Disposable {
        // Emits a Resource of Boolean. Success sets the notification bell icon, and any other
        // status shows its placeholder title.
        return mExploreViewModel.loginStatusSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onNotificationIconStatus, ::onError)
    }

    private fun observeLoadingProgress(): Disposable {
        // The explore view model's loading state drives the shared progress indicator.
        return mExploreViewModel.stateSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showProgress, ::onError)
    }

    private fun observeGoingToListProgress(): Disposable {
        // Going-to updates drive the same progress indicator as the explore loads.
        return mAddOrRemoveToGoingToListViewModel.stateSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showProgress, ::onError)
    }

    private fun observeRefreshList() {
        if (mRefreshViewModel != null) {
            // Emits pairs. Only pairs whose first element is true trigger a full reload in
            // refreshList.
            val disposable = mRefreshViewModel!!.subject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::refreshList) { throwable -> onError(throwable) }
            addDisposable(disposable)
        }
    }

    private fun observeLocationRequest(): Disposable {
        // No schedulers are set, so handleRequestLocation runs on whatever thread the subject
        // emits on, including its permission request.
        return mExploreViewModel.requestLocationSubject
                .subscribe(::handleRequestLocation, ::onError)
    }

    private fun observeMessages(): Disposable {
        return mExploreViewModel.messageSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showMessage, ::onError)
    }

    private fun observeUserInterests(): Disposable {
        // Subscribed only from bindExploreData when the you-may-like list is empty. The login
        // state then decides whether the add-interests prompt is shown or the section is hidden.
        return mExploreViewModel.isUserLoggedIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setYouMayLikeVisible(it) }, ::onError)
    }

    private fun observeShareIntent(event: Event) {
        // The share URL is turned into an intent off the main thread. The event is kept so
        // handleShareIntent can log it.
        val disposable = mExploreViewModel.observeShareIntent(event.shareUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleShareIntent(it, event) }, ::onError)
        addDisposable(disposable)
    }

    private fun observeRefreshStarted() {
        // The result is ignored. Reloaded data reaches the screen through observeExploreData.
        val disposable = mExploreViewModel.reloadFullScreen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { error -> onError(error) })
        addDisposable(disposable)
    }

    private fun observeRefreshEnded() {
        // Same shape as observeRefreshStarted, but calls refresh, which pull-to-refresh uses.
        val disposable = mExploreViewModel.refresh()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { error -> onError(error) })
        addDisposable(disposable)
    }

    private fun observeEventPosition(event: Event, position: Int): Disposable {
        // Validates the event before going-to is changed. handleEventResult proceeds only on
        // success.
        return mExploreViewModel.validateEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleEventResult(it, position) }, ::onError)
    }

    /**
     * Logged-out users get the notification icon hidden through setVisibilityState.
     */
    private fun observeUserLoggedIn(): Disposable {
        return mExploreViewModel.isUserLoggedIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isUserLoggedIn -> setNotificationVisible(isUserLoggedIn) }, ::onError)
    }

    private fun observeLoginForGoingTo(event: Event, position: Int): Disposable {
        // The first step of every going-to tap. The login state picks between parking the tap and
        // validating the event.
        return mExploreViewModel.isUserLoggedIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status -> handleGoingToLogin(status, event, position) }, ::onError)
    }

    private fun observeEventDetail(event: Event): Disposable {
        // Produces the id and name pair that handleAnalyticsData logs as a share.
        return mExploreViewModel.getAnalyticsData(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleAnalyticsData(it) }, ::onError)
    }


    /**
     * A card tap validates the event first. navigateToEvent opens the details only for SUCCESS and
     * otherwise shows the placeholder title.
     */
    override fun accept(item: Event, position: Int) {

        val disposable = mExploreViewModel.validateEvent(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::navigateToEvent, ::onError)
        addDisposable(disposable)

    }

    override fun onActionClick(item: Event, position: Int) {
        // The disposable is registered so the login check is cancelled with the fragment.
        addDisposable(observeLoginForGoingTo(item, position))
    }

    private fun createPartnerClickListener(): IndexedConsumer<Partner> {
        // Every partner tap opens the organizer screen with the organizer string as its title.
        return object : IndexedConsumer<Partner> {
            override fun accept(partner: Partner, position: Int) {
                navigateToOrganizer(partner, R.string.organizer)
            }
        }
    }

    private fun navigateToOrganizer(partner: Partner, titleRes: Int) {
        val disposable = mExploreViewModel.onPartnerClicked(partner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleOrganizerResult(it, titleRes) }, { throwable -> onError(throwable) })
        addDisposable(disposable)
    }

    /**
     * Logged-in users see the prompt with its update-interests text, title and profile button.
     * Guests have the whole you-may-like section hidden.
     */
    private fun setYouMayLikeVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<View>(R.id.youMayLike).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.youMayLike).findViewById<TextView>(R.id.txtUpdateInterests).text =
                    getString(R.string.updateYourInterests)
            requireView().findViewById<View>(R.id.youMayLike).findViewById<AppCompatTextView>(R.id.txtTitle).makeVisible()
            requireView().findViewById<View>(R.id.youMayLike).findViewById<Button>(R.id.btnNavigateProfile).makeVisible()
            requireView().findViewById<View>(R.id.youMayLike).findViewById<AppCompatTextView>(R.id.txtTitle).text =
                    getString(R.string.pleaseAddMoreInterests)
        } else {
            requireView().findViewById<View>(R.id.youMayLike).visibility = View.GONE
        }
    }

    //endregion
    //region update logic
    private fun reloadExplore() {
        // Only clears the cached explore data. Callers pair it with updateLocation, which does the
        // fetch.
        mExploreViewModel.clearExploreCache()
    }

    /**
     * A null location makes the view model refresh without a position.
     */
    private fun updateLocation(location: Location?): Disposable {
        return mExploreViewModel.refreshExplore(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    /**
     * Only a true flag starts the full reload. resetRefresh then clears the flag in the shared
     * view model.
     */
    private fun refreshList(result: Pair<Boolean, Any?>) {
        if (result.first) {
            observeRefreshStarted()
            mRefreshViewModel?.resetRefresh()
        }
    }

    private fun handleRequestLocation(shouldRequest: Boolean) {
        // When a request is needed, the permission flow ends in one of the callbacks above.
        // Otherwise the screen refreshes at once without a location.
        if (shouldRequest) {
            requestLocationPermission(getString(R.string.location_perms_rationale))
        } else {
            updateLocation(null)
        }
    }
    //endregion
    //region Favourites

    private fun handleEventResult(
            resource: Status<Event>,
            position: Int
    ) {
        // On success the validated event returned by the view model, not the tapped copy, is sent
        // to updateGoingTo with the original position. data is asserted non-null.
        if (resource.isSuccess) {
            addDisposable(updateGoingTo(resource.data!!, position))
        } else {
            showMessage(resource.placeholder?.title)
        }
    }

    private fun handleGoingToLogin(isLoggedIn: Boolean, event: Event, position: Int) {
        // Guests get a message, their event and position are parked in the view model, and the
        // login deep link opens. The LOGGED_IN result listener in onActivityCreated resumes from
        // the parked pair.
        if (!isLoggedIn) {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            mExploreViewModel.setPendingGoingTo(event, position)
            navigateTo(DeepLinks.toLogin(LoginFrom.FROM_UN_AUTHORIZED, true, true))
        } else {
            addDisposable(observeEventPosition(event, position))
        }
    }

    private fun updateGoingTo(
            event: Event,
            position: Int,
            confirmed: Boolean = false
    ): Disposable {
        // The event's current going-to state, converted to an int, tells the view model whether
        // this call adds or removes the event.
        val isGoingTo = BooleanUtils.booleanToInt(event.isGoingTo)

        // The first call always goes with confirmed false. A confirmed retry comes only from the
        // dialog in confirmRemoveEvent. event.id is asserted non-null.
        return mAddOrRemoveToGoingToListViewModel.updateFavourites(event.id!!, 0, isGoingTo, confirmed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleGoingToResult(event, it, isGoingTo, position) },
                        ::onError)
    }

    private fun handleGoingToResult(
            event: Event,
            result: Status<TextResource>,
            isGoingTo: Int,
            position: Int
    ) {

        // Trace for removing an event already marked going-to: the call with confirmed false
        // returns ERROR_LOCAL_VALIDATION, so the dialog opens. Remove then resends with confirmed
        // true, and SUCCESS reloads the screen and shows the returned text.
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                observeRefreshStarted()
                showMessage(result.data)
            }
            // All failure statuses share one path, which shows the placeholder title. A null title
            // is passed through as is.
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showMessage(result.placeholder?.title)
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION -> confirmRemoveEvent(event, position)
            // An unauthorised answer hands off to the base class's onUnAuthorized. Statuses not
            // listed are ignored.
            ResourceStatus.NOT_AUTHORIZED -> {
                navigateToLogin()
            }
            else -> {
            }
        }
    }

    private fun confirmRemoveEvent(event: Event, position: Int) {
        // Cancel only dismisses the dialog, so the event stays in the list and nothing is resent.
        ViewHelper.showAlertDialog(
                mContext,
                getString(R.string.remove),
                getString(R.string.areYouSureToRemoveEvent),
                getString(R.string.remove),
                getString(R.string.cancel),
                positiveListener = DialogInterface.OnClickListener { _, _ ->
                    addDisposable(updateGoingTo(event, position, true))
                },
                negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
    }
    //endregion
    //region Share
    private fun handleShareIntent(
            result: Status<Intent>,
            event: Event
    ) {
        // On success the share is logged through observeEventDetail before the intent is started,
        // so it is logged even when no app can take the intent.
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(observeEventDetail(event))
                // startActivityIfPossible reports false when it cannot start the intent, and the
                // user is told that no app can handle it.
                if (IntentHelper.startActivityIfPossible(
                                result.data!!,
                                requireActivity()
                        ).not()
                ) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> {
                // Non-success results must carry a placeholder with a title, because it is
                // asserted non-null.
                showMessage(result.placeholder?.title!!)
            }
        }
    }

    private fun onGetDownloadIntent(result: Status<Intent>) {
        // Same handling as handleShareIntent, without the analytics step.
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                if (IntentHelper.startActivityIfPossible(
                                result.data!!,
                                requireActivity()
                        ).not()
                ) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> {
                showMessage(result.placeholder?.title!!)
            }
        }
    }

    private fun handleAnalyticsData(result: Status<Pair<Int, String>>) {
        // Only successful results are logged, with the event id first and its name second.
        if (result.isSuccess) {
            logShareEvent(result.data?.first!!, result.data!!.second)
        }
    }

    //endregion

    //region Navigation

    private fun navigateToEvent(result: Status<Event>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                // The event id is converted to Long and sent with the explore graph id, which the
                // details screen receives as its source graph.
                navigateTo(NavGraphDirections.toEventDetails(result.data?.id?.toLong()!!, R.id.explore_nav_graph))
            }
            else -> {
                showMessage(result.placeholder?.title!!)
            }
        }
    }

    /**
     * Shared target of the view-all links and of category selection. The view model builds the
     * arguments in both cases.
     */
    fun navigateToEventList(args: EventListArgs) {
        navigateTo(ExploreFragmentDirections.toEventList(args))
    }

    private fun handleOrganizerResult(result: Status<Long>, titleRes: Int) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                // The organizer screen gets the title resource and the partner id resolved by the
                // view model.
                navigateTo(ExploreFragmentDirections.toOrganizer(titleRes, result.data!!))
            }
            else -> {
                showMessage(result.placeholder?.title!!)
            }
        }
    }

    fun onCategorySelected(item: Lookup) {
        // Category lists are tagged with the dark purple colour, read the same way as the section
        // colours.
        val color = resources.getString(R.color.dark_purple)
        val disposable = mExploreViewModel.categoryClicked(item, color)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::navigateToEventList, ::onError)
        addDisposable(disposable)
    }

    //endregion

    //region Update ui

    private fun onExploreDataRetrieved(result: Pair<Status<ExploreEventsResponse>, Boolean>) {
        val status = result.first
        // Success binds the data and resets the status bar icons to dark. The boolean in the pair
        // is passed on as the refresh flag.
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                onExploreDataSuccess(status, result.second)
                setStatusBarColor(darkIcons = true)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                // Failures replace the main scroll container with the error layout. This fragment
                // is the retry listener, and the placeholder is asserted non-null.
                displayErrorView(
                        mContext,
                        requireView().findViewById<ScrollView>(R.id.explore_main_container),
                        requireView().findViewById<LinearLayout>(R.id.layoutError),
                        status.placeholder!!,
                        true,
                        this
                )
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                // Unauthorised loads only show a message here. They do not navigate to login as
                // going-to failures do.
                showMessage(status.placeholder?.title)
            }
            else -> {
            }
        }
    }

    private fun onExploreDataSuccess(status: Status<ExploreEventsResponse>, isRefresh: Boolean) {
        // Binds first, then hides the error view, so a successful retry after a failure restores
        // the main container.
        bindExploreData(status.data!!, isRefresh)
        hideErrorView(
                requireView().findViewById<ScrollView>(R.id.explore_main_container),
                requireView().findViewById<LinearLayout>(R.id.layoutError)
        )
    }

    private fun bindExploreData(response: ExploreEventsResponse, isRefresh: Boolean) {
        // Each section is shown only for a non-empty list and is set to GONE otherwise, so a
        // section left empty by a refresh disappears instead of keeping old items.
        if (!response.recommendedEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.recommendedEvents).visibility = View.VISIBLE
            mRecommendedEventsAdapter.setItems(response.recommendedEvents)
        } else {
            requireView().findViewById<View>(R.id.recommendedEvents).visibility = View.GONE
        }

        if (response.partners.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.partners).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.partners).visibility = View.VISIBLE
            mPartnersAdapter.setItems(response.partners!!)
        }

        if (!response.happeningNowEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.happeningNowEvents).visibility = View.VISIBLE
            mHappeningNowEventsAdapter.setItems(response.happeningNowEvents)
        } else {
            requireView().findViewById<View>(R.id.happeningNowEvents).visibility = View.GONE
        }

        if (!response.nearByEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.nearByEvents).visibility = View.VISIBLE
            mNearByEventsAdapter.setItems(response.nearByEvents)
        } else {
            requireView().findViewById<View>(R.id.nearByEvents).visibility = View.GONE
        }

        // You-may-like works differently. An empty list makes its event group INVISIBLE, which
        // keeps its space, and shows the update-interests area. The login check then keeps the
        // prompt for users or hides the section for guests.
        if (!response.youMayLikeEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.youMayLike).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.grpYouMayLikeEvents).visibility = View.VISIBLE
            mYouMayLikeEventsAdapter.setItems(response.youMayLikeEvents)
        } else {
            requireView().findViewById<Group>(R.id.grpYouMayLikeEvents).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.updateInterests).visibility = View.VISIBLE
            addDisposable(observeUserInterests())
        }

        // Null categories are bound as an empty list, which clears any chips shown before.
        mCategoriesAdapter.setLookups(response.categories ?: emptyList())

        // The magazine card appears only when a magazine URL is present, and tapping it starts the
        // download intent.
        if (response.magazineUrl.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.constraintMagazine).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.constraintMagazine).visibility = View.VISIBLE
        }

        // Only emissions marked as coming from a refresh reach onRefreshCompleted.
        if (isRefresh) {
            onRefreshCompleted()
        }
        loadHeaderImage(response.headerImage)
    }

    private fun onRefreshCompleted() {
    }

    private fun loadHeaderImage(headerImageUrl: String?) {
        // A null or blank URL uses the bundled header image. Picasso shows the same drawable while
        // it loads and if the load fails.
        if (headerImageUrl.isNullOrBlank().not()) {
            Picasso.get()
                    .load(headerImageUrl)
                    .placeholder(R.drawable.explore_header)
                    .error(R.drawable.explore_header)
                    .into(requireView().findViewById<ShapeableImageView>(R.id.imgExploreHeader))
        } else {
            requireView().findViewById<ShapeableImageView>(R.id.imgExploreHeader).setImageResource(R.drawable.explore_header)
        }

    }

    /**
     * A non-success status shows its placeholder title and leaves the icon unchanged.
     */
    private fun onNotificationIconStatus(result: Status<Boolean>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                updateNotificationIcon(result.data)
            }
            else -> {
                showMessage(result.placeholder?.title)
            }
        }
    }

    private fun updateNotificationIcon(hasNotifications: Boolean?) {
        // Only an explicit true shows the active icon, so false and null both show the plain one.
        // The nullable view lookup skips the update when the view is gone.
        if (hasNotifications == true) {
            view?.findViewById<ImageView>(R.id.imgNotification)?.setImageResource(R.drawable.ic_notification_on)
        } else {
            view?.findViewById<ImageView>(R.id.imgNotification)?.setImageResource(R.drawable.ic_notification)
        }
    }

    private fun openNotifications() {
        // The flag is cleared before opening notifications. A NOTIFICATION_UPDATE broadcast sets
        // it back to true.
        mExploreViewModel.emitLoginFlag(false)
        navigateTo(ExploreFragmentDirections.toNotifications())
    }

    private fun setNotificationVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.imgNotification).setVisibilityState(visible)
    }

    //endregion

    //region Analytics

    private fun logShareEvent(eventId: Int, eventName: String?) {
        // Logged as the standard share event, with the id as a string and the name as the item
        // name.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventId.toString())
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    //endregion

    protected fun showError(show: Boolean) {
        // Applies the progressSubject booleans to the error layout's loading state.
        showLoading(requireView().findViewById<LinearLayout>(R.id.layoutError), show)
    }

    private var categoryClickListener: IndexedConsumer<Checkable<Lookup>> = object : IndexedConsumer<Checkable<Lookup>> {
        override fun accept(item: Checkable<Lookup>, index: Int) {
            // Only the wrapped Lookup is passed on. The index and the checked state are not used.
            onCategorySelected(item.item)
        }
    }

    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Any broadcast with the NOTIFICATION_UPDATE action, received between onResume and
            // onDestroyView, makes the view model emit its login flag as true.
            if (NOTIFICATION_UPDATE == intent?.action) {
                mExploreViewModel.emitLoginFlag(true)
            }
        }
    }

    companion object {
        /**
         * The action that the receiver's IntentFilter in onResume matches, and that the receiver
         * checks again in onReceive.
         */
        private const val NOTIFICATION_UPDATE =
            "NOTIFICATION_UPDATE_FILTER"
    }
}

/*
 * Shows the user's paged list of events they are going to, with pull-to-refresh, endless-scroll
 * paging, opening an event's details, sharing and removal from the list. The fragment holds three
 * view models. It subscribes to the subjects of the first two and renders what they emit on the
 * main thread. User actions call view-model methods that return streams, and each subscription
 * goes through addDisposable. Loading starts when requestLocationSubject emits, and continues
 * through the location permission callbacks into fetchEvents. A successful removal also asks the
 * refresh view model, shared across the profile navigation graph, to refresh. Every handler
 * dereferences lateinit fields, so initViewModels and setupViews must have run before the subjects
 * emit or any callback fires.
 */
package sa.lornelio.ui.profile.all_goingto.events

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.event_list_fragment.*
import app.base.BaseFragment as BaseListFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.ui.favourites.FavouritesViewModel as AddOrRemoveToGoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as AddOrRemoveToGoingToListViewModelFactory
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.util.DeepLinks
import app.onboarding.ViewHelper
import app.util.setConstraintVisibility
import app.onboarding.ViewHelper as DialogHelper
import app.onboarding.EndlessScrollListener
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.talviro.ids.R

/**
 * The fragment serves as the adapter's item callback (accept and onItemBound) and as the paging
 * listener (onLoadMore). It is passed to the adapter in two argument slots.
 */
class AllGoingToEventsFragment : BaseListFragment(),
    ErrorViewListener,
    IndexedConsumer<Event>,
    OnItemBoundListener<Event>,
    EndlessScrollListener.LoadMoreListener {
    private lateinit var mAllGoingToEventsViewModel: AllGoingToEventsViewModel
    private lateinit var mAddOrRemoveToGoingToListViewModel: AddOrRemoveToGoingToListViewModel
    /**
     * Scoped to the profile navigation graph's back stack entry rather than to this fragment, so
     * its refresh requests reach other screens in that graph.
     */
    private lateinit var mRefreshViewModel: RefreshViewModel
    private lateinit var mEventsAdapter: FavoriteEventAdapter
    /**
     * Calls onLoadMore when scrolling nears the end of the list, which loads the next page.
     */
    private lateinit var pagingScrollListener: EndlessScrollListener
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun initViewModels(savedInstanceState: Bundle?) {
        initViewModel()
        initAddOrRemoveViewModel()
        initRefreshViewModel()
    }

    override fun subscribeToViewModels() {
        // Each subscription is kept through addDisposable, so the base fragment can dispose of
        // them together.
        addDisposable(observeLocationRequest())
        addDisposable(observeError())
        addDisposable(observeMessages())
        addDisposable(observeProgress())
        addDisposable(observeEventList())
        addDisposable(observeClear())
        addDisposable(observeListVisibility())
        addDisposable(observeGoingProgress())
    }

    private fun observeClear() = mAllGoingToEventsViewModel.loadingSubject.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe({
            // A true value empties the adapter, while false leaves the current items in place.
            handleClear(
                it
            )
        }, this::onError)

    private fun observeError() = mAllGoingToEventsViewModel.progressSubject.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The Boolean emitted by progressSubject toggles the error layout, not the progress
            // indicator.
            showError(
                it
            )
        }, this::onError)

    private fun observeEventList() = mAllGoingToEventsViewModel.eventListSubject.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                onEventListRetrieved(it)
            }, this::onError
        )

    private fun observeListVisibility() =
        mAllGoingToEventsViewModel.retrySubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // True hides the recycler view, and false shows it again.
                handleListVisibility(
                    it
                )
            }, { onError(it) })

    private fun observeProgress() =
        mAllGoingToEventsViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(it) }, this::onError)

    /**
     * Both this and the list view model's stateSubject feed showProgress, so a pending add or
     * remove drives the same indicator as list loading.
     */
    private fun observeGoingProgress() =
        mAddOrRemoveToGoingToListViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(it) }, this::onError)

    private fun observeLocationRequest() =
        mAllGoingToEventsViewModel.requestLocationSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleRequestLocation(it) }, this::onError)

    /**
     * Asks for the location permission, or loads the events without a location.
     */
    private fun handleRequestLocation(requestLocation: Boolean) {
        // On true, the permission flow ends in one of the onLocation* callbacks below. Every one
        // of them fetches events, with or without a location.
        if (requestLocation) {
            requestLocationPermission(getString(R.string.location_perms_rationale))
        } else {
            // When no location is wanted, events are fetched at once with a null location.
            fetchEventsAtLocation(null)
        }
    }

    private fun observeMessages() =
        mAllGoingToEventsViewModel.messageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showMessage(it) }, this::onError)

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Plays the imgHalfCir animation on every scroll event. This listener works
                // alongside the paging listener added in setupRecyclerView.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    imgHalfCir.playAnimation()
                }
            }
        )
    }

    override fun setupViews() {
        tvTitle.text = getString(R.string.goingToEvents)
        imgCategory.setConstraintVisibility(View.GONE)
        // setupBaseViews runs before the recycler view is configured, and setupScrollListener adds
        // its listener before the paging listener is attached.
        setupBaseViews()
        setupScrollListener()
        setupRecyclerView()
        applyBackground()
        ViewHelper.setupBackButtonAnimation(requireActivity(), motion, imgBack)
    }

    override fun setupListeners() {
        swipeRefresh.setOnRefreshListener { onRefresh() }
        imgBack.setOnClickListener { navigateUp() }
    }

    private fun initAddOrRemoveViewModel() {
        val loadingFactory =
            AddOrRemoveToGoingToListViewModelFactory(
                mContext.applicationContext
            )
        // The owner is this fragment, so the view model lives and dies with this screen.
        mAddOrRemoveToGoingToListViewModel = ViewModelProvider(this, loadingFactory).get(
            AddOrRemoveToGoingToListViewModel::class.java
        )
    }

    private fun setupRecyclerView() {
        // mEventsAdapter is created here, and handleClear, updateAdapterList and the item
        // callbacks all depend on it existing.
        mEventsAdapter =
            FavoriteEventAdapter(
                mContext,
                this,
                R.layout.item_favorite_in_list,
                this,
                onShareClicked = { shareEvent(it) }
            )
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        pagingScrollListener = EndlessScrollListener(
            linearLayoutManager,
            this
        )
        // Paging needs the same LinearLayoutManager that is set on the recycler view below,
        // because the listener reads its positions to decide when to load more.
        recyclerView.addOnScrollListener(pagingScrollListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mEventsAdapter
    }

    private fun initViewModel() {
        val loadingFactory =
            AllGoingToEventsViewModelFactory(
                mContext
            )
        mAllGoingToEventsViewModel = ViewModelProvider(this, loadingFactory).get(
            AllGoingToEventsViewModel::class.java
        )
    }

    private fun initRefreshViewModel() {
        // getBackStackEntry throws IllegalArgumentException if profile_nav_graph is not on the
        // back stack, so this screen must be opened inside that graph.
        val parentEntry = findNavController().getBackStackEntry(R.id.profile_nav_graph)
        val loadingFactory =
            RefreshViewModelFactory(
                mContext.applicationContext
            )
        mRefreshViewModel = ViewModelProvider(parentEntry, loadingFactory).get(
            RefreshViewModel::class.java
        )
    }

    private fun subscribeToRefreshData(): Disposable {
        // The stream's result is ignored here. New items are expected to arrive through
        // eventListSubject, which observeEventList renders.
        return mAllGoingToEventsViewModel.loadNextPage().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    private fun onRefresh() {
        loadEvents()
    }

    private fun handleClear(clear: Boolean) {
        if (clear) {
            mEventsAdapter.clearItems()
        }
    }

    private fun handleListVisibility(hide: Boolean) {
        if (hide) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * A location from the permission flow is passed straight to fetchEvents.
     */
    override fun onLocationReceived(location: Location) {
        fetchEventsAtLocation(location)
    }

    /**
     * Defaults to null, so callers without a location get the unlocated fetch.
     */
    private fun fetchEventsAtLocation(location: Location? = null) =
        addDisposable(
            mAllGoingToEventsViewModel.fetchEvents(location).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        )

    private fun loadEvents() {
        addDisposable(
            mAllGoingToEventsViewModel.refresh().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        )
    }

    override fun accept(item: Event, position: Int) {
        // A tap first re-checks the event through checkEventItem and opens its details only on
        // success.
        addDisposable(loadEventDetails(item))
    }

    override fun onItemBound(item: Event, position: Int) {
        // Every bind runs checkEventItem and, on success, sends an add-or-remove request for that
        // event and position without confirmation.
        addDisposable(checkEventBeforeRemove(item, position))
    }

    /**
     * Applies the dark background to the parent view.
     */
    private fun applyBackground() {
        relativeParentView.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.dark_blue,
                null
            )
        )
    }

    /**
     * Denial still loads events without a location, then calls resetFavourites on the list view
     * model.
     */
    override fun onLocationDenied() {
        fetchEventsAtLocation()
        resetList()
    }

    override fun onLocationRationale(permission: String) {
        // Only the fine-location permission is handled; a rationale for any other permission is
        // ignored.
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            fetchEventsAtLocation()
            resetList()
            showMessage(R.string.location_perms_rationale)
        }
    }

    override fun onLocationPermanentlyDenied(permission: String) {
        // Tells the user to enable the permission in settings, then loads without location and
        // resets, the same as a denial.
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            showMessage(getString(R.string.location_settings))
            fetchEventsAtLocation()
            resetList()
        }
    }

    override fun onLocationGranted() {
        // Granting the permission fetches without passing a location; a location, if one arrives,
        // comes through onLocationReceived.
        fetchEventsAtLocation()
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {

    }

    private fun resetList() {
        mAllGoingToEventsViewModel.resetFavourites()
    }

    override fun onLoadMore() {
        addDisposable(subscribeToRefreshData())
    }

    protected fun showError(visible: Boolean) {
        showErrorVisibility(layoutError, visible)
    }

    private fun onEventListRetrieved(status: Status<ArrayList<Event>>) {
        when (status.status) {
            ResourceStatus.NOT_AUTHORIZED -> {
                // The placeholder message may be null here, and handleNotAuthorized receives it as
                // is.
                handleNotAuthorized(status.placeholder?.message)
            }
            // For these four statuses the placeholder is dereferenced with !!, so the view model
            // must always supply one; a null would throw NullPointerException.
            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK
            -> showErrorState(
                context = mContext,
                view = listContainer,
                errorView = layoutError,
                errorModel = status.placeholder!!
            )

            // Other statuses, such as loading, fall through and change nothing.
            ResourceStatus.SUCCESS -> showEventList(status)
            else -> {
            }
        }
    }

    private fun showEventList(status: Status<ArrayList<Event>>) {
        // SUCCESS must carry non-null data, because !! throws otherwise.
        updateAdapterList(status.data!!)
        showErrorOnView(motion, layoutError)
    }

    private fun updateAdapterList(list: ArrayList<Event>) {
        mEventsAdapter.setItems(list)
    }

    private fun shareEvent(event: Event) {
        val shareIntent = mAllGoingToEventsViewModel.getShareIntent(event.shareUrl)
        addDisposable(
            shareIntent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleShareIntentStatus(it, event)
                    },
                    this::onError
                )
        )
    }

    private fun loadEventDetails(event: Event) =
        mAllGoingToEventsViewModel.checkEventItem(event).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                navigateToEventDetails(it)
            }, this::onError)

    private fun checkEventBeforeRemove(event: Event, position: Int) =
        mAllGoingToEventsViewModel.checkEventItem(event).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleEventForRemoval(it, position)
            }, this::onError)

    private fun navigateToEventDetails(status: Status<Event>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> navigateToDeepLink(
                DeepLinks.eventDetailsUri(status.data?.id!!, R.id.profile_nav_graph)
            )
            else -> showMessage(status.placeholder?.message!!)
        }
    }

    private fun handleEventForRemoval(status: Status<Event>, position: Int) {
        // A failed check shows the placeholder message and sends no request.
        if (status.isSuccess()) {
            addDisposable(addOrRemoveFromGoingList(status.data!!, position))
        } else {
            showMessage(status.placeholder?.message!!)
        }
    }

    /**
     * confirmed starts false. The view model can answer ERROR_LOCAL_VALIDATION, and
     * handleGoingListResult then asks the user and calls this again with true.
     */
    private fun addOrRemoveFromGoingList(event: Event, position: Int, confirmed: Boolean = false): Disposable =
        mAddOrRemoveToGoingToListViewModel.addOrRemoveToGoingToList(event.id!!, 0, 1, confirmed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> handleGoingListResult(status, event, position) },
                this::onError
            )

    private fun handleGoingListResult(status: Status<TextResource>, event: Event, position: Int) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                // The item is removed by its adapter position, which assumes the list has not
                // shifted since the item was bound.
                mAllGoingToEventsViewModel.removeEventAt(position)
                // Notifies the other screens sharing the profile-graph refresh view model.
                mRefreshViewModel.requestRefresh()
                showMessage(status.data!!)
            }
            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK
            -> showMessage(status.placeholder?.message!!)

            ResourceStatus.NOT_AUTHORIZED -> handleNotAuthorized(status.placeholder?.message)
            // Removal needs a confirmation from the user first
            ResourceStatus.ERROR_LOCAL_VALIDATION -> DialogHelper.showDialog(
                mContext,
                getString(R.string.remove),
                getString(R.string.areYouSureToRemoveEvent),
                getString(R.string.remove),
                getString(R.string.cancel),
                positiveListener = DialogInterface.OnClickListener { _, _ ->
                    addDisposable(addOrRemoveFromGoingList(event, position, true))
                },
                negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            else -> {
            }
        }
    }

    private fun fetchShareStatus(event: Event) =
        mAllGoingToEventsViewModel.getShareAnalyticsData(event).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleShareResult(it)
            }, this::onError)

    private fun handleShareResult(status: Status<Pair<Int, String>>) {
        if (status.isSuccess()) {
            // The pair carries the event id and name. For example, Pair(42, "Concert") is logged
            // as item id "42" with item name "Concert".
            logShareEvent(status.data?.first!!, status.data!!.second)
        }
    }

    private fun logShareEvent(id: Int, name: String) {
        val bundle = Bundle().apply {
            // Analytics receives the numeric id as a string parameter.
            putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    private fun handleShareIntentStatus(status: Status<Intent>, event: Event) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                // Analytics data is fetched at the same time as the share chooser starts, so the
                // event is logged even if no app can handle the intent.
                addDisposable(fetchShareStatus(event))
                // startActivityIfPossible returning false means no app resolved the intent, and
                // the user is told so.
                if (!ViewHelper.startActivityIfPossible(status.data!!, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> showMessage(status.placeholder?.message!!)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // firebaseAnalytics is assigned here, before any share can call logShareEvent.
        firebaseAnalytics = Firebase.analytics
    }

    override fun getLayoutId(): Int {
        return R.layout.event_list_fragment
    }

    // The steps of BaseFragment this screen does not use: it sets up in initViewModels,
    // setupViews, setupListeners and subscribeToViewModels instead.
    override fun readArguments(arguments: Bundle?) {}
    override fun initViews() {}
    override fun restoreState(savedInstanceState: Bundle?) {}
    override fun setupToolbar() {}
    override fun observeData() {}
}

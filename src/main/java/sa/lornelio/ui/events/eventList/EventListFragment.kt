/*
 * Shows a paged list of events for the section and category given in the navigation arguments, and
 * lets the user open an event, share it, or add it to or remove it from their going-to list.
 * Nearly all work goes through EventListViewModel. Each observe method subscribes to one of its
 * streams on the io scheduler, delivers on the main thread, and hands the value to a handler that
 * updates views or the adapter; every subscription is registered with addDisposable. The going-to
 * flow checks login, fetches the event, calls the favourites view model, then reloads the row. If
 * the user is not logged in, the event is stored in the view model and resumed when a "LOGGED_IN"
 * fragment result arrives.
 */
package sa.lornelio.ui.events.eventList

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.OnItemBoundListener as OnGoingToClickListener
import app.base.IndexedConsumer as OnItemClickListener
import app.ui.favourites.FavouritesViewModel as AddOrRemoveToGoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as AddOrRemoveToGoingToListViewModelFactory
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.util.BooleanUtils as GoingToUtils
import app.util.LocaleManager as LocaleHelper
import app.util.DeepLinks as NavigationUtils
import app.util.IntentHelper as ViewAnimationUtils
import app.util.changeVisibility
import app.onboarding.EndlessScrollListener
import app.onboarding.ViewHelper
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlinx.android.synthetic.main.event_list_fragment.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource as StringModel
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.talviro.ids.EventListFragmentDirections as NavGraphDirections
import sa.talviro.ids.R

/**
 * The fragment is its own listener for several roles: the adapter's item clicks open event
 * details, bound items go into the going-to flow, and the paging scroll listener calls onLoadMore.
 */
class EventListFragment : BaseFragment(), ErrorViewListener,
    OnItemClickListener<Event>, OnGoingToClickListener<Event>,
    EndlessScrollListener.LoadMoreListener {

    /**
     * Carries the list arguments in two forms, a JSON string or a parcelable EventListArgs;
     * onCreateFragment prefers the string when it is non-empty.
     */
    private val navArgs: EventListFragmentArgs by navArgs()
    /**
     * Assigned only in onCreateFragment, and only when arguments is non-null; every observer and
     * action below reads it, so reading it before that branch runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEventListViewModel: EventListViewModel
    /**
     * Obtained from the explore_nav_graph back stack entry rather than this fragment, so other
     * destinations that ask that entry for it share the same instance and its refreshSubject.
     */
    private lateinit var mRefreshViewModel: RefreshViewModel

    /**
     * Created in setupAdapter, which must run before any list or item update reaches updateAdapter
     * or onEventUpdated.
     */
    private lateinit var mEventsAdapter: FavoriteEventAdapter

    /**
     * Set in onActivityCreated; logShareEvent relies on it being assigned by the time a share
     * succeeds.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Built with the same LinearLayoutManager that the RecyclerView uses, so it measures scroll
     * position against the real layout and calls onLoadMore on this fragment.
     */
    private lateinit var pagingScrollListener: EndlessScrollListener
    /**
     * Performs the add or remove calls, and its loadingSubject drives the same progress indicator
     * as the list loading.
     */
    private lateinit var mAddOrRemoveToGoingToListViewModel: AddOrRemoveToGoingToListViewModel

    companion object
    ; // ends the companion declaration, so the next modifier is not read as the object's name

    override fun getLayoutId(): Int = R.layout.event_list_fragment

    override fun setupToolbar() {}

    override fun readArguments(arguments: Bundle?) {}

    override fun initViews() {}

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun observeData() {}

    /**
     * Routes this callback into the going-to flow, so each call starts a login check and a toggle
     * for that item and position.
     */
    override fun onItemBound(item: Event, position: Int) = onGoingToClick(item, position)

    /**
     * Each subscription is kept through addDisposable. All of them read mEventListViewModel,
     * except observeRefresh and observeGoingToProgress, which need the refresh and favourites view
     * models set up in onCreateFragment.
     */
    override fun subscribeToViewModels() {
        addDisposable(observeLocationRequest())
        addDisposable(observeShowError())
        addDisposable(observeMessage())
        addDisposable(observeProgress())
        addDisposable(observeEventList())
        addDisposable(observeTitle())
        addDisposable(observeIcon())
        addDisposable(observeGoingToProgress())
        addDisposable(observeRefresh())
        addDisposable(observeBackground())
        addDisposable(observeBackgroundImage())
    }

    /**
     * setupAdapter runs before setupRecyclerView, so the paging listener is attached first and the
     * animation listener second; both stay on the same RecyclerView.
     */
    override fun setupViews() {
        initBaseViews()
        setupAdapter()
        setupRecyclerView()
        setStatusBarColor(isLightStatusBar = true)
        ViewAnimationUtils.setupBackButtonAnimation(requireActivity(), motion, imgBack)
    }

    override fun setupListeners() {
        // A pull-to-refresh asks the view model to refresh; the new list reaches the screen
        // through the eventList stream, not through this callback.
        swipeRefresh.setOnRefreshListener {
            reloadEvents()
        }

        imgBack.setOnClickListener {
            navigateUp()
        }
    }

    // plays the half circle animation whenever the list scrolls
    private fun setupRecyclerView() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                imgHalfCir.playAnimation()
            }
        })
    }

    /**
     * All three location callbacks end in updateLocation: the two without a fix load events with a
     * null location, and only onLocationReceived passes coordinates.
     */
    override fun onLocationAvailable() {
        updateLocation(null)
    }

    override fun onLocationRefreshed() {
        updateLocation(null)
    }

    override fun onLocationReceived(location: Location) {
        updateLocation(location)
    }

    /**
     * Each load-more request subscribes to onEvent again; the next page comes back through the
     * eventList stream.
     */
    override fun onLoadMore() {
        addDisposable(subscribeOnEvent())
    }

    private fun updateAdapter(list: ArrayList<Event>) {
        mEventsAdapter.setItems(list)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)

        setHasOptionsMenu(true)
        firebaseAnalytics = Firebase.analytics

        // The login screen reports back under this key; when the result has no
        // LOGGED_IN_SUCCESSFULLY entry, the default false is used and nothing is resumed.
        setFragmentResultListener("LOGGED_IN") { _, result ->
            val isLoggedInSuccessfully = result.getBoolean("LOGGED_IN_SUCCESSFULLY", false)
            setLoggedIn(isLoggedInSuccessfully)
        }
    }

    /**
     * Only a successful login resumes the pending going-to action; on false, the event saved by
     * setSelectedEvent stays in the view model untouched.
     */
    private fun setLoggedIn(isLoggedInSuccessfully: Boolean) {
        if (isLoggedInSuccessfully) {
            addDisposable(observeSelectedEvent())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {}

    // observe events List
    private fun observeEventList() = mEventListViewModel
        .eventList
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onEventListRetrieved(it) }, { onError(it) })

    private fun observeTitle() = mEventListViewModel
        .title
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onTitleRetrieved(it)
        }, { onError(it) })

    private fun onTitleRetrieved(title: StringModel) {
        // The title is resolved in the language LocaleHelper reports at this moment, so a later
        // language change does not update it until a new title is emitted.
        tvTitle.text = title.getValue(mContext, LocaleHelper.getLanguage())
    }

    private fun observeIcon() = mEventListViewModel
        .categoryIcon
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onIconRetrieved(it)
        }, { onError(it) })

    private fun observeBackground() = mEventListViewModel
        .backgroundColor
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onBackgroundRetrieved(it)
        }, { onError(it) })

    private fun observeBackgroundImage() = mEventListViewModel
        .backgroundImage
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            onBackgroundImageRetrieved(it)
        }, { onError(it) })

    /**
     * Example: if eventListArgsString holds a non-empty JSON object, Gson builds EventListArgs
     * from it. If it is null or empty, the parcelable eventListArgs is used, and the !! throws
     * when that is null too. The factory gets section, category, title and styling values, and
     * ViewModelProvider keeps one instance for this fragment across configuration changes.
     */
    override fun onCreateFragment(savedInstanceState: Bundle?) {
        if (arguments != null) {
            val args: EventListArgs = if (!navArgs.eventListArgsString.isNullOrEmpty())
                Gson().fromJson(navArgs.eventListArgsString, EventListArgs::class.java)
            else navArgs.eventListArgs!!
            val factory = EventListViewModelFactory(
                mContext, args.section,
                args.category, args.titleId,
                args.titleColor, args.backIconRes,
                args.backgroundColorRes
            )

            mEventListViewModel = ViewModelProvider(this, factory)
                .get(EventListViewModel::class.java)

        }

        // These two run whether or not arguments were present, because they do not depend on
        // EventListArgs.
        initAddOrRemoveViewModel()
        initRefreshViewModel()
    }

    private fun initRefreshViewModel() {
        val navController = findNavController()
        // getBackStackEntry throws IllegalArgumentException if explore_nav_graph is not on the
        // back stack, so this fragment has to be opened inside that graph.
        val backStackEntry = navController.getBackStackEntry(R.id.explore_nav_graph)
        mRefreshViewModel = ViewModelProvider(
            backStackEntry,
            RefreshViewModelFactory(mContext.applicationContext)
        ).get(RefreshViewModel::class.java)
    }

    private fun initAddOrRemoveViewModel() {
        val appContext = mContext.applicationContext
        val factory = AddOrRemoveToGoingToListViewModelFactory(appContext)
        mAddOrRemoveToGoingToListViewModel = ViewModelProvider(this, factory)
            .get(AddOrRemoveToGoingToListViewModel::class.java)
    }

    /**
     * Nothing is done with the emissions here; refreshed data and errors reach the screen through
     * the view model's other subjects.
     */
    private fun refreshEvents() {
        //Start refresh
        addDisposable(
            mEventListViewModel.refresh()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    private fun subscribeOnEvent() = mEventListViewModel.onEvent
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()

    /**
     * A null location asks the view model for events without position data; the caller decides
     * whether to keep the returned Disposable.
     */
    private fun updateLocation(location: Location?): Disposable = mEventListViewModel
        .getEvents(location)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()

    private fun reloadEvents() {
        refreshEvents()
    }

    private fun onBackgroundImageRetrieved(image: String) {
        // The string "-" means there is no image, and the view is hidden. Nothing here shows the
        // view again, so a later real URL loads into a view that stays GONE.
        if (image != "-")
            ViewHelper.loadImage(
                requireActivity(),
                image, R.color.transparent, imgBackgroundImage
            )
        else
            imgBackgroundImage.changeVisibility(View.GONE)
    }

    /**
     * getString is called on a color resource, which gives the color's text form; the lint check
     * for that mismatch is suppressed.
     */
    @SuppressLint("ResourceType")
    private fun onBackgroundRetrieved(color: String?) {
        // An empty string selects the common background drawable, and null falls back to the
        // dark_purple color. Any other value such as "#3A1F5D" goes to Color.parseColor, which
        // throws IllegalArgumentException for text it cannot parse.
        if (color == "")
            relativeParentView.setBackgroundResource(R.drawable.bg_common)
        else
            relativeParentView.setBackgroundColor(
                Color.parseColor(
                    color ?: requireContext().getString(R.color.dark_purple)
                )
            )
    }

    private fun onIconRetrieved(icon: String) {
        // Same "-" convention as the background image: it hides the category icon instead of
        // loading it.
        if (icon != "-")
            ViewHelper.loadImage(
                requireActivity(),
                icon, R.color.transparent, imgCategory
            )
        else
            imgCategory.changeVisibility(View.GONE)
    }

    //region Observers
    private fun observeShowError() = mEventListViewModel
        .errorSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showError(it) }, { onError(it) })

    protected fun showError(error: Boolean) {
        // true shows layoutError and false hides it, through the base class's showErrorView.
        showErrorView(layoutError, error)
    }

    private fun observeMessage() = mEventListViewModel.showMessageSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showMessage(it) }, { onError(it) })

    private fun observeProgress() = mEventListViewModel.loadingSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showProgress(it) }, { onError(it) })

    /**
     * Unlike the other observers this one sets no schedulers, so handleRequestLocation runs on
     * whichever thread shouldRequestLocation emits on.
     */
    private fun observeLocationRequest() = mEventListViewModel.shouldRequestLocation
        .subscribe({ handleRequestLocation(it) }, { onError(it) })

    private fun handleRequestLocation(requestLocation: Boolean) {
        // true asks the base class to explain and request the location permission; its outcome
        // comes back through onLocationReceived or the permission-denied callbacks. false loads
        // events at once without a location.
        if (requestLocation)
            onLocationPermissionRationale(
                getString(
                    R.string.location_perms_rationale
                )
            )
        else
            updateLocation(null)
    }

    private fun observeRefresh() = mRefreshViewModel
        .refreshSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ refreshList(it) }, { throwable -> onError(throwable) })

    private fun observeGoingToProgress() = mAddOrRemoveToGoingToListViewModel
        .loadingSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showProgress(it) }, { onError(it) })

    /**
     * Expects Pair(flag, eventId). Example: Pair(true, 42) reloads event 42 through
     * updateEventById and hides the shared loading; Pair(false, anything) is ignored. A second
     * value that is not an Int makes the cast throw.
     */
    private fun refreshList(dataPair: Pair<Boolean, Any?>) {
        //check if data refresh is requested or not
        val needToRefresh = dataPair.first
        if (needToRefresh) {
            //refresh item
            val eventId = dataPair.second as Int
            addDisposable(
                updateEventById(eventId)
            )

            //stop load data
            mRefreshViewModel.hideLoading()
        }
    }
    //endregion

    override fun onPermissionDenied(permission: String) {
        // Only ACCESS_FINE_LOCATION is handled; a denial of any other permission does nothing
        // here.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                updateLocation(null)
                showMessage(R.string.location_perms_rationale)
            }
        }
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        // A permanent denial also loads events without a location, after pointing the user to the
        // location settings message.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                showMessage(getString(R.string.location_settings))
                updateLocation(null)
            }
        }
    }

    private fun shareEvent(event: Event) {
        addDisposable(
            mEventListViewModel
                .getSharedIntent(event.shareUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleShareIntent(it, event) }, { onError(it) })
        )
    }

    private fun handleShareIntent(resource: Status<Intent>, event: Event) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // The analytics lookup starts before the chooser opens, and it runs whether or not
                // an app can take the intent.
                addDisposable(observeAdditionalData(event))
                val intent = resource.data!!
                val started = ViewAnimationUtils.startActivityIfPossible(intent, requireActivity())
                if (started.not())
                    showMessage(R.string.no_app_to_handle)
            }
            else -> {
                // Non-success results must carry a placeholder with a title, or the !! throws.
                showMessage(resource.placeholder?.title!!)
            }
        }
    }

    private fun observeAdditionalData(event: Event): Disposable = mEventListViewModel
        .getAdditionalData(event)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ logShareData(it) }, { onError(it) })

    private fun logShareData(data: Status<Pair<Int, String?>>) {
        // Only successful data is logged; a failed lookup is dropped without a message.
        if (data.isSuccess) {
            val pair = data.data
            val id = pair?.first!!
            logShareEvent(id, pair!!.second)
        }
    }

    private fun setupAdapter() {
        // The adapter gets this fragment as both click and bind listener, isList = false, and a
        // consumer that routes its share action to shareEvent.
        mEventsAdapter = FavoriteEventAdapter(
            mContext, this, R.layout.item_favorite_in_list, this,
            isList = false,
            consumer = {
                shareEvent(it)
            })
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        pagingScrollListener = EndlessScrollListener(linearLayoutManager, this)
        recyclerView.addOnScrollListener(pagingScrollListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mEventsAdapter
    }

    /**
     * The view model resolves the clicked event to a Long id, and navigateToEvent opens details
     * with it.
     */
    override fun onItemClick(item: Event, position: Int) {
        addDisposable(
            mEventListViewModel
                .onEventClicked(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ navigateToEvent(it) }, { onError(it) })
        )
    }

    private fun navigateToEvent(data: Status<Long>) {
        when (data.status) {
            ResourceStatus.SUCCESS -> {
                // The details graph gets the event id and explore_nav_graph's id; a SUCCESS with
                // null data throws at the !!.
                navigateTo(
                    NavGraphDirections.actionEventDetailsNavGraph(
                        data.data!!, R.id.explore_nav_graph
                    )
                )
            }
            else -> {
                showMessage(data.placeholder?.title)
            }
        }
    }

    // resumes the going-to action that was pending before the user logged in
    private fun observeSelectedEvent(): Disposable = mEventListViewModel
        .getEventToUpdate()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ handlePendingUpdates(it) }, { onError(it) })

    private fun handlePendingUpdates(status: Status<Pair<Event, Int>>) {
        if (status.isSuccess) {
            val pair = status.data
            val event = pair?.first!!
            // The saved position is passed on, so the resumed toggle updates the same adapter row
            // the user tapped.
            addDisposable(observeEventPosition(event, pair!!.second))
        } else {
            showMessage(status.placeholder?.title)
        }
    }

    private fun updateEventById(eventId: Int): Disposable = mEventListViewModel
        .updateEvent(eventId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> onEventUpdated(status, null) }, { onError(it) })

    override fun onGoingToClick(item: Event, position: Int) {
        addDisposable(observeIsGoing(item, position))
    }

    private fun observeIsGoing(item: Event, position: Int): Disposable = mEventListViewModel
        .isUserLoggedIn()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> handleGoingToResult(status, item, position) }, { onError(it) })

    /**
     * A logged-in user goes straight to the toggle. Otherwise the event and position are saved
     * first, so the "LOGGED_IN" result handler can resume them after the login deep link.
     */
    private fun handleGoingToResult(isLoggedIn: Boolean, item: Event, position: Int) {
        if (isLoggedIn) {
            addDisposable(
                observeEventPosition(item, position)
            )
        } else {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            mEventListViewModel.setSelectedEvent(item, position)

            // The login deep link is built with LoginFrom.FROM_UN_AUTHORIZED and two true flags.
            navigateTo(NavigationUtils.loginUri(LoginFrom.FROM_UN_AUTHORIZED, true, true))

        }
    }

    /**
     * The view model returns the event to act on, and onEventRetrieved toggles it only on success.
     */
    private fun observeEventPosition(event: Event, position: Int): Disposable = mEventListViewModel
        .onEventGoingToClicked(event)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> onEventRetrieved(status, position) }, { onError(it) })

    private fun onEventRetrieved(status: Status<Event>, position: Int) {
        if (status.isSuccess)
            addDisposable(addOrRemoveGoingTo(status.data!!, position))
        else
            showMessage(status.placeholder?.title)
    }

    /**
     * The action comes from the event's current isGoingTo value. The first call sends isConfirmed
     * = false; if the server asks for confirmation, showRemoveDialog calls this again with true.
     * event.id must be non-null or the !! throws.
     */
    private fun addOrRemoveGoingTo(event: Event, position: Int, isConfirmed: Boolean = false): Disposable {
        val action = GoingToUtils.getGoingToAction(event.isGoingTo)
        return mAddOrRemoveToGoingToListViewModel
            .addOrRemoveToGoingTo(event.id!!, 0, action, isConfirmed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> onGoingToUpdated(event, status, action, position) },
                { onError(it) }
            )
    }

    private fun onGoingToUpdated(event: Event, status: Status<StringModel>, action: Int, position: Int) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                // On success the row at position is reloaded from the view model, and the server's
                // text is shown.
                addDisposable(updateEventAtPosition(action, position))
                showMessage(status.data)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showMessage(status.placeholder?.title)
            }
            // A local validation error is treated as a request to confirm removal, which opens the
            // confirmation dialog rather than showing a message.
            ResourceStatus.ERROR_LOCAL_VALIDATION -> showRemoveDialog(event, position)
            ResourceStatus.NOT_AUTHORIZED -> {
                showMessage(status.placeholder?.title)
            }
            else -> {
            }
        }
    }

    /**
     * Reloads only the row at position; the action parameter is passed in but not read.
     */
    private fun updateEventAtPosition(action: Int, position: Int): Disposable = mEventListViewModel
        .updateEventAt(position)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> onEventUpdated(status, position) }, { onError(it) })

    private fun onEventUpdated(status: Status<Event>, position: Int?) {
        // position chooses the adapter update: a row index for taps and pending resumes, null for
        // refreshes by event id.
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                if (position == null)
                    mEventsAdapter.updateItem(status.data!!)
                else
                    mEventsAdapter.updateItem(status.data!!, position)
            }
            else -> {
                showMessage(status.placeholder?.title)
            }
        }
    }

    /**
     * Confirming repeats the same add or remove call with isConfirmed = true; cancelling only
     * dismisses the dialog and changes nothing.
     */
    private fun showRemoveDialog(event: Event, position: Int) {
        ViewHelper.showDialog(
            mContext,
            getString(R.string.remove),
            getString(R.string.areYouSureToRemoveEvent),
            getString(R.string.remove),
            getString(R.string.cancel),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                addDisposable(addOrRemoveGoingTo(event, position, true))
            },
            negativeListener = DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
            }
        )
    }

    private fun onEventListRetrieved(resource: Status<ArrayList<Event>>) {
        // The four failure statuses replace the list with the error layout built from the
        // placeholder; NOT_AUTHORIZED only shows a message, and other statuses are ignored.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                onEventListSuccess(resource)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                // These statuses need a non-null placeholder, or the !! throws before the error
                // layout is shown.
                showErrorLayout(mContext, swipeRefresh, layoutError, resource.placeholder!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                showMessage(resource.placeholder?.title)
            }
            else -> {
            }
        }
    }

    /**
     * A successful result replaces the adapter items and hides the error layout; an empty list
     * still counts as success here.
     */
    private fun onEventListSuccess(resource: Status<ArrayList<Event>>) {
        updateAdapter(resource.data!!)
        hideErrorLayout(motion, layoutError)
    }

    /**
     * Logs the standard SHARE event; the id is sent as text, for example 57 becomes "57", and a
     * null name is stored as null.
     */
    private fun logShareEvent(id: Int, name: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }
}

package sa.lornelio.ui.profile.all_goingto.venues

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.base.ToolbarHost
import app.ui.favourites.FavouritesViewModel
import app.ui.favourites.FavouritesViewModelFactory
import app.ui.loading.LoadingViewModel
import app.ui.loading.LoadingViewModelFactory
import app.util.DeepLinks
import app.onboarding.EndlessScrollListener
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.list_fragment.*
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.VenueItem
import sa.lornelio.ui.venues.venue_list.adapter.VenueAdapter
import sa.talviro.ids.R

class AllFavoritesVenuesFragment : BaseFragment(), ToolbarHost, ErrorViewListener, IndexedConsumer<VenueItem>,
        OnItemBoundListener<VenueItem>, EndlessScrollListener.LoadMoreListener {


    /**
     * handle venues refresh events
     */
    private fun clearDisposables() = mAllFavoritesVenuesViewModel.loadingSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    { clear -> clearAdapterOnRefresh(clear) },
                    // error
                    this::onError
            )


    /**
     * progressSubject emissions toggle the error layout.
     */
    private fun observeErrorState() = mAllFavoritesVenuesViewModel.progressSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    this::showError,
                    // error
                    this::onError
            )

    /**
     * retrySubject emits true to hide the list.
     */
    private fun observeHideList() = mAllFavoritesVenuesViewModel.retrySubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    { hide -> setListVisible(hide) },
                    // error
                    { throwable -> onError(throwable) }
            )

    /**
     * display progress bar on both venues loading or venue action
     */
    private fun observeProgress() = mAllFavoritesVenuesViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    this::showProgress,
                    // error
                    this::onError
            )

    /**
     * The stateSubject of both view models feeds showProgress, so either one can change the
     * progress indicator.
     */
    private fun observeGoingToProgress() = mAddOrRemoveToGoingToListViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    this::showProgress,
                    // error
                    this::onError
            )


    private fun observeMessages() = mAllFavoritesVenuesViewModel.messageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    // next
                    this::showMessage,
                    // error
                    this::onError
            )

    /**
     * The adapter is updated only from this stream. The load-more and refresh calls just trigger
     * requests.
     */
    private fun observeVenueList(): Disposable {
        return mAllFavoritesVenuesViewModel.observeVenues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // next
                        this::onVenueListRetrieved,
                        // error
                        this::onError
                )

    }

    /**
     * show favourites venues list
     */
    private fun onVenueListRetrieved(result: Status<ArrayList<VenueItem>>) {
        when (result.status) {

        // show loaded array adapter view
            ResourceStatus.SUCCESS -> showVenueList(result)
            // These statuses are expected to carry a placeholder. A null one throws a
            // NullPointerException.
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK -> showErrorInContext(
                    mContext,
                    listContainer,
                    layoutError,
                    result.placeholder!!)
            // The title may be null and is passed on as is.
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(result.placeholder?.title)
            else -> {}
        }
    }

    /**
     * show venue list into adapter
     */
    private fun showVenueList(result: Status<ArrayList<VenueItem>>) {
        // A SUCCESS result must carry data, or this throws.
        val dataList = result.data
        updateVenueAdapter(dataList!!)
        showErrorView(listContainer, layoutError)
    }

    /**
     * clear the adapter when the view model asks for it
     */
    private fun clearAdapterOnRefresh(refresh: Boolean) {
        // clear data set in adapter if required
        if (refresh)
            // clearItems runs before the refreshed page arrives through observeVenueList.
            mVenueListAdapter.clearItems()
    }


    /**
     * open venue details after validation
     *
     * @param item     selected venue object
     * @param position adapter position
     */
    override fun accept(item: VenueItem, position: Int) {
        // Navigation happens only after validation succeeds. On failure the placeholder title is
        // shown as a message.
        addDisposable(addVenueRequest(item))
    }


    /**
     * remove selected venue from the going-to list
     */
    override fun onItemBound(item: VenueItem, position: Int) {
        // Every call validates the venue and, on success, sends a going-to update for this
        // position.
        addDisposable(removeVenueRequest(item, position))
    }


    /**
     * update favourites venue request
     *
     * @param venueItem selected venue object
     * @param position  adapter position
     */
    private fun removeVenueRequest(venueItem: VenueItem, position: Int): Disposable {
        return mAllFavoritesVenuesViewModel.validateVenue(venueItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        // next
                        { status -> handleVenueStatusAt(status, position) },
                        // error
                        this::onError
                )
    }

    /**
     * @param result validate venue event result
     */
    private fun handleVenueStatus(result: Status<VenueItem>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                val id = result.data?.id
                // On SUCCESS the validated venue must have an id. The deep link targets the
                // profile graph.
                val uri = DeepLinks.venueDetailsUri(id!!, R.id.profile_nav_graph)
                navigateToDeepLink(uri)
            }
        // show error msg
            else -> showMessage(result.placeholder?.title!!)
        }
    }


    /**
     * validate venue and open its details
     *
     * @param venueItem selected venue in adapter
     * @return validation subscription
     */
    private fun addVenueRequest(venueItem: VenueItem): Disposable {
        return mAllFavoritesVenuesViewModel.validateVenue(venueItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // next
                        { status -> handleVenueStatus(status) },
                        // error
                        this::onError
                )
    }

    /**
     * after venue validation result
     *
     * @param result validated venue
     */
    private fun handleVenueStatusAt(result: Status<VenueItem>, position: Int) {
        if (result.isSuccess) {
            val venue = result.data
            // send update venue request to defined endpoint
            addDisposable(requestGoingToChange(venue!!, position))
        } else {
            // A failed validation must carry a placeholder title, or this throws.
            showMessage(result.placeholder?.title!!)
        }
    }

    /**
     * @param venue            selected venue item to update
     * @param position
     * @param manualUpdateItem true once the user confirmed the removal
     * @return update subscription
     */
    private fun requestGoingToChange(venue: VenueItem, position: Int, manualUpdateItem: Boolean = false): Disposable {
        // Failures come back as a Status and go to handleGoingToResult. Only stream errors reach
        // onError. The venue id must be non-null.
        return mAddOrRemoveToGoingToListViewModel.updateFavourites(venue.id!!, 1, 1, manualUpdateItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // next
                        { status -> handleGoingToResult(venue, status, position) },
                        // error
                        this::onError
                )
    }

    /**
     * @param venueItem considered venue item from adapter
     * @param result    going-to list update result
     */
    private fun handleGoingToResult(venueItem: VenueItem, result: Status<TextResource>, position: Int) {
        when (result.status) {

            // Order matters here: the item is dropped from the view model's snapshot by its
            // value first, then the shared loading model is told to show loading so
            // other screens in the profile graph refresh.
            ResourceStatus.SUCCESS -> {
                // remove that item from snapshot
                // after venue removed
                mAllFavoritesVenuesViewModel.removeVenue(venueItem)
                // refresh all favorites requester
                mRefreshViewModel.showLoading()

                // show success msg
                showMessage(result.data!!)
            }

            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> showMessage(result.placeholder?.title!!)
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(result.placeholder?.title)
            // The first request goes out with manualUpdateItem false. This status brings up a
            // confirmation dialog, and only "remove" sends the same request again with true.
            // Cancel just dismisses it and sends nothing.
            ResourceStatus.ERROR_LOCAL_VALIDATION ->
                ViewHelper.showAlertDialog(
                        mContext,
                        getString(R.string.remove),
                        getString(R.string.areYouSureToRemoveVenue),
                        getString(R.string.remove),
                        getString(R.string.cancel),
                        positiveListener = DialogInterface.OnClickListener { _, _ ->
                            // send update venue request to defined endpoint
                            addDisposable(requestGoingToChange(venueItem, position, true))
                        },
                        negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            else -> {}

        }
    }


    /**
     * update venues adapter with setItems
     *
     * @param data new data to be added in adapter
     */
    private fun updateVenueAdapter(data: ArrayList<VenueItem>) {
        // setItems gets the list the view model emitted, not a copy made here.
        mVenueListAdapter.setItems(data)
    }

    /**
     * This field holds a GoingToVenuesViewModel, whatever its name says.
     */
    private lateinit var mAllFavoritesVenuesViewModel: GoingToVenuesViewModel
    /**
     * This field holds a FavouritesViewModel scoped to this fragment.
     */
    private lateinit var mAddOrRemoveToGoingToListViewModel: FavouritesViewModel
    private lateinit var mVenueListAdapter: VenueAdapter
    private lateinit var pagingScrollListener: EndlessScrollListener
    private lateinit var mRefreshViewModel: LoadingViewModel

    override fun getLayoutId(): Int =
        R.layout.list_fragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    /**
     * Every view model field is lateinit and is set here. This must run before initViews
     * subscribes, otherwise access throws UninitializedPropertyAccessException.
     */
    override fun readArguments(args: Bundle?) {
        initFavoritesViewModel()
        initGoingToViewModel()
        initRefreshViewModel()
    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }

    override fun initViews() {

        // observe errors
        addDisposable(observeErrorState())
        addDisposable(observeMessages())
        addDisposable(observeProgress())

        // observe list
        addDisposable(observeVenueList())
        // clearDisposables, observeHideList and observeGoingToProgress each subscribe to a
        // different stream, as described on each method.
        addDisposable(clearDisposables())
        addDisposable(observeHideList())
        addDisposable(
                observeGoingToProgress())

    }

    /**
     * setupRecyclerView creates the adapter, which has to exist before list or refresh emissions
     * are handled.
     */
    override fun setupToolbar() {
        setToolbar(mContext, getString(R.string.favoritesVenues), true, R.drawable.ic_arrows_back)
        setupBaseViews()
        setupRecyclerView()
    }

    private fun initGoingToViewModel() {
        mAddOrRemoveToGoingToListViewModel = ViewModelProvider(this, FavouritesViewModelFactory(mContext.applicationContext)).get(FavouritesViewModel::class.java)
    }


    private fun initRefreshViewModel() {
        // Scoped to the profile_nav_graph back stack entry, so fragments in that graph share this
        // instance. Navigation throws IllegalArgumentException if that graph is not on the back
        // stack.
        mRefreshViewModel = ViewModelProvider(findNavController().getBackStackEntry(R.id.profile_nav_graph), LoadingViewModelFactory(mContext.applicationContext)).get(LoadingViewModel::class.java)
    }

    private fun setupRecyclerView() {
        // The fragment is passed twice, as the IndexedConsumer for clicks and as the
        // OnItemBoundListener.
        mVenueListAdapter = VenueAdapter(mContext, this, this)
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The listener shares the RecyclerView's layout manager and calls onLoadMore on this
        // fragment.
        pagingScrollListener = EndlessScrollListener(layoutManager, this)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(pagingScrollListener)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).adapter = mVenueListAdapter
    }

    override fun observeData() {

        // A swipe-to-refresh gesture reloads the list from the view model.
        listContainer.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            refreshVenues()
        }

    }


    /**
     * init favorites view model
     */
    private fun initFavoritesViewModel() {
        mAllFavoritesVenuesViewModel = ViewModelProvider(this, GoingToVenuesViewModelFactory(mContext)).get(GoingToVenuesViewModel::class.java)
    }

    /**
     * load more venues when the list is scrolled down
     */
    override fun onLoadMore() {
        // Each load-more subscription is kept in the fragment's disposables.
        addDisposable(loadVenues())
    }

    /**
     * @return subscription of the load-more request
     */
    private fun loadVenues(): Disposable {
        // Nothing is consumed here. New items reach the adapter through observeVenues.
        return mAllFavoritesVenuesViewModel.loadMore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }


    /**
     * refresh data list
     */
    private fun refreshVenues() {
        reloadVenues()
    }

    /**
     * reload venues
     */
    private fun reloadVenues() {
        // The refreshed list arrives through observeVenueList. loadingSubject is what can clear
        // the adapter.
        addDisposable(mAllFavoritesVenuesViewModel.refresh()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
    }

    /**
     * @param hide hides the venues list when true, shows it otherwise
     */
    private fun setListVisible(hide: Boolean) {
        // True sets GONE, false sets VISIBLE.
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (hide) View.GONE else View.VISIBLE
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * @param show whether the error layout is visible
     */
    fun showError(show: Boolean) {
        setErrorVisible(layoutError, show)
    }


}

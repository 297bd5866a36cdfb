/*
 * Shows a paged list of venues with search, filtering, swipe-to-refresh and a per-item "going to"
 * toggle, and routes each view model stream to a UI handler. readArguments must run before
 * initViews, because it creates the four view models that initViews subscribes to. The venue list
 * and favourites models are scoped to this fragment, while the filtration and refresh models come
 * from the venue_nav_graph back stack entry, so other destinations in that graph share them. Each
 * stream is subscribed off the main thread and observed on it, and every Disposable goes to
 * addDisposable. A toggle runs as a chain: check login, fetch the venue details, update
 * favourites, then reload the row at its index.
 */
package sa.lornelio.ui.venues.venue_list

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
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
import app.onboarding.EndlessScrollListener
import app.onboarding.ViewHelper
import app.ui.favourites.FavouritesViewModel as AddOrRemoveToGoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as AddOrRemoveToGoingToListViewModelFactory
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.util.BooleanUtils
import app.util.DeepLinks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.list_fragment.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.ui.venues.venue_list.adapter.VenueAdapter
import sa.lornelio.ui.venues.venues_filtration.VenuesFiltrationFragment
import sa.lornelio.ui.venues.venues_filtration.VenuesFiltrationViewModel
import sa.lornelio.ui.venues.venues_filtration.VenuesFiltrationViewModelFactory
import sa.talviro.ids.R

/**
 * The adapter calls back into accept and onItemBound, and the EndlessScrollListener calls
 * onLoadMore when the list needs another page.
 */
class VenueListFragment : BaseFragment(), ToolbarHost, ErrorViewListener,
    IndexedConsumer<VenueItem>, OnItemBoundListener<VenueItem>, EndlessScrollListener.LoadMoreListener {
    /**
     * Both search fields stay null until onCreateOptionsMenu fills them, so every use goes through
     * a safe call.
     */
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private lateinit var mAddOrRemoveToGoingToListViewModel: AddOrRemoveToGoingToListViewModel
    private lateinit var mRefreshViewModel: RefreshViewModel
    private lateinit var mVenueListViewModel: VenueListViewModel
    private lateinit var mVenuesFiltrationViewModel: VenuesFiltrationViewModel
    private lateinit var mVenueListAdapter: VenueAdapter
    private lateinit var pagingScrollListener: EndlessScrollListener
    /**
     * Assigned only in onCreateOptionsMenu; updateFilterIcon reads it, so filter-state emissions
     * need the menu to exist first.
     */
    private lateinit var mMenu: Menu
    /**
     * The lambda reads searchQueryListener only when focus changes, after construction has
     * finished, so it can refer to a property declared below it.
     */
    private val searchFocusListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Attach the query listener once the search view gains focus.
                searchView?.setOnQueryTextListener(searchQueryListener)
            }
        }
    /**
     * A single shared instance, so attaching it again on every focus gain replaces the listener
     * with the same object.
     */
    private val searchQueryListener = SearchQueryListener()
    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        // Submitting starts a search in the view model, and returning true marks the submit as
        // handled by this listener.
        override fun onQueryTextSubmit(query: String): Boolean {
            addDisposable(updateSearchQuery(query))
            return true
        }

        // Typing does nothing; a search runs only on submit.
        override fun onQueryTextChange(query: String): Boolean {
            return true
        }
    }
    /**
     * Subscribes to observeSearchState on the computation scheduler and passes each Boolean to
     * updateFilterIcon. It differs from observeSearchState below, which uses getSearchState.
     */
    private fun clearDisposables() =
        mVenueListViewModel.observeSearchState().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateFilterIcon(it) }) { throwable -> onError(throwable) }

    /**
     * Each true value from loadingSubject empties the adapter before new items arrive; false
     * values are ignored.
     */
    private fun observeClearList()=
        mVenueListViewModel.loadingSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clear -> clearAdapter(clear) }) { onError(it) }

    private fun observeErrorState()=
        mVenueListViewModel.progressSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showError(it) }) { onError(it) }

    /**
     * Listens on the graph-scoped filtration view model, so filters chosen elsewhere in
     * venue_nav_graph reach the venue list's applyFiltration.
     */
    private fun observeFiltrationResult()=
        mVenuesFiltrationViewModel.filtersSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ filtrationData -> applyFiltrationResult(filtrationData) }) { throwable -> onError(throwable) }
    private fun observeSearchState()=
        mVenueListViewModel.getSearchState().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ expandSearch(it) }) { throwable -> onError(throwable) }

    /**
     * Values from retrySubject mean "hide": true removes the list from view.
     */
    private fun observeListVisibility()=
        mVenueListViewModel.retrySubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hide -> setListVisible(hide) }) { throwable -> onError(throwable) }

    private fun observeLoading()=
        mVenueListViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(it) }) { onError(it) }

    private fun observeGoingToProgress()=
        mAddOrRemoveToGoingToListViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(it) }) { onError(it) }

    /**
     * Events on the shared refresh model reload a single venue, not the whole list.
     */
    private fun observeRefresh()=
        mRefreshViewModel.subject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshList(it) }) { throwable -> onError(throwable) }

    private fun observeMessages()=
        mVenueListViewModel.messageSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showMessage(it) }) { onError(it) }

    private fun observeVenueListResult()=
        mVenueListViewModel.observeVenueList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onVenueListRetrieved(it) }) { t -> onError(t) }

    /**
     * Subscribed only after a successful login result, to resume the toggle that was parked before
     * navigating to login.
     */
    private fun observeFilteredVenues()= mVenueListViewModel.getSelectedVenue().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { handleVenueItemResult(it) }
        ) { onError(it) }

    /**
     * Each subscription is registered through addDisposable; the observers use the view models, so
     * readArguments must already have run.
     */
    override fun initViews() {
        addDisposable(observeErrorState())
        addDisposable(observeMessages())
        addDisposable(observeLoading())
        addDisposable(observeVenueListResult())
        addDisposable(observeClearList())
        // Keeps the filter icon in step with the applied-filter state.
        addDisposable(clearDisposables())
        addDisposable(observeFiltrationResult())
        addDisposable(observeListVisibility())
        addDisposable(observeGoingToProgress())
        addDisposable(observeRefresh())
        addDisposable(observeSearchState())
    }


    /**
     * The adapter is created here, so setupToolbar has to run before any list result reaches
     * setVenues.
     */
    override fun setupToolbar() {
        setToolbar(mContext, getString(R.string.venues), false)
        showProgress2()
        setupRecyclerView()
    }

    override fun observeData() {
        // A pull-to-refresh gesture reloads through the view model and does not clear the adapter
        // directly.
        listContainer.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefreshRequested() }
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun getLayoutId()= R.layout.list_fragment

    /**
     * The page request fires without handlers; its results arrive through the observeVenueList
     * stream.
     */
    override fun onLoadMore() {
        addDisposable(subscribeToVenueListRetry())
    }

    protected fun showError(status: Boolean) {
        setErrorVisible(layoutError, status)
    }

    /**
     * The arguments bundle is not read; this hook only builds the view models.
     */
    override fun readArguments(arguments: Bundle?) {
        initVenueListViewModel()
        initFiltrationViewModel()
        initAddOrRemoveViewModel()
        initRefreshViewModel()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    private fun setVenues(venues: ArrayList<VenueItem>) {
            mVenueListAdapter.setItems(venues)
    }

    /*************************** View Initialization **********************************************/

    private fun initAddOrRemoveViewModel() {
        val factory = AddOrRemoveToGoingToListViewModelFactory(mContext.applicationContext)
        mAddOrRemoveToGoingToListViewModel = ViewModelProvider(this,factory).get(AddOrRemoveToGoingToListViewModel::class.java)
    }
    private fun initRefreshViewModel() {
        // This is scoped to the nav graph entry, so it outlives this fragment and is shared with
        // the graph's other screens.
        val backStackEntry = findNavController().getBackStackEntry(R.id.venue_nav_graph)
        mRefreshViewModel = ViewModelProvider(backStackEntry, RefreshViewModelFactory(mContext.applicationContext)).get(RefreshViewModel::class.java)
    }

    private fun setupRecyclerView() {
        // init recycler view
        mVenueListAdapter = VenueAdapter(mContext, this, this)
        // instantiate pagination listener
        val layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        // Gets the same layout manager as the RecyclerView, so its scroll checks use this list's
        // layout.
        pagingScrollListener = EndlessScrollListener(layoutManager, this)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(pagingScrollListener)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // setup recycler view items
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).adapter = mVenueListAdapter
    }

    private fun initVenueListViewModel() {
        val factory = VenueListViewModelFactory(mContext)
        mVenueListViewModel = ViewModelProvider(this,factory).get(VenueListViewModel::class.java)
    }

    private fun initFiltrationViewModel() {
        val factory = VenuesFiltrationViewModelFactory(mContext)
        val backStackEntry =  lazy { findNavController().getBackStackEntry(R.id.venue_nav_graph) }
            // Calling .value right away creates the model now; the lazy back stack lookup is
            // resolved here, inside initFiltrationViewModel.
            mVenuesFiltrationViewModel = createViewModelLazy(VenuesFiltrationViewModel::class,{backStackEntry.value.viewModelStore},{factory}).value
    }

    /*************************** View Initialization End ******************************************/

    /******************************* Venue List Pagination ****************************************/
    private fun subscribeToVenueListRetry() =
        mVenueListViewModel.loadNextPage().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()


    private fun onRefreshRequested() {
        refreshVenueList()
    }

    /**
     * The subscription has no handlers; results and errors come back through the streams set up in
     * initViews.
     */
    private fun refreshVenueList() = addDisposable(
        mVenueListViewModel.refreshVenueList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    )
    /******************************* Venue List Pagination End ************************************/

    /** ************************************ Venue Details Update *************************************/
    private fun loadVenuePage(currentPage: Int) = mVenueListViewModel.getVenueById(currentPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> updateAdapterItem(status,null) }
            ) { t -> onError(t)}

    /** ****************************** Venue Details Update End****************************************/

    /** ****************************** Menu Settings***************************************************/

    private fun updateFilterIcon(isApplied: Boolean){
        // A true value shows the applied-filter drawable, and false restores the plain one; if the
        // item is missing, the safe call does nothing.
        if (isApplied){
            mMenu.findItem(R.id.action_filter)?.setIcon(R.drawable.ic_applied_filter)
        }else{
            mMenu.findItem(R.id.action_filter)?.setIcon(R.drawable.ic_filter)
        }
    }
    private fun setListVisible(isVisible:Boolean){
        // Example: true sets the RecyclerView to GONE, and false sets it to VISIBLE again.
        if (isVisible){
            listContainer.findViewById<RecyclerView>(R.id.recyclerView).visibility =View.GONE
        }else{
            listContainer.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    private fun onRefreshStateChanged(loggedInSuccessfully: Boolean) {
        // Only a successful login resumes the parked toggle; false leaves the selection in the
        // view model untouched.
        if (loggedInSuccessfully){
            addDisposable(observeFilteredVenues())
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The flag defaults to false, so a bundle without the key counts as a failed login.
        setFragmentResultListener("LOGGED_IN") { _, bundle ->
            val result = bundle.getBoolean("LOGGED_IN_SUCCESSFULLY", false)
            onRefreshStateChanged(result)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item opens the dialog once observeFiltration delivers the current search text
        // and lookup.
        if (item.itemId == R.id.action_filter){
            addDisposable(showFiltrationDialog())
        }
        // The superclass result is returned even after the filter item is handled.
        return super.onOptionsItemSelected(item)
    }

    private fun expandSearch(ex_data: Pair<String?, Boolean>) {
        // Nothing happens unless the flag is true. setQuery with submit false fills in the text
        // without calling onQueryTextSubmit, so restoring the query does not start a new search.
        if (ex_data.second){
            searchMenuItem?.expandActionView()
            searchView?.setQuery(ex_data.first, false)
        }
    }

    private fun applyFiltrationResult(filterResult: Status<Pair<String?,Lookup?>>) {
        addDisposable(applyFiltration(filterResult))
    }

    private fun showFiltrationDialog(data:Pair<String?,Lookup?>) {
        // newInstance takes the Lookup first and the String second, the reverse of the pair's
        // order.
        VenuesFiltrationFragment.newInstance(data.second,data.first).show(childFragmentManager,"TAG")
    }

    private fun showFiltrationDialog() = mVenueListViewModel.observeFiltration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ filtrationData -> showFiltrationDialog(filtrationData) }) { t -> onError(t) }

    private fun applyFiltration(filterResult:Status<Pair<String?,Lookup?>>) = mVenueListViewModel.applyFiltration(filterResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()

    private fun updateSearchQuery(query: String)= mVenueListViewModel.search(query).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        // The cast throws if the action view is missing or is not an androidx SearchView.
        searchView = searchMenuItem?.actionView as SearchView
        setupSearchView(searchView!!)
        // Stored for updateFilterIcon, which changes the filter item's icon later.
        this.mMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.queryHint = getString(R.string.search_for_venues)
        searchView.setOnQueryTextFocusChangeListener(searchFocusListener)
        // The view starts collapsed to its icon, so focus, and with it the query listener, arrives
        // only after the user opens it.
        searchView.isIconified = true
    }

    /** ****************************** Menu Settings End**********************************************/

    /** ****************************** Going To Check ************************************************/

    private fun handleGoingToRequest(isLoggedIn: Boolean,venueItem: VenueItem,index: Int) {
        // When logged out, the venue and its index are stored with selectVenue before going to
        // login, so the LOGGED_IN result can pick them up through getSelectedVenue and carry on
        // with the same row.
        if (!isLoggedIn) {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            mVenueListViewModel.selectVenue(venueItem,index)
            navigateTo(DeepLinks.loginUri(LoginFrom.FROM_UN_AUTHORIZED))
        } else {
            addDisposable(requestVenueNavigation(venueItem, index))
        }
    }

    private fun handleVenueStatus(
        status: Status<VenueItem>,
        index: Int
    ) {
        // A successful details fetch starts the toggle with isRemove false. The !! calls throw if
        // a success has no data or a failure has no placeholder title.
        if (status.isSuccess) {
            addDisposable(
                toggleGoingTo(status.data!!, index, false)
            )
        } else {
            showMessage(status.placeholder!!.title!!)
        }
    }

    private fun onGoingToResult(
        venueItem: VenueItem,
        goingToResult: Status<TextResource>,
        previousAction: Int,
        index: Int
    ) {
        // Statuses not listed, such as loading states, fall into the empty else branch and are
        // ignored.
        when (goingToResult.status) {
            ResourceStatus.SUCCESS -> {
                // After a successful change, the row at index is fetched again with getVenueAt and
                // written back with setItemAt, and the success text is shown.
                addDisposable(loadVenueDetails(previousAction, index))
                showMessage(goingToResult.data!!)
            }
            ResourceStatus.ERROR, ResourceStatus.NO_DATA, ResourceStatus.NO_NETWORK, ResourceStatus.SERVER_ERROR -> {
                showMessage(goingToResult.placeholder!!.title!!)
            }
            // Example: a first call with isRemove false returns this status. Confirming the dialog
            // calls toggleGoingTo again for the same item and index with isRemove true, while
            // cancelling only dismisses the dialog.
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                ViewHelper.showAlertDialog(
                    mContext,
                    getString(R.string.remove),
                    getString(R.string.areYouSureToRemoveVenue),
                    getString(R.string.remove),
                    getString(R.string.cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        addDisposable(
                            toggleGoingTo(venueItem, index, true)
                        )
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                )

            }
            // The title may be null here, because this branch uses a safe call instead of !!.
            ResourceStatus.NOT_AUTHORIZED -> {
                handleUnauthorized(goingToResult.placeholder?.title)
            }
            else -> {}
        }
    }

    private fun toggleGoingTo(
        venueItem: VenueItem,
        index: Int,
        isRemove: Boolean
    ): io.reactivex.disposables.Disposable {
        // The current favourite flag is turned into an Int once, and the same value goes both to
        // updateFavourites and to onGoingToResult.
        val previousAction = BooleanUtils.booleanToInt(venueItem.isFavorite)
        return mAddOrRemoveToGoingToListViewModel.updateFavourites(
            venueItem.id!!,
            1,
            previousAction,
            isRemove
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> onGoingToResult(venueItem, status, previousAction, index) },
                { throwable -> onError(throwable) }
            )
    }

    /** ****************************** Adapter Action ************************************************/


    private fun loadVenueDetails(
        integer: Int,
        index: Int
    ) = mVenueListViewModel.getVenueAt(index).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { status -> updateAdapterItem(status,index) },
            { t -> onError(t) }
        )

    private fun updateAdapterItem(status: Status<VenueItem>,index:Int?){
        // Any status other than success shows the placeholder title, which must be non-null.
        when(status.status){
            ResourceStatus.SUCCESS->{
                // A null index, which refreshList causes, leaves placement to updateItem; a given
                // index overwrites exactly that row.
                if (index == null){
                    mVenueListAdapter.updateItem(status.data!!)
                }else{
                    mVenueListAdapter.setItemAt(status.data!!, index)
                }
            }

            else-> showMessage(status.placeholder!!.title!!)
        }
    }

    /*********************************** Adapter Actions **************************************************/

    override fun accept(venueItem: VenueItem, index: Int) {
        // Opening details ignores the index; only the details result decides whether to navigate.
        addDisposable(observeVenueStatus(venueItem))
    }

    override fun onItemBound(venueItem: VenueItem, index: Int) {
       // Each call first checks login, then either parks the venue for after login or goes
       // straight to the details-then-toggle chain.
       addDisposable(checkUserAuthorized(venueItem, index))
    }


    /************************************ Result Handling *************************************************/
    private fun handleVenueItemResult(resourceData: Status<Pair<VenueItem, Int>>) {
        // A failed lookup of the stored selection is dropped without a message.
        if (resourceData.isSuccess){
                val selectedVenue = resourceData.data!!
                addDisposable(requestVenueNavigation(selectedVenue.first,selectedVenue.second))
        }
    }

    private fun refreshList(data: Pair<Boolean, Any?>) {
        // Only a true flag acts. The second element is cast to Int and throws a ClassCastException
        // if it is anything else, and hideLoading runs as soon as the reload is subscribed, not
        // when it finishes.
        if (data.first){
            addDisposable(loadVenuePage(data.second as Int))
            mRefreshViewModel.hideLoading()
        }
    }

    private fun handleGoingToResult(resourceData: Status<VenueItem>) {
        when(resourceData.status){
            ResourceStatus.SUCCESS ->{
                // The shared filtration model is told to publish loading before navigating. The
                // destination gets the venue id and the graph id, and id!! throws if the data or
                // the id is null.
                mVenuesFiltrationViewModel.publishLoading()
                navigateTo(VenueListFragmentDirections.actionVenueListToVenueDetails(resourceData.data?.id!!, R.id.venue_nav_graph))
            }
            else ->{
                showMessage(resourceData.placeholder!!.title!!)
            }
        }
    }

    private fun onVenueListRetrieved(
        status: Status<ArrayList<VenueItem>>
    ) {
        when(status.status){
            ResourceStatus.SUCCESS->{
                showVenueList(status)
            }
            // These failures swap in the base class's error layout with the placeholder, which
            // must be non-null.
            ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK, ResourceStatus.NO_DATA ->{
                showError(
                    mContext,
                    listContainer,
                    layoutError,
                    status.placeholder!!
                )
            }
            // The title may be null, because of the safe call.
            ResourceStatus.NOT_AUTHORIZED->{
                handleUnauthorized(status.placeholder?.title)
            }
            else ->{}
        }
    }

    private fun showVenueList(status:Status<ArrayList<VenueItem>>) {
        val list = status.data!!
        // setItems receives the list emitted with this result; whether it replaces or adds to the
        // rows is up to the adapter.
        setVenues(list)

        showErrorView(listContainer, layoutError)
    }

    private fun clearAdapter(clearAdapter:Boolean) {
        // Only true clears; false keeps the current rows.
        if (clearAdapter){
            mVenueListAdapter.clearItems()
        }
    }

    private fun requestVenueNavigation(venueItem: VenueItem, index: Int) =
        mVenueListViewModel.getVenueDetails(venueItem)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> handleVenueStatus(status, index) },
                { t -> onError(t) }
            )

    /**
     * Login is checked afresh on every callback instead of being cached in the fragment.
     */
    private fun checkUserAuthorized(venueItem: VenueItem, index: Int) =
            mVenueListViewModel.checkUserLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                        handleGoingToRequest(status,venueItem,index)
                },
                { t -> onError(t) }
            )

    /**
     * It uses the same getVenueDetails call as requestVenueNavigation, but a success leads to
     * navigation instead of a favourites toggle.
     */
    private fun observeVenueStatus(venueItem: VenueItem) =
        mVenueListViewModel.getVenueDetails(venueItem)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status -> handleGoingToResult(status) },
                { throwable -> onError(throwable) }
            )


}

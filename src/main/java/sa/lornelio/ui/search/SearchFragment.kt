/*
 * Connects the search screen to SearchViewModel, FavouritesViewModel and the filter sheet's
 * FilterViewModel through RxJava streams. readArguments must create the two view models before
 * initViews subscribes to them, and the adapters built by setupLists, called from setupToolbar,
 * must exist before any stream delivers items. User actions, such as a submitted query, a tapped
 * chip, pull-to-refresh, scrolling near the end or filters from the sheet, each become a
 * Completable from the view model that runSearch runs; the resulting list arrives separately
 * through observeSearchData. Tapping the going-to heart checks login, reloads the event and then
 * asks FavouritesViewModel to toggle it. Every subscription works on the io scheduler, delivers on
 * the main thread, reports failures to onError and is kept with addDisposable.
 */
package sa.lornelio.ui.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.base.ShareSupport
import app.base.ToolbarHost
import app.onboarding.EndlessScrollListener
import app.onboarding.ViewHelper
import app.ui.favourites.FavouritesViewModel
import app.ui.favourites.FavouritesViewModelFactory
import app.util.BooleanUtils
import app.util.DeepLinks
import app.util.IntentHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_search.*
import sa.lornelio.data.models.FilterStatus
import sa.lornelio.data.models.InitialSearchData
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.SearchStatus
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.lornelio.ui.search.filter.FilterFragment
import sa.lornelio.ui.search.filter.FilterViewModel
import sa.lornelio.ui.search.filter.FilterViewModelFactory
import sa.lornelio.ui.search.localLookup.DatedAdapter
import sa.lornelio.ui.search.lookup.CityAdapter
import sa.lornelio.ui.search.whatsOn.WhatsOnAdapter
import sa.talviro.ids.EventListFragmentDirections
import sa.talviro.ids.R

/**
 * Search tab: a keyword search in the toolbar, the filter sheet, quick filters by category ("what's
 * on"), date ("when") and city ("where"), and the paged result list. With no keyword or filter the
 * recommended events are listed.
 */
class SearchFragment : BaseFragment(), ToolbarHost, ErrorViewListener, IndexedConsumer<Event>,
    OnItemBoundListener<Event>, EndlessScrollListener.LoadMoreListener {

    /**
     * Both are scoped to this fragment and assigned in readArguments; every observe method reads
     * them, so touching them earlier throws.
     */
    private lateinit var mSearchViewModel: SearchViewModel
    private lateinit var mFavouritesViewModel: FavouritesViewModel

    /**
     * Shared with the filter sheet through the search graph, so the filters applied there reach
     * this screen.
     */
    private val mFilterViewModel by navGraphViewModels<FilterViewModel>(R.id.search_nav_graph) {
        FilterViewModelFactory(requireContext())
    }

    /**
     * Assigned in setupLists; the three horizontal adapters hold the category, date and city
     * chips, and mEventsAdapter holds the result rows.
     */
    private lateinit var mEventsAdapter: FavoriteEventAdapter
    private lateinit var mWhatsOnAdapter: WhatsOnAdapter
    private lateinit var mWhenAdapter: DatedAdapter
    private lateinit var mWhereAdapter: CityAdapter
    /**
     * Null until the options menu is inflated; isFilterApplied keeps the last filter state so
     * onCreateOptionsMenu can show the right icon when the state arrived first.
     */
    private var mMenu: Menu? = null
    private var isFilterApplied = false

    /**
     * Each chip listener turns the tapped item into the matching view model filter and runs it
     * like any other search.
     */
    private val whatsOnListener = object : IndexedConsumer<Lookup> {
        override fun accept(value: Lookup, index: Int) = runSearch(mSearchViewModel.filterByCategory(value))
    }

    private val whenListener = object : IndexedConsumer<LocalLookup> {
        override fun accept(value: LocalLookup, index: Int) = runSearch(mSearchViewModel.filterByDate(value))
    }

    private val whereListener = object : IndexedConsumer<Lookup> {
        override fun accept(value: Lookup, index: Int) = runSearch(mSearchViewModel.filterByCity(value))
    }

    private val searchQueryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning true tells the SearchView the submitted query was handled here.
            runSearch(mSearchViewModel.search(query))
            return true
        }

        // The search view never submits an empty query: a cleared box searches here.
        override fun onQueryTextChange(newText: String): Boolean {
            if (newText.isEmpty()) runSearch(mSearchViewModel.search(newText))
            return true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun getToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu, and with it the search box and the
        // filter icon, would not be called.
        setHasOptionsMenu(true)
    }

    override fun setupToolbar() {
        setToolbar(mContext, getString(R.string.search), false)
        // The adapters are built here; the observers subscribed in initViews write into them.
        setupLists()
    }

    override fun readArguments(arguments: Bundle?) {
        // Scoped to this fragment through ViewModelProvider, so the view models outlive view
        // recreation and keep their state.
        mSearchViewModel = ViewModelProvider(this, SearchViewModelFactory(mContext))
            .get(SearchViewModel::class.java)
        mFavouritesViewModel = ViewModelProvider(this, FavouritesViewModelFactory(mContext.applicationContext))
            .get(FavouritesViewModel::class.java)
    }

    override fun initViews() {
        // Each stream's subscription is kept with addDisposable; observeErrors feeds
        // progressSubject into the error view, while observeLoading and observeGoingToProgress
        // both drive showProgress.
        addDisposable(observeErrors())
        addDisposable(observeMessages())
        addDisposable(observeLoading())
        addDisposable(observeGoingToProgress())
        addDisposable(observeFilterChanged())
        addDisposable(observeInitialData())
        addDisposable(observeDates())
        addDisposable(observeSearchData())
        addDisposable(observeFilters())
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun observeData() {
        // Refresh runs like any search, so its results come back through observeSearchData; the
        // happening-now link builds its arguments in the background before navigating.
        swipeRefresh.setOnRefreshListener { runSearch(mSearchViewModel.refresh()) }
        txtHappeningNow.setOnClickListener { addDisposable(openHappeningNow()) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.queryHint = getString(R.string.search_for_events)
        searchView.setOnQueryTextListener(searchQueryListener)
        mMenu = menu
        // Applies the filter state that may have arrived before the menu existed.
        updateFilterIcon(isFilterApplied)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            // The sheet runs in the child fragment manager under the tag FILTER, and the filters
            // it applies come back through observeFilters. The item is still passed to super, so
            // it is not marked consumed here.
            FilterFragment.newInstance().show(childFragmentManager, "FILTER")
        }
        return super.onOptionsItemSelected(item)
    }

    fun showError(show: Boolean) {
        // Shows or hides layoutError as progressSubject emits.
        setErrorVisible(layoutError, show)
    }

    override fun onLoadMore() {
        // Called by EndlessScrollListener on the results list; the next page is fetched and the
        // updated list comes back through observeSearchData.
        runSearch(mSearchViewModel.loadNextPage())
    }

    /**
     * A result row was tapped: its event details open.
     */
    override fun accept(value: Event, index: Int) {
        // The event id is resolved off the main thread; openEvent navigates only on SUCCESS and
        // otherwise shows the placeholder title.
        addDisposable(
            mSearchViewModel.getEventIdAsLong(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openEvent, this::onError)
        )
    }

    /**
     * The going-to heart of a result row was tapped.
     */
    override fun onItemBound(item: Event, position: Int) {
        // Login is checked first; onGoingToClicked sends a guest to the login screen instead of
        // toggling.
        addDisposable(
            mSearchViewModel.observeLoginStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isLoggedIn -> onGoingToClicked(isLoggedIn, item) }, this::onError)
        )
    }

    private fun setupLists() {
        mWhatsOnAdapter = WhatsOnAdapter(mContext, whatsOnListener)
        rvWhatsOn.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvWhatsOn.adapter = mWhatsOnAdapter
        mWhenAdapter = DatedAdapter(mContext, whenListener)
        rvWhen.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvWhen.adapter = mWhenAdapter
        mWhereAdapter = CityAdapter(mContext, whereListener)
        rvWhere.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvWhere.adapter = mWhereAdapter

        // This fragment serves as the row-click consumer through accept and as the favourite
        // listener through onItemBound; the lambda shares a row's event.
        mEventsAdapter = FavoriteEventAdapter(
            mContext,
            this,
            R.layout.item_favorite_in_list,
            favoriteListener = this
        ) { event: Event -> shareEvent(event) }
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // The scroll listener reads the same layoutManager to decide when to call onLoadMore.
        recyclerView.addOnScrollListener(EndlessScrollListener(layoutManager, this))
        recyclerView.adapter = mEventsAdapter
    }

    /**
     * The Completable only signals that the view model finished its work; the data itself is
     * emitted on the view model's streams, and only failures are handled here.
     */
    private fun runSearch(work: Completable) {
        addDisposable(
            work.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, this::onError)
        )
    }

    private fun observeErrors(): Disposable = mSearchViewModel.progressSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showError, this::onError)

    private fun observeMessages(): Disposable = mSearchViewModel.messageSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showMessage, this::onError)

    private fun observeLoading(): Disposable = mSearchViewModel.stateSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showProgress(it) }, this::onError)

    /**
     * Going-to updates drive the same progress indicator as searches.
     */
    private fun observeGoingToProgress(): Disposable = mFavouritesViewModel.stateSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ showProgress(it) }, this::onError)

    /**
     * The view model reports whether any filter is in effect, and that switches the filter icon.
     */
    private fun observeFilterChanged(): Disposable = mSearchViewModel.getFilterChangedSubject()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::updateFilterIcon, this::onError)

    /**
     * Supplies the category and city chips; dates come separately from observeDates.
     */
    private fun observeInitialData(): Disposable = mSearchViewModel.observeInterests()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showInitialData, this::onError)

    private fun observeDates(): Disposable = mSearchViewModel.getLocalLookups()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ mWhenAdapter.setItems(it) }, this::onError)

    private fun observeSearchData(): Disposable = mSearchViewModel.observeSearchData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showSearchData, this::onError)

    /**
     * Filters applied in the filter sheet.
     */
    private fun observeFilters(): Disposable = mFilterViewModel.getFiltersSubject()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ filters: FilterStatus -> runSearch(mSearchViewModel.applyFilter(filters)) }, this::onError)

    /**
     * The state is stored even when mMenu is null, so a later menu inflation can still apply it.
     */
    private fun updateFilterIcon(isApplied: Boolean) {
        isFilterApplied = isApplied
        mMenu?.findItem(R.id.action_filter)
            ?.setIcon(if (isApplied) R.drawable.ic_applied_filter else R.drawable.ic_filter)
    }

    private fun showInitialData(result: Resource<InitialSearchData>) {
        when (result.status) {
            // OFFLINE_DATA is shown like SUCCESS, and both assume data is not null. Failures only
            // show the placeholder's title as a message, and other statuses change nothing.
            ResourceStatus.SUCCESS, ResourceStatus.OFFLINE_DATA -> {
                mWhatsOnAdapter.setItems(result.data!!.categories)
                mWhereAdapter.setItems(result.data!!.cities)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK ->
                showMessage(result.placeholder?.title)
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(result.placeholder?.title)
            else -> {}
        }
    }

    /**
     * The first of the pair is the total count of a search, -1 when unknown.
     */
    private fun showSearchData(data: Pair<Int, SearchStatus>) {
        // isFilterResult picks which part of SearchStatus to show: the filter results with the
        // initial layout hidden, or the recommended events. For example, a pair of 12 and a filter
        // result shows search_results_count formatted with 12, while -1 clears the count text.
        if (data.second.isFilterResult) {
            viewInitialSearch.visibility = View.GONE
            showResults(data.second.filterStatus) { events ->
                tvSearchResults.text = if (data.first >= 0) getString(R.string.search_results_count, data.first) else null
                events
            }
        } else {
            viewInitialSearch.visibility = View.VISIBLE
            // A response with no recommendedEvents shows an empty list.
            showResults(data.second.initStatus) { response: ExploreEventsResponse ->
                tvSearchResults.text = getString(R.string.recommended_events)
                response.recommendedEvents.orEmpty()
            }
        }
    }

    /**
     * A null result or an unlisted status leaves the list as it is. On SUCCESS toEvents maps the
     * data and may also set the header text; on failure the header is cleared and the placeholder
     * fills layoutError, so placeholder must not be null there.
     */
    private fun <T> showResults(result: Resource<T>?, toEvents: (T) -> List<Event>) {
        when (result?.status) {
            ResourceStatus.SUCCESS -> {
                mEventsAdapter.setItems(toEvents(result.data!!))
                showContentOrError(filterListViewContainer, layoutError)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                tvSearchResults.text = null
                showErrorView(mContext, filterListViewContainer, layoutError, result.placeholder!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(result.placeholder?.title)
            else -> {}
        }
    }

    private fun openEvent(result: Resource<Long>) {
        when (result.status) {
            ResourceStatus.SUCCESS ->
                navigateTo(EventListFragmentDirections.actionEventDetailsNavGraph(result.data!!))
            else -> showMessage(result.placeholder?.title)
        }
    }

    private fun openHappeningNow(): Disposable {
        // Drops the alpha byte of the colour and writes the rest as six hex digits, so 0xFF4B2A7C
        // becomes #4B2A7C.
        val tint = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(mContext, R.color.dark_purple))
        return mSearchViewModel.createHappeningNowArgs(tint)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ args ->
                navigateTo(SearchFragmentDirections.actionSearchFragmentToEventListFragment(eventListArgs = args))
            }, this::onError)
    }

    private fun onGoingToClicked(isLoggedIn: Boolean, event: Event) {
        // A guest gets a message and the login deep link with FROM_UN_AUTHORIZED as the source,
        // and nothing is sent.
        if (!isLoggedIn) {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            navigateTo(DeepLinks.loginUri(LoginFrom.FROM_UN_AUTHORIZED))
            return
        }
        // The event is fetched again before toggling, so isGoingTo reflects the latest state; the
        // first request goes out unconfirmed.
        addDisposable(
            mSearchViewModel.getEventSingle(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) addDisposable(toggleGoingTo(result.data!!, false))
                    else showMessage(result.placeholder?.title)
                }, this::onError)
        )
    }

    /**
     * The event's current going-to state is sent; removing it needs the user's confirmation, after
     * which the same request is sent again with confirm set.
     */
    private fun toggleGoingTo(event: Event, confirm: Boolean): Disposable =
        mFavouritesViewModel.updateFavourites(event.id!!, 0, BooleanUtils.booleanToInt(event.isGoingTo), confirm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> onGoingToResult(event, result) }, this::onError)

    /**
     * On SUCCESS the returned text is shown and the events are refreshed, so the rows show the new
     * going-to state.
     */
    private fun onGoingToResult(event: Event, result: Resource<TextResource>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                showMessage(result.data)
                runSearch(mSearchViewModel.refreshEvents())
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK ->
                showMessage(result.placeholder?.title)
            // ERROR_LOCAL_VALIDATION is the status that asks for confirmation; confirming calls
            // toggleGoingTo again with confirm true, and cancelling only dismisses the dialog.
            ResourceStatus.ERROR_LOCAL_VALIDATION -> ViewHelper.showAlertDialog(
                mContext,
                getString(R.string.remove),
                getString(R.string.areYouSureToRemoveEvent),
                getString(R.string.remove),
                getString(R.string.cancel),
                positiveListener = DialogInterface.OnClickListener { _, _ ->
                    addDisposable(toggleGoingTo(event, true))
                },
                negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(result.placeholder?.title)
            else -> {}
        }
    }

    /**
     * Builds the share URL through the view model and starts the returned data when some app can
     * take it; otherwise the user is told no app can handle it.
     */
    private fun shareEvent(event: Event) {
        addDisposable(
            ShareSupport.ShareUtils.createShareUrl(mSearchViewModel, event.shareUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.status) {
                        ResourceStatus.SUCCESS ->
                            if (!IntentHelper.startActivityIfPossible(result.data!!, requireActivity())) {
                                showMessage(R.string.no_app_to_handle)
                            }
                        else -> showMessage(result.placeholder?.title)
                    }
                }, this::onError)
        )
    }
}

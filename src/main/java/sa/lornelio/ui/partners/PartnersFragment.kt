/*
 * Shows a pageable, refreshable list of partners with a filter on partner type, using two view
 * models. The partners view model is scoped to this fragment. The filter view model is scoped to
 * the partners_nav_graph back-stack entry, so anything else that requests it from that entry gets
 * the same instance. initViews reads the lateinit view models, so readArguments must run before
 * it. Every Rx subscription is subscribed on io, observed on the main thread and registered
 * through addDisposable.
 */
package sa.lornelio.ui.partners

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.LocaleManager
import app.onboarding.EndlessScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_partners.*
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus.*
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Partner
import sa.lornelio.ui.partners.filter.FilterPartnersFragment
import sa.lornelio.ui.partners.filter.FilterPartnersViewModel
import sa.lornelio.ui.partners.filter.FilterPartnersViewModelFactory
import sa.lornelio.ui.partners.list.PartnerAdapter
import sa.talviro.ids.R

class PartnersFragment : BaseFragment(),
    ErrorViewListener,
    IndexedConsumer<Partner>,
    EndlessScrollListener.LoadMoreListener {

    /**
     * Set in setupPartnersViewModel; every observe method dereferences it.
     */
    private lateinit var mPartnersViewModel: PartnersViewModel
    private lateinit var mPartnerAdapter: PartnerAdapter
    /**
     * Calls onLoadMore when scrolling nears the end of the list; it is built in setupRecyclerView
     * around the list's own layout manager.
     */
    private lateinit var pagingScrollListener: EndlessScrollListener
    /**
     * Scoped to the nav graph's back-stack entry rather than to this fragment; see
     * setupFilterViewModel.
     */
    private lateinit var mFilterPartnersViewModel: FilterPartnersViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_partners
    }

    /**
     * These five streams need both view models from readArguments, and their lifetimes go to the
     * base class through addDisposable.
     */
    override fun initViews() {
        addDisposable(observeProgress())
        addDisposable(observePartners())
        addDisposable(observeFilterSelection())
        addDisposable(observeErrors())
        addDisposable(observeMessages())
    }

    /**
     * The bundle is unused; this hook only builds the two view models.
     */
    override fun readArguments(args: Bundle?) {
        setupPartnersViewModel()
        setupFilterViewModel()
    }

    override fun restoreState(savedState: Bundle?) {

    }

    /**
     * Shows progress and builds the adapter and scroll listener, so the list is wired before any
     * data stream emits.
     */
    override fun setupToolbar() {
        showProgress()
        setupRecyclerView()
    }

    override fun observeData() {

        swipeRefresh.setOnRefreshListener {
            // The swipe spinner is hidden at once rather than when refresh finishes.
            swipeRefresh.isRefreshing = false
            refreshPartners()
        }

        imgBack.setOnClickListener {
            navigateUp()
        }

        txtSelectedType.setOnClickListener {
            // Passes the filter view model's current selection, which may be null, to the dialog.
            showFilterDialog(mFilterPartnersViewModel.selectedType)
        }

    }

    /**
     * Each call starts another page request, and this subscription has no consumers, so any loaded
     * page can only reach the adapter through getPartnersList.
     */
    override fun onLoadMore() {
        addDisposable(fetchPartners())
    }

    protected fun showError(isError: Boolean) {
        showError(layoutError, isError)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each emitted value goes to showProgress; an error goes to onError and ends this subscription
     * for good.
     */
    private fun observeProgress(): Disposable {
        return mPartnersViewModel.loadingSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this@PartnersFragment::showProgress,
                this@PartnersFragment::onError)
    }

    private fun observeErrors(): Disposable {
        return mPartnersViewModel.errorSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this@PartnersFragment::showError,
                this@PartnersFragment::onError)
    }

    /**
     * fetchPartners, refreshPartners and applyFilter subscribe without consumers, so any list they
     * change can reach the screen only through this stream.
     */
    private fun observePartners(): Disposable {
        return mPartnersViewModel.getPartnersList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onPartnersListRetrieved,
                this::onError
            )
    }

    private fun observeFilterSelection(): Disposable {
        // Emits the filter selection as a Resource; handleSelectedType decides whether it also
        // reapplies the filter.
        return mFilterPartnersViewModel.stateSubject2
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleSelectedType(it) },
                this::onError
            )
    }

    private fun observeMessages(): Disposable {
        return mPartnersViewModel.showToastSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::showMessage, this::onError
            )
    }

    private fun setupRecyclerView() {

        mPartnerAdapter = PartnerAdapter(appContext, this)
        val linearLayoutManager = LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)
        // The scroll listener gets the same layout manager that the recycler view uses, so its
        // position checks match what is on screen.
        pagingScrollListener = EndlessScrollListener(linearLayoutManager, this)
        rvPartners.addOnScrollListener(pagingScrollListener)
        rvPartners.layoutManager = linearLayoutManager
        rvPartners.adapter = mPartnerAdapter

    }

    /**
     * The back-stack entry is lazy, so findNavController runs only when the store or factory is
     * first requested, and because one Lazy is shared, both resolve the same entry once.
     * filterViewModelFactoryProvider is non-null, so ViewModelFactoryProvider never falls back to
     * the entry's default factory. Reading .value straight away creates or fetches the view model
     * here instead of deferring it.
     */
    private fun setupFilterViewModel() {
        val filterViewModelFactoryProvider: () -> FilterPartnersViewModelFactory =
            FilterViewModelFactoryProvider(FilterPartnersViewModelFactory(appContext))

        val backStackEntry = lazy (NavGraphEntryProvider(
            fragment=this,
            navGraphId = R.id.partners_nav_graph))

        val owner = ViewModelStoreProvider(
            navBackStackEntryProducer=backStackEntry)

        val factory = ViewModelFactoryProvider(
            factoryProducer   = filterViewModelFactoryProvider,
            navBackStackEntry = backStackEntry
        )

        mFilterPartnersViewModel = createViewModelLazy(
            viewModelClass = FilterPartnersViewModel::class,
            storeProducer  = owner,
            factoryProducer=factory
        ).value
    }

    private fun setupPartnersViewModel() {
        // Uses this fragment as the store owner, unlike the filter view model.
        mPartnersViewModel = ViewModelProvider(this,
            PartnersViewModelFactory(appContext))
            .get(PartnersViewModel::class.java)

    }

    private fun fetchPartners(): Disposable {
        return mPartnersViewModel
            .onPartnersLoadMore()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun refreshPartners() {
        addDisposable(mPartnersViewModel
            .refresh()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        )
    }

    /**
     * ERROR, SERVER_ERROR, NO_NETWORK and NO_DATA all need a non-null placeholder, and the !!
     * throws otherwise. NOT_AUTHORIZED accepts a missing one, and any other status is ignored.
     */
    private fun onPartnersListRetrieved(result: Resource<ArrayList<Partner>>) {
        when(result.status) {
            SUCCESS -> {
                showPartners(result)
            }

            ERROR,
            SERVER_ERROR,
            NO_NETWORK,
            NO_DATA -> {
                showErrorView(
                    context = appContext,
                    view    = rvPartners,
                    errorView = layoutError,
                    errorModel = result.placeholder!!
                )
            }

            NOT_AUTHORIZED -> {
                handleUnauthorized(result.placeholder?.title)
            }
            else -> {}
        }
    }

    private fun showPartners(result: Resource<ArrayList<Partner>>) {

        // SUCCESS requires non-null data; the !! throws otherwise.
        setPartners(result.data!!)

        showErrorState(
            view = rvPartners,
            errorView = layoutError
        )

    }

    /**
     * Only a successful selection re-filters the list, but the title is updated either way; a null
     * data or title sets the text to null, which leaves it empty.
     */
    private fun handleSelectedType(result: Resource<LocalLookup?>) {

        when {

            result.isSuccess == true -> {
                onFilterSelected(result)
                updateFilterTitle(result)
            }

            else -> {
                updateFilterTitle(result)
            }

        }

    }

    /**
     * On SUCCESS it navigates with the resolved id and the toolbar string resource, then calls
     * publishState. Any other status shows the placeholder title, which must be non-null.
     */
    private fun handlePartnerIdResult(result: Resource<Long>, organization: Int) {
        when(result.status) {
            SUCCESS -> {
                navigateTo(PartnersFragmentDirections.toOrganizerNavGraph(
                    toolBarTitle = organization,
                    organizerId = result.data!!
                ))
                mFilterPartnersViewModel.publishState()

            }

            else -> {
                showMessage(result.placeholder?.title!!)
            }
        }

    }

    private fun applyFilter(filter: Int) {
        // Results return through getPartnersList; this subscription has no consumers.
        addDisposable(mPartnersViewModel
            .filterPartners(filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        )
    }

    private fun updateFilterTitle(result: Resource<LocalLookup?>) {

        // Formats with the English locale, not the device locale.
        txtSelectedType.text =
            result.data?.title?.format(requireActivity(), LocaleManager.getEnglishLocale())

    }

    private fun onFilterSelected(result: Resource<LocalLookup?>) {
        // A null lookup leaves the current filter unchanged; otherwise its id becomes the filter
        // value.
        result.data?.let {
            applyFilter(it.id)
        }

    }

    private fun showFilterDialog(selectedType: LocalLookup?) {
        // Uses childFragmentManager, so the dialog belongs to this fragment.
        FilterPartnersFragment.newInstance(selectedType).show(childFragmentManager, "TAG")
    }

    private fun setPartners(partners: ArrayList<Partner>) {
        mPartnerAdapter.setItems(partners)
    }

    /**
     * The tag is ignored; every partner opens with R.string.organizer as its toolbar title
     * resource.
     */
    override fun accept(item: Partner, tag: Int) {
        openPartner(item, R.string.organizer)
    }

    private fun openPartner(partner: Partner, organizationResId: Int) {
        // onPartnerClicked resolves a Long id, and the resource id passes through unchanged to
        // handlePartnerIdResult.
        addDisposable(mPartnersViewModel
            .onPartnerClicked(partner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this.handlePartnerIdResult(it, organizationResId) },
                { throwable -> onError(throwable) }
            )

        )

    }

    companion object

}

/*
 * Shows a bottom sheet where the user searches a list of cities, marks one and confirms it.
 * readArguments creates or reuses a SelectCityViewModel, and initViews then subscribes to its
 * streams for the selected city, errors, messages, progress and the city list. Each stream is
 * subscribed on the io scheduler and observed on the main thread. Row taps come back through
 * accept, which updates both the view model and the adapter. Pressing done subscribes to the
 * selection status, and a successful status dismisses the sheet.
 */
package sa.lornelio.ui.city.select_city_from_setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_select_city_from_settings.*
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.ui.city.selectCity.SelectCityViewModel
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory
import sa.lornelio.ui.city.selectCity.adapter.CityListAdapter
import sa.talviro.ids.R

/**
 * Implements IndexedConsumer so that the CityListAdapter, which receives this fragment in
 * setupCitiesList, reports row taps through accept.
 */
class SelectCityFromSettingsFragment : BaseBottomSheetFragment(), ErrorViewListener,
    IndexedConsumer<Checkable<Lookup>> {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_city_from_settings
    }

    private lateinit var mCitiesAdapter: CityListAdapter
    private lateinit var mCitiesLayoutManager: LinearLayoutManager

    private lateinit var mSelectCityViewModel: SelectCityViewModel

    /**
     * Holds only the latest done-button subscription, kept apart from addDisposable so a repeated
     * tap can replace it.
     */
    private var citySelectionDisposable: Disposable? = null

    /**
     * Resolved lazily from the fragment arguments; selectCityArguments may be null, so every read
     * of it uses a safe call.
     */
    val args by navArgs<SelectCityFromSettingsFragmentArgs>()

    override fun getThemeResId(): Int? {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun shouldUseBottomSheet(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // Disposed here because this subscription is not tracked by addDisposable.
        citySelectionDisposable?.dispose()
        citySelectionDisposable = null
        super.onDestroyView()
    }

    override fun readArguments(bundle: Bundle?) {
        // The view model is assigned only inside this branch, and every subscribe method below
        // reads it, so this must run first.
        if (activity != null) {
            val navGraphId = args.selectCityArguments?.navGraphId
            val selectCityFactory = SelectCityViewModelFactory(
                    appContext,
                    args.selectCityArguments?.setCityArguments
            )
            // The view model is shared through the back stack entry of the given navigation graph,
            // or scoped to this sheet when no graph is given
            navGraphId?.let {
                val backStackEntry = findNavController().getBackStackEntry(it)
                mSelectCityViewModel = ViewModelProvider(backStackEntry, selectCityFactory).get(
                        SelectCityViewModel::class.java
                )
            } ?: run {
                mSelectCityViewModel = ViewModelProvider(this, selectCityFactory).get(
                        SelectCityViewModel::class.java
                )
            }

            // With no arguments, the "any" option defaults to off and the saved city id is passed
            // as null.
            mSelectCityViewModel.setIncludeAnyOption(args.selectCityArguments?.displayAny ?: false)
            mSelectCityViewModel.setSavedCityId(args.selectCityArguments?.selectedCity)
        }
    }

    override fun initComponents() {
        setupCitiesList()
    }

    override fun initViews() {
        // Subscribes to the selected city before the city list, so the adapter can receive a
        // selected lookup before any cities arrive.
        addDisposable(subscribeToSelectedCity())
        addDisposable(subscribeToErrors())
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToProgress())
        addDisposable(subscribeToCities())
    }

    override fun observeData() {
        imgClose.setOnClickListener { dismissSheet() }
        btnDone.setOnClickListener {
            // Disposing the earlier subscription first means repeated taps on done leave only one
            // status subscription live.
            citySelectionDisposable?.dispose()
            citySelectionDisposable = subscribeToCitySelection()
        }
        edtSearch.addTextChangedListener(searchWatcher)
    }

    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Every keystroke starts a new search and adds its subscription to the shared disposables.
        // The subscribe call has no handlers, so the fragment itself ignores what the search
        // emits.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            addDisposable(searchCities(s))
        }

    }

    override fun restoreState(bundle: Bundle?) {
    }

    private fun setupCitiesList() {
        mCitiesAdapter = CityListAdapter(appContext, this)
        mCitiesLayoutManager = LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)
        rvCities.layoutManager = mCitiesLayoutManager
        rvCities.adapter = mCitiesAdapter
    }

    /**
     * Emissions from the selected-city subject move the highlight in the adapter, so selections
     * made elsewhere in the shared view model also show here.
     */
    private fun subscribeToSelectedCity(): Disposable {
        return mSelectCityViewModel.getSelectedCitySubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateCity(it) }, { throwable -> onError(throwable) })

    }

    private fun subscribeToProgress(): Disposable {
        return mSelectCityViewModel.stateSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showProgress(it) }, { onError(it) })
    }

    private fun subscribeToCities(): Disposable {
        return mSelectCityViewModel.citiesObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCitiesRetrieved(it) }, { onError(it) })
    }

    private fun subscribeToCitySelection(): Disposable {
        return mSelectCityViewModel.selectedCityStatus
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCitySelectedSuccess(it) }, { onError(it) })
    }

    private fun subscribeToMessages(): Disposable {
        return mSelectCityViewModel.messageSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showMessage(it) }, { onError(it) })
    }

    private fun subscribeToErrors(): Disposable {
        return mSelectCityViewModel.errorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showError(it) }, { onError(it) })
    }

    fun showError(errorVisible: Boolean) {
        // The error layout is toggled from the boolean that errorSubject emits.
        setErrorViewVisible(layoutError, errorVisible)
    }

    /**
     * SUCCESS shows the list. The four failure statuses show the error view built from the
     * resource's placeholder, so such resources must carry one, or the !! throws. NOT_AUTHORIZED
     * goes to showUnauthorized, and every other status is ignored.
     */
    private fun onCitiesRetrieved(resource: Status<ArrayList<Lookup>>) {
        resource.apply {
            when (status) {
                ResourceStatus.SUCCESS -> {
                    showCities(resource)
                }
                ResourceStatus.NO_NETWORK, ResourceStatus.ERROR, ResourceStatus.SERVER_ERROR, ResourceStatus.NO_DATA -> {
                    showErrorView(
                            appContext, sheet_content, layoutError, placeholder!!
                    )
                }
                ResourceStatus.NOT_AUTHORIZED -> showUnauthorized()
                else -> {
                }
            }
        }
    }

    private fun onCitySelectedSuccess(resource: Status<Lookup>) {
        // On failure, the placeholder title is shown as a message and the sheet stays open, so the
        // user can pick again and press done.
        if (resource.isSuccess) {
            dismissSheet()
        } else {
            showMessage(resource.placeholder?.title!!)
        }
    }

    private fun showCities(
            resource: Status<ArrayList<Lookup>>,
    ) {
        // A SUCCESS resource must carry data, or the !! throws. The list is filled before the
        // content view replaces the error layout.
        setCities(resource.data!!)
        showContentView(sheet_content, layoutError)
    }

    private fun updateCity(lookup: Lookup) {
        mCitiesAdapter.setSelectedLookup(lookup)
    }

    private fun setCities(cities: List<Lookup>) {
        mCitiesAdapter.setCities(cities)
    }

    private fun searchCities(s: CharSequence?): Disposable {
        return mSelectCityViewModel.searchCities(s.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Sets the city in the view model and highlights it in the adapter right away, so the row is
     * marked without waiting for the selected-city subject to emit.
     */
    override fun accept(item: Checkable<Lookup>, position: Int) {
        mSelectCityViewModel.setSelectedCity(item.item)
        updateCity(item.item)
    }

    companion object {

    }

}

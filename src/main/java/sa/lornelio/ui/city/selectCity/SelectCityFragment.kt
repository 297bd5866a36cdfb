/*
 * Runs a city picker screen: it lists cities from SelectCityViewModel, filters them as the user
 * types, marks the tapped city, and on Done resolves the chosen city and saves it. Saving takes
 * one of two paths, picked by whether the user is logged in: SettingsViewModel.setUserCity or
 * SelectCityViewModel.setCity, and both can lead on to the interests screen. readArguments creates
 * both view models, initViews subscribes to their streams, setupToolbar builds the list, and
 * observeData wires the close, Done and search controls. The lateinit view models and adapter must
 * be set before any subscription delivers. Every stream subscribes on the io scheduler, delivers
 * on the main thread, and is handed to addDisposable.
 */
package sa.lornelio.ui.city.selectCity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.ui.city.selectCity.adapter.CityListAdapter
import sa.lornelio.ui.settings.SettingsViewModel
import sa.lornelio.ui.settings.SettingsViewModelFactory
import sa.talviro.ids.R

class SelectCityFragment : BaseFragment(), ErrorViewListener,
    IndexedConsumer<Checkable<Lookup>> {
    private lateinit var mSelectCityViewModel: SelectCityViewModel
    private lateinit var mCitiesAdapter: CityListAdapter
    private lateinit var mCitiesLayoutManager: LinearLayoutManager
    private lateinit var mSettingsViewModel: SettingsViewModel
    /**
     * Holds only the latest Done subscription, so a repeated tap disposes the previous lookup
     * before starting a new one.
     */
    private var mCitySelectionDisposable: Disposable? = null

    val args: SelectCityFragmentArgs by navArgs()

    /**
     * Each text change starts a new search with the full current text, and adds that subscription
     * to the fragment's disposables.
     */
    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            addDisposable(searchCities(s))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun subscribeToErrors(): Disposable {
        return mSelectCityViewModel.errorVisibility
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showError,
                this::onError)
    }

    private fun subscribeToCities(): Disposable {
        return mSelectCityViewModel.getCities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onCitiesRetrieved,
                this::onError
            )
    }

    private fun subscribeToProgress(): Disposable {
        return mSelectCityViewModel.loadingState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::showProgress,
                this::onError
            )
    }

    private fun subscribeToCitySelection(): Disposable {
        return mSelectCityViewModel.onCitySelected
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onCitySelectedSuccess,
                this::onError)
    }

    /**
     * Keeps the adapter's checked row in step with the view model's selected city, including a
     * selection set from outside this fragment.
     */
    private fun subscribeToLookupSelection(): Disposable {
        return mSelectCityViewModel.mSelectedCity
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { lookup -> updateAdapterSelection(lookup) },
                Consumer { throwable -> onError(throwable) })
    }

    /**
     * Subscribed only from handleUserStatus, after a logged-in user's city save succeeds.
     */
    private fun subscribeToInterests(): Disposable {
        return mSelectCityViewModel.getSetInterestsArguments()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { f -> handleInterestsSaved(f) },
                Consumer { throwable -> onError(throwable) })
    }

    private fun subscribeToEnabledState(): Disposable {
        return mSelectCityViewModel.shouldEnableViewsState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::shouldEnableViews, this::onError
            )
    }

    /**
     * The settings view model and the select-city view model both feed shouldEnableViews, so
     * whichever emitted last decides whether the card and Done button are enabled.
     */
    private fun subscribeToSettingsEnabledState(): Disposable {
        return mSettingsViewModel.shouldEnableViewsState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViews,
                this::onError)
    }

    private fun subscribeToMessages(): Disposable {
        return mSelectCityViewModel.showMessageEvent
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage, this::onError)
    }

    /**
     * Clears the view model's selection before leaving, so a graph-scoped view model shared with
     * other screens holds no city.
     */
    private fun clearSelection() {
        mSelectCityViewModel.setSelectedCity(null)
        navigateUp()
    }

    /**
     * Handles the result of the logged-out save path. On SUCCESS it notifies the view model and
     * opens interests with null arguments. Error statuses show the placeholder title, and `!!`
     * throws if the placeholder or its title is null. NOT_AUTHORIZED pops the back stack, and
     * other statuses are ignored.
     */
    private fun onUserSavedStatus(f: Status<String>) {
        when (f.status) {
            ResourceStatus.SUCCESS -> {
                mSelectCityViewModel.notifyCitySaved()
                navigateToSetInterests(null)
            }

            ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> showMessage(
                f.placeholder?.title!!)

            ResourceStatus.NOT_AUTHORIZED -> popBackStack()
            else -> {}
        }
    }

    private fun shouldEnableViews(isEnabled: Boolean) {
        ViewHelper.setViewEnabled(requireView().findViewById(R.id.cardSelectCity),
            isEnabled)
        ViewHelper.setViewEnabled(requireView().findViewById(R.id.btnDone),
            isEnabled)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_city
    }

    /**
     * The view models are assigned only when an activity is attached; otherwise the lateinit
     * fields stay unset.
     */
    override fun readArguments(bundle: Bundle?) {
        if (activity != null) {
            with(
                args
            ) {
                val navGraphId = selectCityArguments?.navGraphId
                val factory = SelectCityViewModelFactory(appContext,
                    selectCityArguments?.setCityArguments)

                // With a navGraphId, the view model is scoped to that graph's back stack entry, so
                // it is shared with that graph's other destinations. getBackStackEntry throws
                // IllegalArgumentException if that id is not on the back stack. Without an id, the
                // view model lives only as long as this fragment.
                mSelectCityViewModel = navGraphId?.let {
                    ViewModelProvider(findNavController().getBackStackEntry(it), factory)[
                        SelectCityViewModel::class.java]
                } ?: ViewModelProvider(this@SelectCityFragment, factory)[
                    SelectCityViewModel::class.java
                ]
                // Missing arguments mean no "any" option and a null saved city id.
                mSelectCityViewModel.setIncludeAnyOption(selectCityArguments?.displayAny ?: false)
                mSelectCityViewModel.setSavedCityId(selectCityArguments?.selectedCity)

                val settingsArgs = SettingsViewModelFactory(appContext)
                // Always scoped to this fragment, whatever navGraphId is.
                mSettingsViewModel =
                    ViewModelProvider(this@SelectCityFragment, settingsArgs)[SettingsViewModel::class.java]
            }
        }
    }

    override fun initViews() {
        addDisposable(subscribeToLookupSelection())
        addDisposable(subscribeToErrors())
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToProgress())
        addDisposable(subscribeToCities())
        addDisposable(subscribeToSettingsEnabledState())
        addDisposable(subscribeToEnabledState())
    }

    override fun restoreState(bundle: Bundle?) {}

    /**
     * Passing this as the adapter's consumer routes row taps back to accept.
     */
    override fun setupToolbar() {
        hideProgress()

        mCitiesAdapter = CityListAdapter(appContext, this)
        mCitiesLayoutManager =
            LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCities).layoutManager =
            mCitiesLayoutManager

        requireView().findViewById<RecyclerView>(R.id.rvCities).adapter = mCitiesAdapter

        setStatusBarColor(this, updateBackground = true)
    }

    override fun observeData() {
        requireView().findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            clearSelection()
        }

        // Done does not save directly: it subscribes to onCitySelected, whose result drives
        // onCitySelectedSuccess.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            mCitySelectionDisposable?.dispose()
            mCitySelectionDisposable = subscribeToCitySelection().also { addDisposable(it) }
        }

        requireView().findViewById<EditText>(R.id.edtSearch)
            .addTextChangedListener(searchWatcher)
    }

    fun showError(isVisible: Boolean) {
        val v = requireView().findViewById<LinearLayout>(R.id.layoutError)
        setErrorViewVisibility(v, isVisible)
    }

    /**
     * SUCCESS fills the list and hides the error layout. NO_DATA and the error statuses swap the
     * content for the error layout built from the placeholder, which must not be null.
     * NOT_AUTHORIZED pops the back stack.
     */
    private fun onCitiesRetrieved(f: Status<ArrayList<Lookup>>) {
        when (f.status) {
            ResourceStatus.SUCCESS -> showCities(f)
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showErrorState(appContext,
                    requireView().findViewById(R.id.sheet_content),
                    requireView().findViewById(R.id.layoutError),
                    f.placeholder!!)
            }

            ResourceStatus.NOT_AUTHORIZED -> popBackStack()
            else -> {}
        }
    }

    /**
     * When the picker runs inside a graph that has a navGraphId, it navigates up first and then
     * still starts the login check and save for the returned city. `f.data` must not be null on
     * success.
     */
    private fun onCitySelectedSuccess(f: Status<Lookup>) {
        if (f.isSuccess) {
            if (args.selectCityArguments?.navGraphId != null) navigateUp()

            addDisposable(checkUserLoggedIn(f.data!!))
        } else {
            showMessage(f.placeholder?.title!!)
        }
    }

    private fun handleInterestsSaved(f: Status<SetInterestsArguments>) {
        if (f.isSuccess) {
            navigateToSetInterests(f.data!!)
        } else {
            showMessage(f.placeholder?.title!!)
        }
    }

    /**
     * Handles the logged-in save path. On SUCCESS it shows any returned text, then subscribes to
     * the interests arguments, which lead to handleInterestsSaved. NOT_AUTHORIZED passes a
     * possibly null title, unlike the other error branches, which assert non-null.
     */
    private fun handleUserStatus(f: Status<String>) {
        when (f.status) {
            ResourceStatus.SUCCESS -> {
                f.data?.let { showMessage(it) }
                addDisposable(subscribeToInterests())
            }

            ResourceStatus.NOT_AUTHORIZED -> showMessage(f.placeholder?.title)
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> showMessage(
                f.placeholder?.title!!)
            else -> {}
        }
    }

    private fun saveSettingsCity(lookup: Lookup): Disposable {
        return mSettingsViewModel.setUserCity(lookup)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onUserSavedStatus, this::onError)
    }

    private fun searchCities(s: CharSequence?): Disposable {
        return mSelectCityViewModel.search(s.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun saveSelectedCity(lookup: Lookup): Disposable {
        return mSelectCityViewModel.setCity(lookup)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { f -> handleUserStatus(f) },
                Consumer { throwable -> onError(throwable) })
    }

    /**
     * The login check decides the save path through saveCity, so the chosen city is carried in the
     * lambda.
     */
    private fun checkUserLoggedIn(lookup: Lookup): Disposable {
        return mSelectCityViewModel.isUserLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { isLoggedIn -> saveCity(isLoggedIn, lookup) },
                Consumer { throwable -> onError(throwable) })
    }

    /**
     * Logged out: the city goes to the settings view model and its result goes to
     * onUserSavedStatus. Logged in: it goes to setCity and its result goes to handleUserStatus.
     */
    private fun saveCity(isLoggedIn: Boolean, lookup: Lookup) {
        if (!isLoggedIn) {
            addDisposable(saveSettingsCity(lookup))
        } else {
            addDisposable(saveSelectedCity(lookup))
        }
    }

    /**
     * `f.data` is asserted non-null, so a SUCCESS result with no list throws here.
     */
    private fun showCities(f: Status<ArrayList<Lookup>>) {
        mCitiesAdapter.setCities(f.data!!)
        hideErrorState(requireView().findViewById(R.id.sheet_content),
            requireView().findViewById(R.id.layoutError))
    }

    /**
     * The arguments are null when coming from the logged-out path and come from the view model
     * when coming from the logged-in path.
     */
    private fun navigateToSetInterests(args: SetInterestsArguments?) {
        navigateTo(SetCityFragmentDirections.actionSetCityToSelectInterests(args))
    }

    /**
     * Updates the adapter at once rather than waiting for the mSelectedCity stream to echo the
     * choice back.
     */
    override fun accept(item: Checkable<Lookup>, position: Int) {
        mSelectCityViewModel.setSelectedCity(item.item)
        updateAdapterSelection(item.item)
    }

    private fun updateAdapterSelection(lookup: Lookup) {
        mCitiesAdapter.setSelectedLookup(lookup)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

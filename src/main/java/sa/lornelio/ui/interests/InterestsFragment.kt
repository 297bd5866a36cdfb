/*
 * Shows a three-column grid of selectable interests and, when the user presses next, saves the
 * chosen set and opens the explore graph. readArguments builds two view models scoped to this
 * fragment, setupToolbar builds the grid, and initViews subscribes to nine view model streams that
 * drive the list, progress, error layout, messages and validation. The next button reads the
 * selected set, asks whether the user is logged in, and then either saves through the settings
 * view model or sends the interests request, navigating on success. Every subscription goes
 * through addDisposable.
 */
package sa.lornelio.ui.interests

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.interests_fragment.*
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SelectionError
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.ui.interests.adapter.InterestsAdapter
import sa.lornelio.ui.settings.SettingsViewModel
import sa.lornelio.ui.settings.SettingsViewModelFactory
import sa.talviro.ids.R

/**
 * As the adapter's IndexedConsumer, this fragment gets a callback through accept whenever a grid
 * item is handled.
 */
class InterestsFragment : BaseFragment(),
    ErrorViewListener, IndexedConsumer<Checkable<Lookup>> {
    /**
     * Assigned only in readArguments and only when a context is attached. Any stream method that
     * runs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mInterestsViewModel: InterestsViewModel
    private lateinit var mSettingsViewModel: SettingsViewModel
    private lateinit var mInterestsAdapter: InterestsAdapter
    /**
     * Kept as a field so updateInterestsList can reset the span lookup whenever the item count
     * changes.
     */
    private lateinit var mInterestsLayoutManager: GridLayoutManager

    /**
     * Routes the interest list result. SUCCESS fills the grid, the failure statuses show the error
     * layout, NOT_AUTHORIZED leaves the screen, and any other status is ignored.
     */
    private fun onInterestsRetrieved(resource: Status<List<Lookup>>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                applyInterestsResult(resource)
            }
            ResourceStatus.NO_DATA,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK -> {
                // These statuses must carry a placeholder, because the !! throws a
                // NullPointerException when it is missing.
                showError(
                    appContext,
                    groupContainer,
                    layoutError,
                    resource.placeholder!!,
                    true,
                )
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                popBackStack()
            }
            else -> {}
        }
    }

    private fun applyInterestsResult(resource: Status<List<Lookup>>) {
        // A SUCCESS resource must carry data, or the !! throws before the error view call runs.
        updateInterestsList(resource.data!!)
        showErrorView(
            groupContainer,
            layoutError
        )
    }

    private fun updateInterestsList(data: List<Lookup>) {
        mInterestsAdapter.updateItems(data)
        // Three interests per grid row
        ViewHelper.setSpanSizeLookup(mInterestsLayoutManager, data.size, 3)
    }

    private fun subscribeSelectedInterests() {
        // Each tap on next adds a fresh subscription, so repeated taps start repeated save flows.
        addDisposable(
            mInterestsViewModel.selectedInterestsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSelectedInterestsRetrieved, ::onError)
        )
    }

    private fun onSelectedInterestsRetrieved(selectedInterests: Set<Lookup>) {
        // An empty selection ends the flow here without any message.
        if (!selectedInterests.isEmpty()) {
            addDisposable(subscribeUserSavedCheck(selectedInterests))
        }
    }

    private fun subscribeUserSavedCheck(
        selectedInterests: Set<Lookup>,
    ): Disposable {
        // The login check picks the save path: its Boolean goes to handleSavedCheck as userSaved.
        return mInterestsViewModel.isLoggedInUser().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleSavedCheck(it, selectedInterests)
            }, { throwable ->
                onError(throwable)
            })
    }

    private fun handleSavedCheck(
        userSaved: Boolean,
        selectedInterests: Set<Lookup>,
    ) {
        // False saves the selected set through the settings view model. True calls
        // requestInterests, which takes no arguments and so relies on state already held by the
        // interests view model.
        if (!userSaved) {
            addDisposable(
                subscribeSettingsSave(selectedInterests)
            )
        } else {
            addDisposable(
                subscribeSaveInterests()
            )
        }
    }

    private fun subscribeSaveInterests(): Disposable {
        return mInterestsViewModel.requestInterests()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleWelcomeStatus(it)
            }, { throwable ->
                onError(throwable)
            })
    }

    private fun subscribeSettingsSave(selectedInterests: Set<Lookup>): Disposable {
        return mSettingsViewModel.selectInterests(
            selectedInterests
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserSavedStatus(it)
            }, {
                onError(it)
            })
    }

    private fun onUserSavedStatus(resource: Status<String>) {
        when (resource.status) {
            // IDLE is treated like SUCCESS here, so an idle result also navigates on.
            ResourceStatus.SUCCESS, ResourceStatus.IDLE -> {
                handleWelcomeNavigation()
            }
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK ->
                showMessage(resource.placeholder?.title!!)
            ResourceStatus.NOT_AUTHORIZED -> {
                popBackStack()
            }
            else -> {}
        }
    }

    private fun handleWelcomeNavigation() {
        // Refreshes the interests before leaving, and only on the settings path; the
        // requestInterests path navigates without refreshing.
        mInterestsViewModel.refreshInterests()
        navigateToWelcome(mInterestsViewModel.arguments?.userCredentials?.userWelcomeMessage)
    }

    private fun handleWelcomeStatus(resource: Status<String>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // A non-null success payload is shown as a message before navigating.
                resource.data?.let(::showMessage)
                navigateToWelcome(mInterestsViewModel.arguments?.userCredentials?.userWelcomeMessage)
            }
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR,
            ResourceStatus.NO_DATA,
            ResourceStatus.NO_NETWORK -> {
                showMessage(resource.placeholder?.title!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                // Unlike the other handlers, NOT_AUTHORIZED only shows a message here and stays on
                // this screen. The title is passed without !!, so it may be null.
                showMessage(resource.placeholder?.title)
            }
            else -> {}
        }
    }

    private fun subscribeInterestsErrors(): Disposable {
        // The Boolean items of progressSubject toggle the error layout through the single-argument
        // showError.
        return mInterestsViewModel.progressSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showError(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeInterestsRetrieved(): Disposable {
        // Every stream below is observed on the main thread because its handler touches views or
        // the adapter.
        return mInterestsViewModel.interestsObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onInterestsRetrieved(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeInterestsLoading(): Disposable {
        return mInterestsViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeInterestsMessages(): Disposable {
        return mInterestsViewModel.messageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showMessage(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeSettingsMessages(): Disposable {
        return mSettingsViewModel.messageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showMessage(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeInterestsValidation(): Disposable {
        return mInterestsViewModel.validationSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onErrorValidationRetrieved(it)
            }, {
                onError(it)
            })
    }

    private fun subscribeSettingsValidation(): Disposable {
        // Both view models feed the same validation handler, so a failed selection rule from
        // either source reaches the user the same way.
        return mSettingsViewModel.getValidationErrors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onErrorValidationRetrieved(it)
            }, ::onError)
    }

    private fun subscribeInterestsList(): Disposable {
        return mInterestsViewModel.selectedListSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                renderInterests(it)
            }, { throwable ->
                onError(throwable)
            })
    }

    private fun subscribeSettingsLoading(): Disposable {
        return mSettingsViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(it)
            }, {
                onError(it)
            })
    }

    /**
     * Shows or hides only layoutError, leaving groupContainer as it is.
     */
    fun showError(isVisible: Boolean) {
        showError(
            layoutError,
            isVisible
        )
    }

    private fun renderInterests(interests: List<Lookup>) {
        // Called with the list from selectedListSubject, separate from the updateItems path used
        // for fetched interests.
        mInterestsAdapter.replaceItems(interests)
    }

    override fun setupToolbar() {
        hideProgress()
        // Assigns mInterestsAdapter and mInterestsLayoutManager. Stream handlers that use them
        // assume this has already run.
        setupRecyclerView()
        setStatusBarColor(useDarkFont = true)
    }

    private fun setupRecyclerView() {
        mInterestsAdapter = InterestsAdapter(
            appContext,
            R.layout.item_interests_list,
            this
        )
        // A span count of 3 gives three columns and must match the value passed in
        // updateInterestsList.
        mInterestsLayoutManager = GridLayoutManager(appContext, 3)
        rvInterests.layoutManager = mInterestsLayoutManager
        rvInterests.adapter = mInterestsAdapter
    }

    override fun observeData() {
        btnNext.setOnClickListener {
            subscribeSelectedInterests()
        }
        imgClose.setOnClickListener {
            // Closing navigates up without saving anything.
            navigateUp()
        }
    }

    override fun initViews() {
        // Each subscription is handed to addDisposable, which keeps track of the returned
        // Disposable.
        addDisposable(subscribeInterestsList())
        addDisposable(subscribeInterestsErrors())
        addDisposable(subscribeInterestsMessages())
        addDisposable(subscribeInterestsLoading())
        addDisposable(subscribeSettingsLoading())
        addDisposable(subscribeSettingsMessages())
        addDisposable(subscribeInterestsRetrieved())
        addDisposable(subscribeInterestsValidation())
        addDisposable(subscribeSettingsValidation())
    }

    override fun accept(interest: Checkable<Lookup>, position: Int) {
        // The position is ignored; only the checked item goes to the view model.
        mInterestsViewModel.errorStateFromMessage(interest)
    }

    private fun onErrorValidationRetrieved(validationResult: Pair<TextResource?, SelectionError>) {
        // Only the rule for at least three interests produces a message. Other SelectionError
        // values, or a null text, are dropped.
        if (validationResult.second == SelectionError.INTERESTS_MUST_BE_THREE_AT_LEAST) {
            validationResult.first?.let(::showMessage)
        }
    }

    private fun navigateToWelcome(
        welcome: String?,
    ) {
        // Explore becomes the start destination and the login screen is popped
        val graph = findNavController().graph
        graph.setStartDestination(R.id.explore_nav_graph)
        val navOptions = androidx.navigation.NavOptions.Builder()
            .setPopUpTo(R.id.loginFragment, true)
            .build()
        navigateToId(
            R.id.explore_nav_graph,
            null,
            navOptions,
            bundleOf("welcomeMessage" to welcome),
        )
    }

    override fun readArguments(arguments: Bundle?) {
        val args: InterestsFragmentArgs by navArgs()
        context?.let {
            // ViewModelProvider with this as the owner reuses the same instances across
            // configuration changes for as long as the fragment stays.
            mInterestsViewModel = ViewModelProvider(
                this,
                InterestsViewModelFactory(appContext)
            ).get(InterestsViewModel::class.java)
            mInterestsViewModel.setArguments(args.setInterestsArguments)
            mSettingsViewModel = ViewModelProvider(
                this,
                SettingsViewModelFactory(appContext)
            ).get(SettingsViewModel::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.interests_fragment

    /**
     * Nothing is restored here; screen state lives in the two view models.
     */
    override fun restoreState(savedState: Bundle?) {}

    companion object
}

/*
 * A bottom sheet that loads a list of interests into a three-column grid and lets the user tick
 * them. It also offers, to logged-in users only, a notifications switch. readArguments builds
 * InterestsViewModel and LoadingViewModel scoped to a navigation back stack entry. initComponents
 * wires the RecyclerView, and initViews subscribes to the view model's streams with work on the io
 * scheduler and results on the main thread, each kept through addDisposable. Item taps go to the
 * view model through accept, and validation, selection and save results come back through those
 * streams, several of which dismiss the sheet. readArguments must have assigned interestsViewModel
 * before initViews or any click reaches it, since the lateinit fields throw if read unset.
 */
package sa.lornelio.ui.settings.interests

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.ui.loading.LoadingViewModel
import app.ui.loading.LoadingViewModelFactory
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SelectionError
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.ui.interests.InterestsViewModel
import sa.lornelio.ui.interests.InterestsViewModelFactory
import sa.lornelio.ui.interests.adapter.InterestsAdapter
import sa.lornelio.ui.settings.interests.SelectInterestsFragmentArgs as SetInterestsArgumentsHolder
import sa.talviro.ids.R

/**
 * shows the list of available interests and a notification switch
 */
class SelectInterestsFragment : BaseBottomSheetFragment(), ErrorViewListener, IndexedConsumer<Checkable<Lookup>> {
    companion object {}
    override fun shouldUseBottomSheet(): Boolean =
        true

    /**
     * Assigned in setupRecyclerView together with interestsLayoutManager; reading either before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var interestsAdapter: InterestsAdapter
    private lateinit var interestsLayoutManager: GridLayoutManager
    /**
     * Assigned only inside readArguments' activity?.let, so with no attached activity this stays
     * unset and every later subscription would throw.
     */
    private lateinit var interestsViewModel: InterestsViewModel
    private lateinit var refreshViewModel: LoadingViewModel

    override fun getLayoutResId(): Int =
        R.layout.bottomsheet_list_fragment


    /**
     * observes the notifications setting of the user and reflects it on the switch
     */
    private fun observeNotificationsToggle(): Disposable {
        val notificationToggle = interestsViewModel.isAllNotificationsEnabled()
        // Subscribes on io and observes on the main thread because the consumer writes to the
        // switch view; any stream error goes to onError.
        return notificationToggle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> setNotificationsChecked(item) },
                { item -> onError(item) }
            )
    }


    override fun readArguments(bundle: Bundle?) {
        // The navArgs delegate reads the fragment's own arguments lazily, so the bundle parameter
        // is not used here.
        val interestsArgument by navArgs<SetInterestsArgumentsHolder>()
        activity?.let {
            val viewModelFactory = InterestsViewModelFactory(appContext)
            // Picks the back stack entry that owns the view models: no arguments, or arguments
            // without navGraphId, use settings_nav_graph, otherwise that navGraphId;
            // getBackStackEntry throws IllegalArgumentException if the chosen graph is not on the
            // back stack.
            val backStackEntry = if (interestsArgument.setInterestsArguments == null) {
                findNavController().getBackStackEntry(R.id.settings_nav_graph)
            } else {
            if (interestsArgument.setInterestsArguments?.navGraphId != null) {
                findNavController().getBackStackEntry(interestsArgument.setInterestsArguments?.navGraphId!!)
            } else {
                findNavController().getBackStackEntry(R.id.settings_nav_graph)
            }
        }
            // Scoping to a back stack entry rather than the fragment shares one InterestsViewModel
            // with other screens of that graph and keeps it alive after this sheet is dismissed.
            interestsViewModel =
                ViewModelProvider(backStackEntry, viewModelFactory)[InterestsViewModel::class.java]
            // Passed even when null, which is the case that falls back to settings_nav_graph
            // above.
            interestsViewModel.setArguments(interestsArgument.setInterestsArguments)
            // Uses the same back stack entry, so the showLoading call on success reaches any other
            // screen that gets LoadingViewModel from that entry.
            setupRefreshViewModel(backStackEntry)
        }
    }

    override fun initComponents() {
        setupRecyclerView()
        with(requireView()) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.choose_your_interests)
            findViewById<TextView>(R.id.tvDisclaimer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDisclaimer).setText(R.string.interests_disclaimer)
        }
    }


    /**
     * setup the recyclerView and its layoutManager and adapter
     */
    private fun setupRecyclerView() {
        // Passing this as the IndexedConsumer routes every item tap into accept.
        interestsAdapter = InterestsAdapter(
            appContext,
            R.layout.item_interests_list,
            this
        )
        // Three columns; the same 3 is passed to setSpanSizeLookup in updateAdapter, so both must
        // change together.
        interestsLayoutManager = GridLayoutManager(
            appContext,
            3
        )
        requireView().findViewById<RecyclerView>(R.id.listView).layoutManager = interestsLayoutManager

        requireView().findViewById<RecyclerView>(R.id.listView).adapter = interestsAdapter
    }

    /**
     * set the switch of notifications to inverse
     */
    private fun toggleNotifications() {
        // Only flips the view; nothing is saved until Done, when updateNotificationsSetting reads
        // the switch.
        requireView().findViewById<SwitchCompat>(R.id.swtNotifications).isChecked =
            !requireView().findViewById<SwitchCompat>(R.id.swtNotifications).isChecked
    }

    /**
     * sends the state of the notifications switch to be saved with the selected interests
     */
    private fun updateNotificationsSetting(): Disposable {
        // Read once at submit time, so the saved flag is whatever the switch shows when Done is
        // pressed.
        val notificationToggle = requireView().findViewById<SwitchCompat>(R.id.swtNotifications).isChecked
        // The Resource<String> this emits is handled by handleNotificationResult, which decides
        // whether the sheet closes.
        val observable = interestsViewModel.setInterests(notificationToggle)
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> handleNotificationResult(item) },
                { item -> onError(item) }
            )
    }

    override fun initViews() {
        // Each stream is subscribed once per call and tracked with addDisposable; clearDisposables
        // also returns a subscription, to the progress subject, that toggles the error layout.
        addDisposable(observeChosenInterests())
        addDisposable(clearDisposables())
        addDisposable(observeMessages())
        addDisposable(observeProgress())
        addDisposable(observeInterests())
        addDisposable(observeValidation())
        // isLoggedInUser is subscribed here for visibility and again on every Done press in
        // observeLoadingState.
        addDisposable(observeNotificationsVisibility())
        addDisposable(observeNotificationsToggle())
    }

    override fun getThemeResId(): Int? =
        R.style.CustomBottomSheetDialogTheme

    override fun observeData() {
        requireView().findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // Done runs bindSelectionState, then observeLoadingState, then submitSelection, which
        // branches on login state.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            bindSelectionState()
        }
        // Tapping anywhere on the notifications row flips the switch.
        requireView().findViewById<ConstraintLayout>(R.id.clNotifications).setOnClickListener {
            toggleNotifications()
        }
    }


    /**
     * executed once the user clicks on the done action
     */
    private fun bindSelectionState() {
        // Every press adds a fresh subscription, so repeated taps issue repeated login checks and
        // submissions.
        addDisposable(observeLoadingState())
    }

    /**
     * checks whether the user is logged in before submitting the selection
     */
    private fun observeLoadingState(): Disposable {
        val loggedInObservable = interestsViewModel.isLoggedInUser()
        return loggedInObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> submitSelection(item) },
                { item -> onError(item) }
            )
    }

    /**
     * a guest only finishes the selection; a logged-in user also saves the notifications setting
     */
    private fun submitSelection(loggedIn: Boolean) {
        // A guest gets onSelectionDone, whose emitted set closes the sheet only when non-empty; a
        // logged-in user goes through setInterests with the switch value instead.
        if (!loggedIn) {
            addDisposable(
                interestsViewModel.onSelectionDone()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { item -> handleSelection(item) },
                        { item -> onError(item) }
                    )
            )
        } else {
            addDisposable(updateNotificationsSetting())
        }
    }

    /**
     * observes the list of the chosen interests
     */
    private fun observeChosenInterests(): Disposable {
        // Despite the variable name this is the selected list, fed to the adapter through
        // replaceItems.
        val errorObservable = interestsViewModel.getSelectedListSubject()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> showChosen(item) },
                { item -> onError(item) }
            )
    }

    /**
     * observes whether the error layout should be shown
     */
    private fun clearDisposables(): Disposable {
        // Emits Boolean values that show or hide the error layout.
        val errorObservable = interestsViewModel.getProgressSubject()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> setErrorLayoutVisible(item) },
                { item -> onError(item) }
            )
    }

    /**
     * observe messages to be shown to the user
     */
    private fun observeMessages(): Disposable {
        val errorObservable = interestsViewModel.getMessageSubject()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> showMessage(item) },
                { item -> onError(item) }
            )
    }

    /**
     * observes the loading state
     */
    private fun observeProgress(): Disposable {
        // Drives showProgress with each emitted state.
        val errorObservable = interestsViewModel.getStateSubject()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> showProgress(item) },
                { item -> onError(item) }
            )
    }


    /**
     * Forwards the tapped item to the view model and ignores position; the updated selection and
     * any validation result return through the selected-list and validation streams.
     */
    override fun accept(item: Checkable<Lookup>, position: Int) {
        interestsViewModel.errorStateFromMessage(item)
    }


    /**
     * observes the validation of the selection
     */
    private fun observeValidation(): Disposable {
        // Each emission pairs an optional message with a SelectionError that handleValidation acts
        // on.
        val errorObservable = interestsViewModel.getValidationSubject()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> handleValidation(item) },
                { item -> onError(item) }
            )
    }

    /**
     * once the list of interests loaded, or loading failed
     */
    private fun observeInterests(): Disposable {
        // Emits a Resource whose status decides between filling the grid, the unauthorized view or
        // the error layout.
        val errorObservable = interestsViewModel.getInterestsObservable()
        return errorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> handleInterestsResponse(item) },
                { item -> onError(item) }
            )
    }

    /**
     * Nothing is restored here; the back-stack-scoped view models hold the data across
     * configuration changes.
     */
    override fun restoreState(savedInstance: Bundle?) {

    }



    private fun setupRefreshViewModel(backStackEntry: NavBackStackEntry) {
        val loadingFactory =
            LoadingViewModelFactory(appContext.applicationContext)
        // In the shown code this is used only for showLoading after a successful save.
        refreshViewModel = ViewModelProvider(backStackEntry, loadingFactory)[LoadingViewModel::class.java]

    }

    /**
     * shows a message when fewer than three interests are selected, and closes the dialog when the
     * selection did not change
     */
    private fun handleValidation(data: kotlin.Pair<TextResource?, SelectionError>) {
        when {
            // No else branch: any other SelectionError does nothing, the minimum-three message
            // appears only when its text is non-null, and SAME_SELECTED closes the sheet without
            // saving.
            data.second == SelectionError.INTERESTS_MUST_BE_THREE_AT_LEAST ->
                data.first?.let { showMessage(it) }
            data.second == SelectionError.SAME_SELECTED -> {
                dismiss()
            }
        }
    }

    /**
     * shows or hides the error layout
     */
    protected fun setErrorLayoutVisible(show: Boolean){
        val errorLayout = requireView().findViewById<LinearLayout>(R.id.layoutError)
        showErrorState(errorLayout, show)
    }

    /**
     * passes the chosen interests to the adapter
     */
    private fun showChosen(data: List<Lookup>) {
        Log.d("TAG", data.toString())
        // The chosen list goes through replaceItems, while the loaded catalogue goes through
        // updateItems in updateAdapter.
        interestsAdapter.replaceItems(data)
    }



    /**
     * observe whether the notifications block is visible or not
     */
    private fun observeNotificationsVisibility(): Disposable {
        // Shares the login check with observeLoadingState, so the row's visibility and the Done
        // branch agree on login state.
        val visibilityObservable = interestsViewModel.isLoggedInUser()
        return visibilityObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item -> setNotificationsVisible(item) },
                { item -> onError(item) }
            )
    }

    /**
     * updates the switch state to reflect the notification settings of the user
     */
    private fun setNotificationsChecked(enabled: Boolean) {
        // Runs on every emission, so a new value from the view model can overwrite a toggle the
        // user made before pressing Done.
        requireView().findViewById<SwitchCompat>(R.id.swtNotifications).isChecked = enabled
    }

    /**
     * shows the notification settings only if the user is logged in
     */
    private fun setNotificationsVisible(loggedIn: Boolean) {
        // GONE removes the row from layout rather than leaving empty space.
        requireView().findViewById<ConstraintLayout>(R.id.clNotifications).visibility =
            if (loggedIn) {
                View.VISIBLE
            } else View.GONE
    }


    /**
     * handles the result of loading the list of interests, whether success, server error, or no
     * network
     */
    private fun handleInterestsResponse(response: Resource<List<Lookup>>) {
        // Statuses outside these branches are ignored; the four failure statuses require a
        // non-null placeholder, since the !! throws NullPointerException otherwise.
        when (response.status) {
            ResourceStatus.SUCCESS -> {
                showInterests(response)
            }
            ResourceStatus.NOT_AUTHORIZED -> showUnauthorized()
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showErrorLayout(
                    appContext,
                    requireView().findViewById<Group>(R.id.sheet_content),
                    requireView().findViewById<LinearLayout>(R.id.layoutError),
                    response.placeholder!!,
                    false
                )

            }
            else -> {}
        }
    }

    /**
     * shows the list of interests after being loaded
     */
    private fun showInterests(response: Resource<List<Lookup>>) {
        // A SUCCESS resource must carry non-null data or this throws NullPointerException.
        val data = response.data!!

        updateAdapter(data)
        // Called after the adapter is filled, with the content group and the error layout.
        showErrorView(requireView().findViewById<Group>(R.id.sheet_content), requireView().findViewById<LinearLayout>(R.id.layoutError))
    }

    /**
     * updates the list of interests, and also sets the span size of the layout manger to fit all
     * the items on the row
     */
    private fun updateAdapter(data: List<Lookup>) {
        interestsAdapter.updateItems(data)
        ViewHelper.setSpanSizeLookup(interestsLayoutManager, data.size, 3)
    }


    /**
     * closes the dialog once the selection is saved
     */
    private fun handleSelection(set: Set<Lookup>) {
        // An empty set leaves the sheet open so the user can keep choosing.
        if (set.isNotEmpty()) {
            dismiss()
        }
    }


    /**
     * handles the result of saving the notifications setting
     */
    private fun handleNotificationResult(
        result: Resource<String>
    ) {
        when(result.status) {
            // The title may be null here, unlike the failure branch below.
            ResourceStatus.NOT_AUTHORIZED -> {showUnauthorized(result.placeholder?.title)}
            ResourceStatus.ERROR, ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.NO_NETWORK -> {
                // Needs both placeholder and its title non-null, then shows the message before the
                // error layout.
                showMessage(result.placeholder?.title!!)

                showErrorLayout(appContext, requireView().findViewById<Group>(R.id.sheet_content), requireView().findViewById<LinearLayout>(R.id.layoutError), result.placeholder!!)
            }
            ResourceStatus.SUCCESS -> {
                // Shows the server message only when data is non-null, then triggers loading on
                // the shared LoadingViewModel before closing the sheet.
                result.data?.let { showMessage(it) }
                refreshViewModel.showLoading()
                dismiss()
            }
            else -> {}
        }
    }
}

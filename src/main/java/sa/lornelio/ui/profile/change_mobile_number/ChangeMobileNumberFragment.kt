/*
 * Shows a bottom sheet for entering a new mobile number and country code, sends the user's edits
 * and taps to ChangeMobileNumberViewModel, and renders that view model's Rx streams. readArguments
 * creates this fragment's view model and a country-code view model shared through the profile
 * navigation graph. initViews subscribes to enabled state, progress, field errors, selected
 * country and title. observeData wires the close, Done and country-code clicks and the number
 * watcher. Every stream is subscribed on the io scheduler, observed on the main thread and
 * registered through addDisposable, and both lateinit view models must be set before any of these
 * subscriptions run.
 */
package sa.lornelio.ui.profile.change_mobile_number

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.ToolbarHost
import app.onboarding.ViewHelper
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_change_mobile_number.*
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.profileedit.MobileNumberOption
import sa.lornelio.ui.countrycodespicker.CountryCodeViewModel
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory
import sa.talviro.ids.R

class ChangeMobileNumberFragment : BaseBottomSheetFragment(), ToolbarHost, ErrorViewListener {

    /**
     * Scoped to this fragment by the provider in initMobileNumberViewModel, so it is created from
     * the current number and country code in the arguments.
     */
    private lateinit var mChangeMobileNumberViewModel: ChangeMobileNumberViewModel
    private lateinit var mCountryCodeViewModel: CountryCodeViewModel

    // Only edits made while the field has focus are forwarded to the view model
    private val mobileNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtMobileNumber.hasFocus())
                mChangeMobileNumberViewModel.onMobileNumberChanged(text.toString())
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * newInstance stores the number and country code under the same keys that
     * initMobileNumberViewModel reads back; either value may be null and is stored as null.
     */
    companion object FACTORY {

        private fun createArguments(mobileNumber: String?, countryCode: String?): Bundle {
            val args = Bundle().apply {
                this.putString("CURRENT_COUNTRY_CODE", countryCode)
                this.putString("CURRENT_MOBILE_NUMBER", mobileNumber)
            }
            return args
        }

        fun newInstance(mobileNumber: String?, countryCode: String?): ChangeMobileNumberFragment {
            return ChangeMobileNumberFragment().apply {
                arguments = createArguments(mobileNumber, countryCode)
            }
        }
    }

    /**
     * The bundle parameter is not read; both view models are built from the fragment's own
     * arguments and the navigation back stack.
     */
    override fun readArguments(bundle: Bundle?) {
        initCountryCodeViewModel()
        initMobileNumberViewModel()
    }

    // The country code view model is shared across the profile navigation graph
    private fun initCountryCodeViewModel() {
        // The Navigation library throws IllegalArgumentException here if profile_nav_graph is not
        // on the back stack.
        val backStackEntry = findNavController().getBackStackEntry(R.id.profile_nav_graph)
        val factory = CountryCodesViewModelFactory(appContext)
        mCountryCodeViewModel = ViewModelProvider(backStackEntry, factory)[CountryCodeViewModel::class.java]
    }

    private fun initMobileNumberViewModel() {
        val factory = ChangeMobileNumberViewModelFactory(
            appContext,
            arguments?.getString("CURRENT_MOBILE_NUMBER"),
            arguments?.getString("CURRENT_COUNTRY_CODE")
        )
        mChangeMobileNumberViewModel = ViewModelProvider(this, factory)[ChangeMobileNumberViewModel::class.java]
    }

    override fun getToolbar(): Toolbar? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_change_mobile_number
    }

    override fun shouldUseBottomSheet(): Boolean {
        return true
    }

    /**
     * observeViewsEnabled and observeProgress return their Disposable for registration here, while
     * the other observe methods register their own subscriptions.
     */
    override fun initViews() {
        // Despite its name, this subscribes to the mobile-number error stream and registers that
        // subscription.
        clearDisposables()
        addDisposable(observeViewsEnabled())
        addDisposable(observeProgress())
        observeSelectedCountry()
        observeTitle()
    }

    override fun getThemeResId(): Int? {
        return R.style.BottomSheetThemeWithAdjustResize
    }

    override fun initComponents() {

    }

    override fun observeData() {
        imgClose.setOnClickListener { dismissSheet() }
        // Each tap on Done opens a new subscription to submitResults, whose results are handled by
        // handleSubmitResult.
        btnDone.setOnClickListener { observeSubmitResult() }
        // Each tap on the country row subscribes to countryCodeNavigation, which leads to
        // navigateToCountryCodes.
        clCountryCode.setOnClickListener { observeCountryCodeNavigation() }
        edtMobileNumber.addTextChangedListener(mobileNumberWatcher)
    }

    private fun clearDisposables() {
        // Each error is a pair of a string resource id and the field it belongs to, passed to
        // showMobileError.
        mChangeMobileNumberViewModel.mobileErrors().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showMobileError(it) }, this::onError).apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun observeTitle() {
        mChangeMobileNumberViewModel.titleVisibility()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateTitle(it) }, this::onError)
            .apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun observeProgress(): Disposable {
        // Each value from stateSubject is passed directly to showProgress.
        return mChangeMobileNumberViewModel.stateSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)
    }

    private fun observeVerificationNavigation() {
        mChangeMobileNumberViewModel.verificationNavigation().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToVerification(it) }, this::onError).apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun observeCountryCodeNavigation() {
        mChangeMobileNumberViewModel.countryCodeNavigation().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToCountryCodes(it) }, this::onError).apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun observeSelectedCountry() {
        mCountryCodeViewModel.getSelectedCountry().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleCountrySelected(it) }, this::onError).apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun observeViewsEnabled(): Disposable {
        // Each Boolean from sessionSubject sets the enabled state of the close button, country
        // row, number field and Done button together.
        return mChangeMobileNumberViewModel.sessionSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViewsMessage, this::onError)
    }

    private fun observeSubmitResult() {
        mChangeMobileNumberViewModel.submitResults().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSubmitResult(it) }, this::onError).apply { this@ChangeMobileNumberFragment.addDisposable(this) }
    }

    private fun handleCountrySelected(countryCode: CountryCode) {
        // The country picked in the shared view model is copied into this fragment's view model
        // before the flag and phone code are displayed.
        mChangeMobileNumberViewModel.updateCountry(countryCode)
        imgFlag.visibility = View.VISIBLE
        imgFlag.setImageResource(countryCode.getFlagID())
        txtCountryCode.text = countryCode.phoneCode
    }

    private fun handleSubmitResult(result: Resource<ApiResponse>) {
        // On SUCCESS the server message is shown, and the verification navigation stream is
        // subscribed before the sheet is dismissed. ERROR_LOCAL_VALIDATION shows nothing here.
        // NOT_AUTHORIZED and every other status show the placeholder title.
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                showMessage(result.data?.serverMessage)
                observeVerificationNavigation()
                dismissSheet()
            }

            ResourceStatus.ERROR_LOCAL_VALIDATION -> {

            }

            ResourceStatus.NOT_AUTHORIZED -> showMessage(result.placeholder?.title)

            else -> showMessage(result.placeholder?.title)
        }
    }

    private fun navigateToVerification(resource: Resource<MobileVerificationArguments>) {
        // Only a successful resource leads to verification, and its data becomes the navigation
        // arguments; any other status is ignored.
        if (resource.isSuccess) navigateTo(ChangeMobileNumberNavigation.NavigationActions.toVerification(resource.data))
    }

    private fun navigateToCountryCodes(resource: Resource<CountryCode>) {
        // Passes the profile graph id and the resource's country code, which may be null, to the
        // country-code picker action.
        navigateTo(ChangeMobileNumberNavigation.NavigationActions.toCountryCodes(R.id.profile_nav_graph, resource.data))
    }

    private fun shouldEnableViewsMessage(enabled: Boolean) {
        imgClose.isEnabled = enabled
        clCountryCode.isEnabled = enabled
        edtMobileNumber.isEnabled = enabled
        btnDone.isEnabled = enabled
    }

    private fun updateTitle(isVisible: Boolean) {
        // The title is replaced only when the stream emits false; true leaves the title already
        // set in the layout.
        if (!isVisible) {
            txtTitle.text = getString(R.string.addMobileNumber)
        }
    }

    private fun showMobileError(error: Pair<Int?, MobileNumberOption>) {
        // Only MOBILE_NUMBER errors are shown, on the tlMobileNumber layout. For that option the
        // resource id must be non-null, since !! throws otherwise, and errors for other options
        // are ignored.
        when (error.second) {
            MobileNumberOption.MOBILE_NUMBER -> {
                ViewHelper.setLayoutError(tlMobileNumber, txtMobileError, getString(error.first!!))
            }
            else -> {}
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }
}

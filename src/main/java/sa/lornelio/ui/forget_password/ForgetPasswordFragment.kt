/*
 * Drives a forgotten-password screen where the user enters a mobile number and picks a country
 * code before being sent to mobile verification. initViews and observeData use the lateinit view
 * models built in readArguments, so readArguments has to run before them. initViews subscribes to
 * view-model streams for messages, progress, view enabling, validation errors and the chosen
 * country, each observed on the main thread and registered through addDisposable. Tapping send
 * submits the typed number, and a successful result subscribes to credentials, which navigate to
 * verification with the FORGET_PASSWORD flow. A country chosen in the picker reaches this screen
 * through a view model shared at the nav-graph level.
 */
package sa.lornelio.ui.forget_password

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_forget_password.*
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.profileedit.MobileNumberField
import sa.lornelio.ui.countrycodespicker.CountryCodeViewModel
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory
import sa.lornelio.ui.countrycodespicker.selectedCountry
import sa.talviro.ids.R
import java.util.Locale

internal class ForgetPasswordFragment : BaseFragment() {
    private lateinit var mForgetPasswordViewModel: ForgetPasswordViewModel
    private lateinit var mCountryCodeViewModel: CountryCodeViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_password
    }

    override fun setupToolbar() {
        hideToolbar()
        setStatusBarColor(lightStatusBar = true)
    }

    override fun restoreState(savedInstanceState: Bundle?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        addDisposable(observeMessages())
        addDisposable(observeLoading())
        addDisposable(observeEnableViews())
        addDisposable(clearDisposables())
        addDisposable(observeSelectedCountryCode())
    }

    override fun observeData() {
        imgBtnBack.setOnClickListener { navigateUp() }
        // Each tap reads the current text and starts a new submission subscription, which is added
        // alongside the earlier ones.
        btnSend.setOnClickListener { addDisposable(observeMobileNumberSubmission()) }
        // Tapping the country field subscribes to selectedCountryCode, and each emission from it
        // navigates to the country picker.
        clCountryCode.setOnClickListener { addDisposable(observeCountryPickerResult()) }
    }

    override fun readArguments(arguments: Bundle?) {
        initForgetPasswordViewModel()
        initCountryCodeViewModel()
    }

    /**
     * Routes each validation result from the view model to showValidationError on the main thread.
     */
    private fun clearDisposables(): Disposable {
        return mForgetPasswordViewModel.validationResults.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showValidationError(it) }, this::onError)
    }

    private fun observeMobileNumberSubmission(): Disposable {
        val mobileString: String = edtMobileNumber.text.toString()
        return mForgetPasswordViewModel.submitMobileNumber(mobileString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSendResult(it) }, this::onError)
    }

    /**
     * Subscribed only after a SUCCESS send result; the first and second values of the emitted pair
     * become the two credential arguments for verification.
     */
    private fun observeVerificationArguments(): Disposable {
        return mForgetPasswordViewModel.credentials.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToVerification(it) }, this::onError)
    }

    private fun observeLoading(): Disposable {
        return mForgetPasswordViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)
    }

    private fun observeCountryPickerResult(): Disposable {
        return mForgetPasswordViewModel.selectedCountryCode.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateBackWithCountry(it) }, this::onError)
    }

    private fun observeSelectedCountryCode(): Disposable {
        return mCountryCodeViewModel.selectedCountry.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showSelectedCountry(it) }, this::onError)
    }

    private fun observeEnableViews(): Disposable {
        return mForgetPasswordViewModel.sessionSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViews, this::onError)
    }

    private fun observeMessages(): Disposable {
        return mForgetPasswordViewModel.messageSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage, this::onError)
    }

    /**
     * Scoping to the forget_password_nav_graph back stack entry gives every fragment that uses
     * that entry the same CountryCodeViewModel instance, so the picker's selection shows up here;
     * getBackStackEntry throws IllegalArgumentException if that graph is not on the back stack.
     */
    private fun initCountryCodeViewModel() {
        val actionStartGraph = R.id.forget_password_nav_graph
        val forgetPasswordNavGraph: NavBackStackEntry = findNavController().getBackStackEntry(
            actionStartGraph)
        val countryCodesViewModelFactory =
            CountryCodesViewModelFactory(mContext.applicationContext)
        mCountryCodeViewModel = ViewModelProvider(forgetPasswordNavGraph, countryCodesViewModelFactory)
            .get(CountryCodeViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so the instance is kept across configuration changes and cleared
     * with the fragment's ViewModelStore.
     */
    private fun initForgetPasswordViewModel() {
        val registrationViewModelFactory =
            ForgetPasswordViewModelFactory(mContext.applicationContext)
        mForgetPasswordViewModel = ViewModelProvider(this, registrationViewModelFactory)
            .get(ForgetPasswordViewModel::class.java)
    }

    /**
     * One boolean from sessionSubject enables or disables the number input, the country field and
     * the send button together.
     */
    private fun shouldEnableViews(enabled: Boolean) {
        ViewHelper.setViewEnabled(edtMobileNumber, enabled)
        ViewHelper.setViewEnabled(clCountryCode, enabled)
        ViewHelper.setViewEnabled(btnSend, enabled)
    }

    private fun navigateBackWithCountry(result: Resource<CountryCode>) {
        // A failed result passes null as the current code, together with the graph id that the
        // picker uses to reach the shared view model.
        val code = if (result.isSuccess) result.data else null
        navigateTo(ForgetPasswordFragmentDirections.actionToCountryCodesPicker(R.id.forget_password_nav_graph, code))
    }

    private fun navigateToVerification(credentials: Pair<String, String>) {
        navigateTo(
            ForgetPasswordFragmentDirections.actionToMobileVerification(
                MobileVerificationArguments(
                    AccountFlow.FORGET_PASSWORD, credentials.first, credentials.second,
                    navGraphId = R.id.forget_password_nav_graph
                )
            )
        )
    }

    private fun showSelectedCountry(selectedCountryCode: CountryCode) {
        // The code is handed to the form view model first, and only then are the flag and the
        // dialing code shown on screen.
        mForgetPasswordViewModel.updateCountryCode(selectedCountryCode)
        imgFlag.visibility = View.VISIBLE
        imgFlag.setImageResource(selectedCountryCode.flagID)
        txtCountryCode.text = selectedCountryCode.phoneCode
    }

    private fun showValidationError(validationResult: Pair<TextResource?, MobileNumberField>) {
        // Only MOBILE_NUMBER errors are shown; other fields fall through to the empty branch. A
        // null TextResource gives a null error string to setLayoutError.
        when (validationResult.second) {
            MobileNumberField.MOBILE_NUMBER -> {
                val layout = tlMobileNumber
                val view = txtMobileError
                val error = validationResult.first?.format(mContext, Locale.getDefault())
                ViewHelper.setLayoutError(layout, view, error)
            }
            else -> {
            }
        }
    }

    private fun handleSendResult(result: Resource<String>) {
        // SUCCESS triggers navigation through the credentials stream, and ERROR_LOCAL_VALIDATION
        // does nothing here. Any other status shows the placeholder's title as a message.
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(observeVerificationArguments())
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION -> { }
            else -> this.showMessage(result.placeholder?.title!!)
        }
    }
}

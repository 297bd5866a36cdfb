/*
 * Drives the login screen. readArguments builds the two view models, initViews subscribes to their
 * streams, and observeData wires the buttons. Every stream is subscribed on the io scheduler,
 * observed on the main thread, kept through addDisposable, and sends its errors to onError. A
 * manual login, a Google result from onActivityResult and a Facebook result from onResult all end
 * in handleLoginNeeded, which either navigates by the login target or shows a message. Both view
 * models are lateinit, so readArguments has to run before anything else touches them.
 */
package sa.lornelio.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.login.LoginManager
import app.login.facebook.FacebookLoginCallback
import app.login.facebook.FacebookLoginProvider
import app.login.facebook.FacebookLoginResult
import app.login.google.GoogleLoginProvider
import app.onboarding.ViewHelper
import app.util.setStatusBarColor
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_login.*
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.CredentialType
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse
import sa.lornelio.data.models.mobileverification.MobileVerification
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.lornelio.ui.countrycodespicker.CountryCodeViewModel
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory
import sa.talviro.ids.R

/**
 * Log in with a mobile number and password, or with Facebook or Google. A successful login goes
 * on to the city, the interests or home, as the login result says; a guest may skip.
 */
class LoginFragment : BaseFragment(), FacebookLoginCallback {

    /**
     * Built in readArguments by a factory that receives this fragment, the login origin and the
     * two display flags; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var mCountryCodeViewModel: CountryCodeViewModel

    /**
     * Null until the country code stream emits. While it is null, onLoginClicked flags the country
     * code and sends nothing, and the picker opens with no country passed in.
     */
    private var selectedCountryCode: CountryCode? = null
    /**
     * Replaced on each Facebook button press and handed to FacebookLoginProvider; onActivityResult
     * feeds only the latest one, and while it is still null a Facebook result is dropped by the
     * safe call.
     */
    private var facebookCallbackManager: CallbackManager? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    /**
     * The country code view model is scoped to login_graph, so the country code picker opened
     * from here writes its selection to the same instance.
     */
    override fun readArguments(arguments: Bundle?) {
        // navArgs reads the navigation arguments lazily; they supply the login origin and the
        // settings and bottom navigation flags for the factory.
        val args: LoginFragmentArgs by navArgs()
        // Scoped to this fragment, so this view model lives only as long as this screen.
        mLoginViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(
                getAppContext().applicationContext,
                args.loginFrom,
                this,
                args.isShowSettings,
                args.isShowBottomNavigation
            )
        ).get(LoginViewModel::class.java)
        // getBackStackEntry throws if login_graph is not on the back stack, so this fragment has
        // to be reached inside that graph.
        mCountryCodeViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(R.id.login_graph),
            CountryCodesViewModelFactory(getAppContext())
        ).get(CountryCodeViewModel::class.java)
    }

    override fun setupToolbar() {
        setStatusBarColor(lightStatusBar = true)
    }

    /**
     * The arguments decide whether the bottom navigation and the settings shortcut show.
     */
    override fun initViews() {
        if (mLoginViewModel.showBottomNavigation) showProgress2() else hideProgress()
        imgLoginSettings.visibility = if (mLoginViewModel.showSettings) View.VISIBLE else View.GONE
        addDisposable(subscribeToProgress())
        addDisposable(subscribeToViewsState())
        // Each emission here sets selectedCountryCode; until the first one arrives, a login press
        // is refused.
        addDisposable(subscribeToCountryCodes())
        // The social registration and code-needed streams are PublishSubjects, so only events
        // emitted after these subscriptions reach the screen.
        addDisposable(subscribeToSocialRegistration())
        addDisposable(subscribeToCodeNeeded())
        // This Single runs once per initViews call; it can hide the Google button, but nothing
        // here ever shows it again.
        addDisposable(subscribeToGoogleButtonVisibility())
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun observeData() {
        clCountryCode.setOnClickListener {
            // Passes the graph id and the current selection, which is null if no country has been
            // picked yet.
            navigateTo(LoginNavDirections.actionToCountryCode(R.id.login_graph, selectedCountryCode))
        }
        btnLogin.setOnClickListener { onLoginClicked() }
        txtForgotPassword.setOnClickListener { navigateTo(LoginNavDirections.actionToForgetPassword()) }
        lnrSignUp.setOnClickListener { navigateTo(LoginNavDirections.actionToRegister()) }
        imgLoginSettings.setOnClickListener { navigateTo(LoginNavDirections.actionToSettings()) }
        // Neither call returns a result: Facebook answers through onResult, and Google answers
        // through onActivityResult.
        btnFaceBook.setOnClickListener { startFacebookLogin() }
        btnGoogle.setOnClickListener { startGoogleLogin() }
        txtSkip.setOnClickListener { onSkipClicked() }
    }

    private fun subscribeToProgress(): Disposable {
        // Each progress value from the view model is handed to showProgress on the main thread.
        return mLoginViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(it) }, { onError(it) })
    }

    private fun subscribeToViewsState(): Disposable {
        // Each Boolean from sessionSubject enables (true) or disables (false) all eight controls
        // in setInputsEnabled at once.
        return mLoginViewModel.sessionSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setInputsEnabled(it) }, { onError(it) })
    }

    private fun subscribeToCountryCodes(): Disposable {
        return mCountryCodeViewModel.getSelectedCountry().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setCountryCode(it) }, { onError(it) })
    }

    private fun subscribeToSocialRegistration(): Disposable {
        return mLoginViewModel.socialMediaRegistrationSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToSocialRegistration(it) }, { onError(it) })
    }

    private fun subscribeToCodeNeeded(): Disposable {
        return mLoginViewModel.codeNeededObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToMobileVerification(it) }, { onError(it) })
    }

    private fun subscribeToGoogleButtonVisibility(): Disposable {
        // A failed check hides the Google button; a successful one leaves its visibility as it is.
        return mLoginViewModel.hasLocationPermission.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (!it.isSuccess) btnGoogle.visibility = View.GONE }, { onError(it) })
    }

    /**
     * The fields are checked here first; the server checks the mobile number and password.
     */
    private fun onLoginClicked() {
        // The mobile number is trimmed but the password is not, so spaces in a password are sent
        // exactly as typed.
        val mobileNumber = edtMobileNumber.text.toString().trim()
        val password = edtPassword.text.toString()
        val countryCode = selectedCountryCode?.phoneCode
        // All three errors are set or cleared before the early return. One press therefore flags
        // every empty field and also clears old errors from fields that are now filled.
        ViewHelper.setTextOrHide(
            txtCountryCodeError,
            if (countryCode.isNullOrEmpty()) getString(R.string.mandatoryField) else null
        )
        showFieldError(
            if (mobileNumber.isEmpty()) getString(R.string.pleaseEnterValidNumber) else null,
            CredentialType.MOBILE_NUMBER
        )
        showFieldError(
            if (password.isEmpty()) getString(R.string.mandatoryField) else null,
            CredentialType.PASSWORD
        )
        // Example: number 5551234 with an empty password shows only the password error and sends
        // no request.
        if (countryCode.isNullOrEmpty() || mobileNumber.isEmpty() || password.isEmpty()) return
        // socialId stays null for a server login; the result goes through handleLoginNeeded like
        // the social flows.
        addDisposable(
            mLoginViewModel.autoLogin(
                UserCredentials(
                    password = password,
                    countryCode = countryCode,
                    mobileNumber = mobileNumber,
                    socialId = null,
                    loginType = LoginType.Server
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLoginNeeded(it) }, { onError(it) })
        )
    }

    /**
     * onLoginClicked passes null for a field that passed its check.
     */
    private fun showFieldError(error: String?, field: CredentialType) {
        when (field) {
            CredentialType.MOBILE_NUMBER -> ViewHelper.setLayoutError(tlMobileNumber, txtMobileError, error)
            CredentialType.PASSWORD -> ViewHelper.setInputError(tlPassword, error)
        }
    }

    /**
     * Opened from the profile, skipping goes back there; otherwise the user goes on to explore as
     * a guest.
     */
    private fun onSkipClicked() {
        // CHANGE_PASSWORD is handled like FROM_PROFILE; every other origin goes to explore with no
        // welcome message.
        when (mLoginViewModel.loginFrom) {
            LoginFrom.FROM_PROFILE, LoginFrom.CHANGE_PASSWORD -> navigateUp()
            else -> navigateToExplore(null)
        }
    }

    /**
     * txtSkip and imgLoginSettings are not in this list, so they stay usable while a request runs.
     */
    private fun setInputsEnabled(shouldEnable: Boolean) {
        ViewHelper.setViewEnabled(edtMobileNumber, shouldEnable)
        ViewHelper.setViewEnabled(clCountryCode, shouldEnable)
        ViewHelper.setViewEnabled(edtPassword, shouldEnable)
        ViewHelper.setButtonEnabled(btnLogin, shouldEnable)
        ViewHelper.setViewEnabled(btnGoogle, shouldEnable)
        ViewHelper.setViewEnabled(btnFaceBook, shouldEnable)
        ViewHelper.setViewEnabled(txtForgotPassword, shouldEnable)
        ViewHelper.setViewEnabled(lnrSignUp, shouldEnable)
    }

    private fun setCountryCode(country: CountryCode) {
        // Stored first, so the next login press and the next picker opening both use the new
        // country.
        selectedCountryCode = country
        imgFlag.visibility = View.VISIBLE
        imgFlag.setImageResource(country.flagID)
        txtCountryCode.text = country.phoneCode
        // Clears a country code error left from an earlier press with no country.
        txtCountryCodeError.visibility = View.GONE
    }

    private fun startFacebookLogin() {
        // A new manager is made on each press, and onActivityResult forwards only to the most
        // recent one.
        facebookCallbackManager = CallbackManager.Factory.create()
        LoginManager(
            FacebookLoginProvider(getAppContext(), this, facebookCallbackManager, this)
        ).login()
    }

    private fun startGoogleLogin() {
        // Unlike Facebook, no manager is kept here: handleGoogleLogin reads the result from the
        // returned Intent.
        LoginManager(GoogleLoginProvider(getAppContext(), this)).login()
    }

    /**
     * 2001 is the request code of the Google sign-in flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are routed by request code. A canceled result shows
        // requestCanceled whatever its request code, including requests this screen did not start.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001)
                handleGoogleLogin(data)
            else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
                // A RESULT_OK with any other request code is not handled here and only reaches
                // super.
                facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showMessage(getString(R.string.requestCanceled))
        } else {
            // Any result code other than OK or CANCELED, such as a custom one, is reported with
            // the server error text.
            showMessage(getString(R.string.server_error_subtitle))
        }
        // super runs last, for every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleGoogleLogin(data: Intent?) {
        // A null or failed Intent still goes to the view model, whose onErrorReturn turns the
        // failure into an Error resource, so this subscriber receives a value rather than an
        // error.
        addDisposable(
            mLoginViewModel.loginWithGoogleIntent(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLoginNeeded(it) }, { onError(it) })
        )
    }

    /**
     * Receives the Facebook outcome through FacebookLoginCallback. A canceled login comes back as
     * LocalValidationError, which handleLoginNeeded leaves without a message.
     */
    override fun onResult(result: FacebookLoginResult, accessToken: AccessToken?) {
        addDisposable(
            mLoginViewModel.onFacebookLoginResult(result, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLoginNeeded(it) }, { onError(it) })
        )
    }

    /**
     * A local validation error was already handled (a cancel, an unknown social account or a
     * code to verify); any other failure shows its placeholder title.
     */
    private fun handleLoginNeeded(loginNeededData: Resource<LoginNeededData>) {
        when (loginNeededData.status) {
            // A SUCCESS resource must carry data; the !! throws if it does not.
            ResourceStatus.SUCCESS -> navigateByLoginTo(loginNeededData.data!!)
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
            }
            else -> showMessage(loginNeededData.placeholder?.title)
        }
    }

    /**
     * The welcome message goes along in the credentials, so the screen after the city or the
     * interests can show it.
     */
    private fun navigateByLoginTo(loginNeededData: LoginNeededData) {
        // Both values are null when loginResponse is null; explore and the later screens then get
        // no message or token.
        val welcomeMessage = loginNeededData.loginResponse?.getWelcomeMessageOfResponse()
        val token = loginNeededData.loginResponse?.token
        // copy leaves the held credentials unchanged, and the result is null if the data holds no
        // credentials.
        val credentials = loginNeededData.userCredentials?.copy(userWelcomeMessage = welcomeMessage)
        when (loginNeededData.loginTo) {
            // Example: an unauthorized guest returns with a result, an origin of profile or
            // password change just returns, and any other origin starts explore with the welcome
            // message.
            NavigationTarget.HOME -> when (mLoginViewModel.loginFrom) {
                LoginFrom.FROM_PROFILE, LoginFrom.CHANGE_PASSWORD -> navigateUp()
                // the screen that sent a guest here resumes its pending action on this result
                LoginFrom.FROM_UN_AUTHORIZED -> {
                    // The listening screen has to use the request key LOGGED_IN and read
                    // LOGGED_IN_SUCCESSFULLY, or it never sees this result.
                    setFragmentResult("LOGGED_IN", bundleOf("LOGGED_IN_SUCCESSFULLY" to true))
                    navigateUp()
                }
                else -> navigateToExplore(welcomeMessage)
            }
            // popUpToLogin removes this screen, so going back from the city picker skips login.
            // The token and credentials travel on to the next step.
            NavigationTarget.SET_CITY -> navigateTo(
                LoginNavDirections.actionToSelectCity(
                    SelectCityArguments(SetCityArguments(true, token, false, credentials))
                ),
                popUpToLogin()
            )
            // Same pattern as SET_CITY, but it goes to the interests screen with the same flags,
            // token and credentials.
            NavigationTarget.SET_INTERESTS -> navigateTo(
                LoginNavDirections.actionToSelectInterests(
                    SetInterestsArguments(true, token, false, credentials)
                ),
                popUpToLogin()
            )
            // BACK simply returns; any other target does nothing.
            NavigationTarget.BACK -> navigateUp()
            else -> {
            }
        }
    }

    /**
     * Explore becomes the graph's start, so the login screens are gone once it opens.
     */
    private fun navigateToExplore(welcomeMessage: String?) {
        // The start destination is changed before navigating, so the new start is already in place
        // when the login screens are popped.
        findNavController().graph.startDestination = R.id.explore_nav_graph
        // The welcomeMessage value may be null, for example after a skip.
        navigateToId(
            R.id.explore_nav_graph,
            null,
            popUpToLogin(),
            bundleOf("welcomeMessage" to welcomeMessage)
        )
    }

    /**
     * Inclusive pop: loginFragment itself leaves the back stack, along with anything above it.
     */
    private fun popUpToLogin() = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()

    private fun navigateToSocialRegistration(request: SocialMediaRegistrationRequest) {
        // The request holds the social profile with its phone, birth date and image fields set to
        // null.
        navigateTo(LoginNavDirections.actionToSocialRegister(request))
    }

    /**
     * The server wants the mobile number verified first; the password typed here logs in again
     * after the code.
     */
    private fun navigateToMobileVerification(verification: MobileVerification) {
        // The password is read from the field when navigation happens; for a social login the
        // field is sent as it stands, empty or not.
        navigateTo(
            LoginNavDirections.actionToMobileVerification(
                MobileVerificationArguments(
                    AccountFlow.LOGIN,
                    verification.countryCode,
                    verification.mobileNumber,
                    verification.socialId,
                    edtPassword.text.toString(),
                    R.id.login_graph,
                    verification.loginType
                )
            )
        )
    }
}

/*
 * Drives the sign-up screen. It forwards form input, gender, country code and birth date to a
 * RegisterViewModel, submits the form, and then moves to mobile verification. It also runs Google
 * and Facebook sign-in through a LoginViewModel and navigates on the result to explore, city
 * selection, interest selection or social registration. Every view-model stream is subscribed on
 * the io scheduler and observed on the main thread, and is handed to addDisposable. Errors from
 * any stream go to onError. The country-code and gender view models are shared through the
 * register_nav_graph back-stack entry, so picker screens in that graph can return their selections
 * here.
 */
package sa.lornelio.ui.registration.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.util.DateUtils
import app.util.IntentHelper
import app.util.formatLocalized
import app.login.LoginManager
import app.login.facebook.FacebookLoginCallback
import app.login.facebook.FacebookLoginProvider
import app.login.facebook.FacebookLoginResult
import app.login.google.GoogleLoginProvider
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.ixnonix.countrycodes.CountryCode
import com.ixnonix.datetimepicker.view.listeners.DateSelectedListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_registration.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse as getWelcomeMessageIfShown
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profileedit.ProfileEditField
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.lornelio.ui.countrycodespicker.CountryCodeViewModel
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory
import sa.lornelio.ui.countrycodespicker.selectedCountry
import sa.lornelio.ui.gender_selection.GenderSelectionViewModel
import sa.lornelio.ui.gender_selection.GenderSelectionViewModelFactory
import sa.lornelio.ui.gender_selection.genderSubject
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R
import java.util.Calendar
import java.util.Locale

/**
 * Implements ErrorViewListener for its setErrorVisibility implementation, and
 * FacebookLoginCallback so that Facebook results arrive in onResult.
 */
class RegisterFragment : BaseFragment(), ErrorViewListener, FacebookLoginCallback {


    /**
     * Scoped to this fragment by initRegisterViewModel. It holds form state, validation errors and
     * the registration request.
     */
    private lateinit var mRegisterViewModel: RegisterViewModel
    private lateinit var mLoginViewModel: LoginViewModel
    /**
     * Scoped to the register_nav_graph back-stack entry rather than to the fragment, so its
     * selectedCountry outlives this screen while the country picker is shown.
     */
    private lateinit var mCountryCodeViewModel: CountryCodeViewModel
    private lateinit var mGenderSelectionComponentViewModel: GenderSelectionViewModel

    /**
     * Replaced on every Facebook button press. onActivityResult forwards Facebook login results to
     * whichever instance was created last. It stays null until the first press, so the safe call
     * skips forwarding before then.
     */
    private var facebookCallbackManager: CallbackManager? = null

    /**
     * Only creates the four view models. They are lateinit, so this must run before observeData,
     * initViews or any listener touches them. The two graph-scoped ones also require
     * register_nav_graph to be on the back stack, because getBackStackEntry throws otherwise.
     */
    override fun readArguments(bundle: Bundle?) {
        initRegisterViewModel()
        initCountryCodeViewModel()
        initGenderViewModel()
        initLoginViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_registration
    }

    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Besides view setup, this hides the newsletter checkbox and caps the birth-date picker at
     * DateUtils.getMaxDate(), so later dates cannot be chosen.
     */
    override fun setupToolbar() {
        chkSubscribedToNewsletter.visibility = View.GONE
        setupBaseViews()
        birthDatePicker.setMaxDate(DateUtils.getMaxDate())
        applyTextFonts()
        setStatusBarColor(lightStatusBar = true)
    }

    /**
     * The factory receives the application context, LoginFrom.FROM_SPLASH and this fragment. The
     * view model is keyed to this fragment, not to the nav graph.
     */
    private fun initLoginViewModel() {
        mLoginViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(
                getAppContext().applicationContext,
                LoginFrom.FROM_SPLASH,
                this
            )
        ).get(LoginViewModel::class.java)
    }

    /**
     * Reads from the same graph-scoped store as the gender picker destination, so a gender chosen
     * there reaches genderSubject here.
     */
    private fun initGenderViewModel() {
        mGenderSelectionComponentViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(R.id.register_nav_graph),
            GenderSelectionViewModelFactory(getAppContext())
        ).get(
            GenderSelectionViewModel::class.java
        )
    }

    private fun initCountryCodeViewModel() {
        mCountryCodeViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(R.id.register_nav_graph),
            CountryCodesViewModelFactory(getAppContext())
        ).get(
            CountryCodeViewModel::class.java
        )
    }

    private fun initRegisterViewModel() {
        mRegisterViewModel =
            ViewModelProvider(this, RegisterViewModelFactory(getAppContext())).get(
                RegisterViewModel::class.java
            )
    }

    private fun applyTextFonts() {
        ViewHelper.applyFont(txtFullName)
        ViewHelper.applyFont(txtMobileNumber)
        ViewHelper.applyFont(txtEmailAddress)
        ViewHelper.applyFont(txtPassword)
        ViewHelper.applyFont(txtConfirmPassword)
        ViewHelper.applyFont(txtBirthDate)
    }

    /**
     * Wires listeners only. The streams that feed the views back are subscribed in initViews.
     */
    override fun observeData() {
        clCountryCode.setOnClickListener {
            addDisposable(subscribeToCountryCodeSelection())
        }
        txtTermsAndCondition.setOnClickListener {
            openTermsLink()
        }
        // Forwards the raw checked view id. Mapping it to a gender is left to the view model.
        rdGrpGender.setOnCheckedChangeListener { rg, checkedId ->
            mRegisterViewModel.onGenderSelected(checkedId)
        }
        clGenderPicker.setOnClickListener {
            // Passes register_nav_graph as navGraphId, the same graph whose back-stack entry
            // scopes mGenderSelectionComponentViewModel.
            navigateToId(R.id.action_phoneNumberRegistration_to_Gender, args = bundleOf("navGraphId" to R.id.register_nav_graph, "title" to getString(R.string.auth_gender)))
        }
        btnNext.setOnClickListener {
            onSubmitRegistration()
        }
        imgBtnBack.setOnClickListener {
            onBackPressed()
        }
        btnGoogle.setOnClickListener {
            startGoogleLogin()
        }
        btnFaceBook.setOnClickListener {
            startFacebookLogin()
        }
        lnrLogin.setOnClickListener {
            navigateUp()
        }
        birthDatePicker.setDateSelectedListener(birthDateListener)
        // Forwards the checkbox state as it changes. submitRegistration also passes
        // chkAcceptTerms.isChecked directly.
        chkAcceptTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            mRegisterViewModel.setTermsAccepted(isChecked)
        }
        edtEmail.addTextChangedListener(emailWatcher)
        edtFullName.addTextChangedListener(fullNameWatcher)
        edtPassword.addTextChangedListener(passwordWatcher)
        edtConfirmPassword.addTextChangedListener(confirmPasswordWatcher)
        edtMobileNumber.addTextChangedListener(mobileNumberWatcher)
    }

    /**
     * Each stream returns a Disposable that addDisposable takes. subscribeToGoogleButtonVisibility
     * registers its own. subscribeToMobileVerification and subscribeToTermsUrl are left out here
     * and are subscribed only after a successful registration or a terms tap.
     */
    override fun initViews() {
        addDisposable(clearDisposables())
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToRegisterProgress())
        addDisposable(subscribeToRegisterViewsState())
        addDisposable(subscribeToLoginProgress())
        addDisposable(subscribeToLoginViewsState())
        addDisposable(subscribeToCountryCodes())
        addDisposable(subscribeToGenderSelection())
        addDisposable(subscribeToFieldErrors())
        addDisposable(subscribeToSocialRegistration())
        addDisposable(subscribeToBirthDate())
        subscribeToGoogleButtonVisibility()
    }

    /**
     * This watcher and the four below forward text only while their field has focus. Text set in
     * code while the field is unfocused is therefore not pushed to the view model. Only
     * onTextChanged does work.
     */
    private val fullNameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtFullName.hasFocus()) {
                mRegisterViewModel.setFullName(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }
    private val mobileNumberWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtMobileNumber.hasFocus()) {
                mRegisterViewModel.setMobileNumber(s.toString())
            }

        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    private val emailWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtEmail.hasFocus()) {
                mRegisterViewModel.setEmail(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtPassword.hasFocus()) {
                mRegisterViewModel.setPassword(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    private val confirmPasswordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (edtConfirmPassword.hasFocus()) {
                mRegisterViewModel.setConfirmPassword(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
    /**
     * Both calls receive the same Date taken from the picker's Calendar. The year, month and day
     * parameters go unused.
     */
    private val birthDateListener = object : DateSelectedListener {
        override fun onDateSelected(calendar: Calendar, year: Int, month: Int, dayOfMonth: Int) {

            mRegisterViewModel.setBirthDate(calendar.time)
            mRegisterViewModel.onBirthDateChanged(calendar.time)
        }
    }


    /**
     * Despite its name this subscribes to hideError. Each emitted Boolean is passed to showError,
     * which toggles layoutError through setErrorVisibility.
     */
    private fun clearDisposables(): Disposable {
        return mRegisterViewModel.hideError.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showError(it)
                },
                {
                    onError(it)
                }
            )
    }

    protected fun showError(hideError: Boolean) {
        setErrorVisibility(layoutError, hideError)
    }

    /**
     * Each emission is a Pair of message (nullable) and target field, which showFieldError routes
     * to one input.
     */
    private fun subscribeToFieldErrors(): Disposable {
        return mRegisterViewModel.fieldErrors.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showFieldError(it)
                },
                {
                    onError(it)
                }
            )
    }


    /**
     * Only the date-of-birth and mobile-number messages pass through formatLocalized with the
     * default locale; the others are shown as received. Any field not listed in this when, for
     * example one used only on profile edit, is ignored.
     */
    private fun showFieldError(error: Pair<String?, ProfileEditField>) {
        when (error.second) {
            ProfileEditField.FULL_NAME -> {
                ViewHelper.setInputError(tlFullName, error.first)
            }
            ProfileEditField.EMAIL -> {
                ViewHelper.setInputError(tlEmail, error.first)
            }
            ProfileEditField.PASSWORD -> {
                ViewHelper.setInputError(tlPassword, error.first)
            }
            ProfileEditField.CONFIRM_PASSWORD -> {
                ViewHelper.setInputError(tlConfirmPassword, error.first)
            }
            ProfileEditField.TERMS_CONDITION -> {
                ViewHelper
                    .setTextOrHide(txtTermsAndConditionError, error.first)
            }
            // The birth date uses showValidationState with both the date view and a separate error
            // TextView, rather than a TextInputLayout error.
            ProfileEditField.DATE_OF_BIRTH -> {
                ViewHelper.showValidationState(
                    requireContext(),
                    txtDateView,
                    txtDateOfBirthError, error.first?.formatLocalized(
                        getAppContext(),
                        Locale.getDefault()
                    )
                )
            }
            // The mobile field sets its error on both tlMobileNumber and the separate
            // txtMobileError view.
            ProfileEditField.MOBILE_NUMBER -> {
                ViewHelper
                    .setLayoutError(
                        tlMobileNumber,
                        txtMobileError,
                        error.first?.formatLocalized(
                            getAppContext(),
                            Locale.getDefault()
                        )
                    )
            }
            else -> {

            }
        }
    }

    /**
     * Subscribed only after a successful registration response. registrationRequest emits a Pair
     * of registration code and mobile number, which is turned into the verification arguments.
     */
    private fun subscribeToMobileVerification(): Disposable {
        return mRegisterViewModel.registrationRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigateToMobileVerification(it)
                },
                {
                    onError(it)
                }
            )
    }

    private fun subscribeToRegisterProgress(): Disposable {
        return mRegisterViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showProgress(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Register and login progress both drive the same showProgress, so whichever stream emitted
     * last sets the indicator.
     */
    private fun subscribeToLoginProgress(): Disposable {
        return mLoginViewModel.stateSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showProgress(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Despite the method name, this subscribes to hasLocationPermission. The resulting Resource
     * decides whether the Google button stays visible.
     */
    private fun subscribeToGoogleButtonVisibility() {
        addDisposable(
            mLoginViewModel.hasLocationPermission.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        setGoogleButtonVisible(it)
                    },
                    {
                        onError(it)
                    }
                )
        )
    }

    /**
     * Reads every field's current text at submit time rather than relying only on the focus-gated
     * watchers. The Single or Observable result is handled by handleRegisterResponse.
     */
    private fun submitRegistration(): Disposable {
        return mRegisterViewModel.registerUser(
            edtEmail.text.toString(),
            edtFullName.text.toString(),
            edtPassword.text.toString(),
            edtMobileNumber.text.toString(),
            chkAcceptTerms.isChecked,
            edtConfirmPassword.text.toString()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            handleRegisterResponse(it)
        }, {
            onError(it)
        }
        )
    }

    /**
     * Called on each country-code tap. Every emission of selectedCountryCode opens the country
     * picker, preselected with that value.
     */
    private fun subscribeToCountryCodeSelection(): Disposable {

        return mRegisterViewModel.selectedCountryCode.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigateWithCountryCode(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Only successful Resource values update the picker; other statuses are ignored by
     * setBirthDateFromResult.
     */
    private fun subscribeToBirthDate(): Disposable {
        return mRegisterViewModel.birthDate.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    setBirthDateFromResult(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * genderSubject lives in the graph-scoped view model, so the value chosen on the gender screen
     * arrives here once this fragment resumes observing.
     */
    private fun subscribeToGenderSelection(): Disposable {
        return mGenderSelectionComponentViewModel.genderSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    setGender(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * A country chosen in the picker is copied into mRegisterViewModel and shown through
     * setCountryCode.
     */
    private fun subscribeToCountryCodes(): Disposable {
        return mCountryCodeViewModel.selectedCountry.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    setCountryCode(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Both view models' sessionSubject streams feed setInputsEnabled, so a Boolean from either
     * locks or unlocks the whole form.
     */
    private fun subscribeToRegisterViewsState(): Disposable {
        return mRegisterViewModel.sessionSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    setInputsEnabled(it)
                },
                {
                    onError(it)
                }
            )
    }

    private fun subscribeToLoginViewsState(): Disposable {
        return mLoginViewModel.sessionSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    setInputsEnabled(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Emitted by the login view model when a social sign-in needs more data. The request is handed
     * straight to the social registration destination.
     */
    private fun subscribeToSocialRegistration(): Disposable {
        return mLoginViewModel.socialMediaRegistrationSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigateToSocialRegistration(it)
                },
                {
                    onError(it)
                }
            )
    }

    /**
     * Each emitted string is opened with IntentHelper.openCustomTab through showToastMessage, so
     * the value is treated as a URL.
     */
    private fun subscribeToTermsUrl(): Disposable {
        return mRegisterViewModel.termsUrl.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showToastMessage(it)
                },
                {
                    onError(it)
                }
            )
    }

    private fun subscribeToMessages(): Disposable {
        return mRegisterViewModel.messageSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    showMessage(it)
                },
                {
                    onError(it)
                }
            )
    }


    /**
     * This fragment is passed both as host and as FacebookLoginCallback. The stored callback
     * manager must be set before login so that onActivityResult can forward the result.
     */
    private fun startFacebookLogin() {
        facebookCallbackManager = CallbackManager.Factory.create()
        LoginManager(
            FacebookLoginProvider(
                getAppContext(),
                this,
                facebookCallbackManager,
                this
            )
        ).login()
    }

    /**
     * The outcome comes back through onActivityResult and is handed to handleGoogleLogin.
     */
    private fun startGoogleLogin() {
        LoginManager(
            GoogleLoginProvider(
                getAppContext(),
                this
            )
        ).login()

    }


    /**
     * Subscribes to termsUrl on each tap. Each subscription opens whatever URLs that stream emits.
     */
    private fun openTermsLink() {

        addDisposable(subscribeToTermsUrl())
    }


    /**
     * Names ErrorViewListener's implementation explicitly through super<ErrorViewListener>, so
     * BaseFragment's version, if any, is not used.
     */
    override fun setErrorVisibility(errorView: View, hideError: Boolean) {
        super<ErrorViewListener>.setErrorVisibility(errorView, hideError)
    }


    private fun onSubmitRegistration() {
        addDisposable(submitRegistration())
    }


    private fun onBackPressed() {
        navigateUp()
    }


    /**
     * edtMobileNumber and clCountryCode are not in this list, so they keep their enabled state
     * while everything else is toggled.
     */
    private fun setInputsEnabled(shouldEnable: Boolean) {
        imgBtnAttach.isEnabled = shouldEnable
        imgBtnDeletedAttached.isEnabled = shouldEnable
        edtFullName.isEnabled = shouldEnable
        edtEmail.isEnabled = shouldEnable
        edtPassword.isEnabled = shouldEnable
        edtConfirmPassword.isEnabled = shouldEnable
        birthDatePicker.isEnabled = shouldEnable
        clGenderPicker.isEnabled = shouldEnable
        txtTermsAndCondition.isEnabled = shouldEnable
        chkAcceptTerms.isEnabled = shouldEnable
        btnNext.isEnabled = shouldEnable
        // A disabled Next button is drawn at half opacity. For example, shouldEnable false gives
        // alpha 0.5F, and true restores 1F.
        btnNext.alpha = if (shouldEnable) 1F else 0.5F
        txtLogin.isEnabled = shouldEnable
        btnGoogle.isEnabled = shouldEnable
        btnFaceBook.isEnabled = shouldEnable
    }

    /**
     * Only ever hides the button, when the Resource is not a success. A success leaves its current
     * visibility unchanged.
     */
    private fun setGoogleButtonVisible(visible: Resource<Boolean>) {
        if (!visible.isSuccess) {
            btnGoogle.visibility = View.GONE
        }
    }

    private fun handleActivityResultCode(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK is dispatched by request code. A code matching neither sign-in flow is
        // dropped. RESULT_CANCELED shows the canceled message for any request. Every other result
        // code shows the server error subtitle.
        if (resultCode == Activity.RESULT_OK) {
            // 2001 is the request code of the Google sign-in flow
            if (requestCode == 2001)
                handleGoogleLogin(data)
            else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
                facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showMessage(getString(R.string.requestCanceled))
        } else {
            showMessage(getString(R.string.server_error_subtitle))
        }
    }

    /**
     * The result is handled here before super runs, so the base class sees it second.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleActivityResultCode(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * isInOnBoardingMood false maps to changeCity false through the private SetCityArguments
     * overload below.
     */
    private fun navigateToSelectCity(
        bearerToken: String,
        userCredentials: UserCredentials
    ) {
        val action =
            RegistrationDirections.actionRegistrationToSelectCity(
                SelectCityArguments(
                    SetCityArguments(
                        isRegistered = true,
                        bearerToken = bearerToken,
                        isInOnBoardingMood = false,
                        userCredentials = userCredentials
                    )
                )
            )

        // Pops up to and including loginFragment before pushing city selection, so back does not
        // return to login or registration.
        val navOptipns = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        navigateTo(action, navOptions = navOptipns)
    }


    /**
     * isRandomInterest maps to changeInterests through the private SetInterestsArguments overload
     * below.
     */
    private fun navigateToSetInterests(
        bearerToken: String,
        userCredentials: UserCredentials
    ) {
        val action =
            RegistrationDirections.actionRegistrationToSelectInterests(
                SetInterestsArguments(
                    isRegistered = true,
                    bearerToken = bearerToken,
                    isRandomInterest = false,
                    userCredentials = userCredentials
                )
            )

        val navOptipns = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        navigateTo(action, navOptions = navOptipns)
    }


    /**
     * data may be null; it is passed through unchanged, and the login view model's Resource result
     * decides the next step.
     */
    private fun handleGoogleLogin(data: Intent?) {
        addDisposable(
            mLoginViewModel.loginWithGoogleIntent(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleLoginNeeded(it)
                    },
                    {
                        onError(it)
                    }
                )
        )
    }

    /**
     * Called by the Facebook provider through FacebookLoginCallback. The status and token
     * (nullable) are handed to the login view model, and the outcome follows the same path as
     * Google sign-in.
     */
    override fun onResult(
        facebookStatus: FacebookLoginResult,
        loginResult: AccessToken?
    ) {
        addDisposable(
            mLoginViewModel.onFacebookLoginResult(facebookStatus, loginResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleLoginNeeded(it)
                    },
                    {
                        onError(it)
                    }
                )
        )

    }

    /**
     * SUCCESS requires non-null data. ERROR_LOCAL_VALIDATION does nothing here. Every other status
     * shows the placeholder title and requires both placeholder and title to be non-null.
     */
    private fun handleLoginNeeded(loginNeededData: Resource<LoginNeededData>) {
        when (loginNeededData.status) {
            ResourceStatus.SUCCESS -> {
                navigateByLoginTo(loginNeededData.data!!)
            }

            ResourceStatus.ERROR_LOCAL_VALIDATION -> {

            }
            else -> {
                showMessage(loginNeededData.placeholder?.title!!)
            }
        }
    }

    /**
     * HOME goes to explore with the welcome message. SET_CITY and SET_INTERESTS both require a
     * token and user credentials, and they copy the welcome message into the credentials. Any
     * other target causes no navigation.
     */
    private fun navigateByLoginTo(loginNeededData: LoginNeededData) {
        when (loginNeededData.loginTo) {
            NavigationTarget.HOME -> {
                navigateToExplore(loginNeededData.loginResponse?.getWelcomeMessageIfShown())
            }

            NavigationTarget.SET_CITY -> {
                navigateToSelectCity(
                    loginNeededData.loginResponse?.token!!,
                    loginNeededData.userCredentials?.copy(
                        welcomeMessage = loginNeededData.loginResponse?.getWelcomeMessageIfShown()
                    )!!
                )
            }
            NavigationTarget.SET_INTERESTS -> {
                navigateToSetInterests(
                    loginNeededData.loginResponse?.token!!,
                    loginNeededData.userCredentials?.copy(
                        welcomeMessage = loginNeededData.loginResponse?.getWelcomeMessageIfShown()
                    )!!
                )
            }
            else -> {

            }
        }
    }

    /**
     * Replaces the current graph's start destination with the explore graph, so explore becomes
     * the root. Login is popped inclusively, and the welcome message (nullable) travels as the
     * welcomeMessage argument.
     */
    private fun navigateToExplore(welcomeMessage: String?) {
        val navController = findNavController()
        val navGraph = navController.graph
        navGraph.startDestination = R.id.explore_nav_graph
        val navOptipns = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        navigateToId(
            resId = R.id.explore_nav_graph,
            optionId = null,
            navOptions = navOptipns,
            args = bundleOf(Pair("welcomeMessage", welcomeMessage))
        )
    }

    /**
     * Calendar data is asserted non-null only after isSuccess is checked.
     */
    private fun setBirthDateFromResult(date: Resource<Calendar>) {
        if (date.isSuccess) {
            birthDatePicker.setSelectedValue(date.data!!)
        }
    }

    /**
     * The same Lookup (possibly null) is stored in the view model and its title shown. A null
     * gender clears txtGender.
     */
    private fun setGender(gender: Lookup?) {
        mRegisterViewModel.setGender(gender)
        txtGender.text = gender?.title
    }

    /**
     * Makes the flag visible on the first selection and updates both the view model and the
     * phone-code label.
     */
    private fun setCountryCode(country: CountryCode) {
        mRegisterViewModel.setSelectedCountryCode(country)
        imgFlag.visibility = View.VISIBLE
        imgFlag.setImageResource(country.flagID)
        txtCountryCode.text = country.phoneCode
    }

    /**
     * A non-success Resource opens the picker with no preselection by passing null.
     */
    private fun navigateWithCountryCode(country: Resource<CountryCode>) {
        navigateTo(
            RegistrationDirections.actionPhoneNumberRegistrationToCountryCode(
                R.id.register_nav_graph,
                if (country.isSuccess) country.data else null
            )
        )
    }

    private fun navigateToSocialRegistration(registerRequest: SocialMediaRegistrationRequest) {
        navigateTo(RegistrationDirections.actionRegistrationToSocialRegister(registerRequest))
    }

    /**
     * The Pair's first element is the registration code and the second the mobile number. The
     * password is read from edtPassword at navigation time, not from the submitted request.
     */
    private fun navigateToMobileVerification(x: Pair<String, String>) {
        val registrationCode = x.first
        val mobileNumber = x.second
        val action = RegistrationDirections.actionPhoneNumberRegistrationToMobileVerification(
            MobileVerificationArguments(
                navGraphId = R.id.register_nav_graph,
                loginType = LoginType.Server,
                mobileNumber = mobileNumber,
                registrationCode = registrationCode,
                password = edtPassword.text.toString()
            )
        )
        navigateTo(action)
    }

    /**
     * ERROR_LOCAL_VALIDATION is left to the fieldErrors stream. SUCCESS requires a non-null server
     * message. Other statuses require a non-null placeholder title.
     */
    private fun handleRegisterResponse(registerResponse: Resource<ApiResponse>) {
        when (registerResponse.status) {
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {

            }
            ResourceStatus.SUCCESS -> {
                showMessage(registerResponse.data?.serverMessage!!)
                // The mobile-verification subscription starts only here, after the success
                // message, so registrationRequest is observed only once registration has
                // succeeded.
                addDisposable(subscribeToMobileVerification())
            }
            else -> {
                showMessage(registerResponse.placeholder?.title!!)
            }
        }


    }


    /**
     * Despite its name, this opens the string in a custom tab instead of showing a toast.
     */
    private fun showToastMessage(message: String) {
        IntentHelper.openCustomTab(requireContext(), message)
    }


}

/**
 * Overload named like the SetCityArguments type. The call sites' named arguments (isRegistered,
 * bearerToken, isInOnBoardingMood) select it, and it maps them to loggedInUser, token, changeCity
 * and userCredentials.
 */
private fun SetCityArguments(
    isRegistered: Boolean,
    bearerToken: String?,
    isInOnBoardingMood: Boolean,
    userCredentials: UserCredentials?
) = SetCityArguments(
    loggedInUser = isRegistered, token = bearerToken, changeCity = isInOnBoardingMood, userCredentials = userCredentials
)

/**
 * Same pattern for SetInterestsArguments: isRegistered becomes loggedInUser, bearerToken becomes
 * token, and isRandomInterest becomes changeInterests.
 */
private fun SetInterestsArguments(
    isRegistered: Boolean,
    bearerToken: String?,
    isRandomInterest: Boolean,
    userCredentials: UserCredentials?
) = SetInterestsArguments(
    loggedInUser = isRegistered, token = bearerToken, changeInterests = isRandomInterest, userCredentials = userCredentials
)

/**
 * The registration code is the country code the number was registered with.
 */
private fun MobileVerificationArguments(
    navGraphId: Int,
    loginType: LoginType,
    mobileNumber: String,
    registrationCode: String,
    password: String?
) = MobileVerificationArguments(
    countryCode = registrationCode, mobileNumber = mobileNumber, password = password,
    navGraphId = navGraphId, loginType = loginType
)

/**
 * The named argument welcomeMessage selects this extension. It forwards to copy, setting only
 * userWelcomeMessage.
 */
private fun UserCredentials.copy(welcomeMessage: String?) = copy(userWelcomeMessage = welcomeMessage)

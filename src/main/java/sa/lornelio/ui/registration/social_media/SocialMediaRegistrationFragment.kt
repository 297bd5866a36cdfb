/*
 * Runs the sign-up screen for a user who registers through a social account. It prefills the
 * email, name and gender from the request in the navigation arguments, then collects the remaining
 * fields. readArguments builds four view models. The registration and login ones are scoped to
 * this fragment. The country-code and gender ones are scoped to the
 * social_media_register_nav_graph back stack entry, so the picker screens in that graph see the
 * same instances. initViews subscribes to their streams and observeData wires the clicks. Pressing
 * next submits the form, and a successful result feeds an automatic login whose outcome picks the
 * next screen.
 */
package sa.lornelio.ui.registration.social_media

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.util.DateUtils
import app.util.IntentHelper
import app.util.formatLocalized
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_social_media_registration.*
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse as getWelcomeMessageIfShown
import sa.lornelio.data.models.mobileverification.MobileVerification
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profileedit.ProfileEditField
import sa.lornelio.data.models.registration.SocialMediaRegistration
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.lornelio.ui.countrycodespicker.CountryCodeViewModel
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory
import sa.lornelio.ui.countrycodespicker.mSelectedCountryCode
import sa.lornelio.ui.gender_selection.GenderSelectionViewModel as GenderSelectionComponentViewModel
import sa.lornelio.ui.gender_selection.GenderSelectionViewModelFactory
import sa.lornelio.ui.gender_selection.genderSubject
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R
import java.util.Calendar
import java.util.Locale

/**
 * The BaseFragment hooks overridden here use the lateinit view models, so readArguments must have
 * run before initViews or observeData; reading an unset lateinit field throws
 * UninitializedPropertyAccessException.
 */
class SocialMediaRegistrationFragment : BaseFragment(), ErrorViewListener {

    lateinit var mSocialMediaRegistrationViewModel: SocialMediaRegistrationViewModel
    private lateinit var mCountryCodeViewModel: CountryCodeViewModel
    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var mGenderSelectionComponentViewModel: GenderSelectionComponentViewModel
    /**
     * True only while setEmail has filled the email from the prefill request;
     * shouldEnableViewsMessage reads it so that re-enabling the form keeps a prefilled email
     * read-only.
     */
    private var isEmailLocked = false

    override fun observeData() {
        // Each click adds a fresh subscription to selectedCountryCode, and the move to the picker
        // happens when that stream emits, in navigateToCountryCode.
        clCountryCode.setOnClickListener { addDisposable(observeCountryCode()) }
        txtTermsAndCondition.setOnClickListener { onTermsClicked() }
        lnrLogin.setOnClickListener { navigateUp() }

        // The checked radio button id is handed to the view model unchanged.
        rdGrpGender.setOnCheckedChangeListener { _, i ->
            mSocialMediaRegistrationViewModel.selectGender(i)
        }
        clGenderPicker.setOnClickListener {
            // The graph id tells the gender screen which back stack entry to scope its view model
            // to, so the pick comes back here through genderSubject in observeGender.
            navigateTo(R.id.action_socialMediaRegistration_to_Gender, bundle = bundleOf("navGraphId" to R.id.social_media_register_nav_graph, "title" to getString(R.string.auth_gender)))
        }
        imgBtnAttach.setOnClickListener { openFilePicker() }
        btnNext.setOnClickListener { onNextClicked() }
        imgBtnBack.setOnClickListener { onBackClicked() }
        // dateSelectedListener is a property initialised at construction, so it already exists
        // when this runs.
        birthDatePicker.setDateSelectedListener(dateSelectedListener)

    }

    private fun onNextClicked() = addDisposable(submitRegistration())

    /**
     * Reads the field texts and checkbox states at the moment of the click; the password fields
     * are not passed. The view model work runs on the io scheduler and results land on the main
     * thread.
     */
    private fun submitRegistration() = mSocialMediaRegistrationViewModel.submitRegistration(
        edtEmail.text.toString(),
        edtFullName.text.toString(),
        edtMobileNumber.text.toString(),
        chkAcceptTerms.isChecked,
        chkSubscribedToNewsletter.isChecked
    )
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> handleRegistrationResponse(data) },{onError(it) })

    /**
     * SUCCESS shows the server message and then starts the automatic login. ERROR_LOCAL_VALIDATION
     * does nothing here because field errors arrive through validationErrors. Any other status
     * shows the placeholder title. A null data, message or placeholder throws at the !! operators.
     */
    private fun handleRegistrationResponse(f: Resource<SocialMediaRegistration>){
        when(f.status){
            ResourceStatus.SUCCESS -> {
                val b = f.data
                showMessage(b?.serverMessage!!)
                addDisposable(autoSocialLogin(b))
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION ->{
                //validation error display already handled
            }
            else -> showMessage(f.placeholder?.title!!)
        }
    }

    /**
     * The credentials carry a null first value plus the country code, mobile number, social id and
     * login type returned by registration; a null result throws at b!!.
     */
    private fun autoSocialLogin(b: SocialMediaRegistration?) = mLoginViewModel.autoLogin(UserCredentials(null, b?.countryCode, b?.mobileNumber, b?.socialId, b!!.loginType))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> onAutoSocialLoginSuccess(data) },{onError(it) })

    /**
     * Same status handling as handleRegistrationResponse, but a success passes its data on to
     * choose the next screen.
     */
    private fun onAutoSocialLoginSuccess(f: Resource<LoginNeededData>) {
        when (f.status) {
            ResourceStatus.SUCCESS -> handleLoginNeeded(f.data!!)
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                //validation error display already handled
            }
            else -> showMessage(f.placeholder?.title!!)
        }
    }

    /**
     * SET_CITY and SET_INTERESTS need both a token and credentials, and throw if either is null.
     * Any other target is ignored here; a code request reaches this screen through
     * codeNeededObservable instead.
     */
    private fun handleLoginNeeded(data: LoginNeededData) {
        when (data.loginTo) {
            NavigationTarget.HOME -> {
                navigateToExplore(data.loginResponse?.getWelcomeMessageIfShown())
            }
            NavigationTarget.SET_CITY -> {
                navigateToSetCity(data.loginResponse?.token!!, data.userCredentials!!)
            }
            NavigationTarget.SET_INTERESTS -> {
                navigateToSetInterests(data.loginResponse?.token!!, data.userCredentials!!)
            }
            else -> Unit
        }
    }

    private fun navigateToExplore(welcomeMessage: String?) {
        // Makes explore the start destination of the current graph. The pop-up rule below then
        // removes loginFragment, inclusive, and everything stacked above it, this screen included,
        // from the back stack.
        findNavController().graph.startDestination = R.id.explore_nav_graph
        val navOptions = NavOptions.Builder()
        navOptions.setPopUpTo(R.id.loginFragment, true)
        navigateTo(
            R.id.explore_nav_graph,
            null,
            navOptions.build(),
            bundleOf("welcomeMessage" to welcomeMessage)
        )
    }

    private fun navigateToSetCity(token: String, credentials: UserCredentials) {
        navigateTo(SocialMediaRegistrationFragmentDirections
            .actionSocialMediaRegistrationToSelectCity(
                SelectCityArguments(SetCityArguments(true, token, false, credentials))
            )
        )
    }

    private fun navigateToSetInterests(token: String, credentials: UserCredentials) {
        navigateTo(SocialMediaRegistrationFragmentDirections
            .actionSocialMediaRegistrationToSetInterests(
                SetInterestsArguments(true, token, false, credentials)
            )
        )
    }

    private fun onTermsClicked() {
        addDisposable(observeTermsUrl())
    }

    /**
     * Opens the URL in onNext. Each tap adds another subscription to termsUrl.
     */
    private fun observeTermsUrl() = mSocialMediaRegistrationViewModel.termsUrl
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> openUrl(data) },{onError(it) })

    private fun openUrl(url: String) {
        IntentHelper.openUrl(requireContext(), url)
    }

    private fun onBackClicked() = navigateUp()

    override fun readArguments(savedInstanceState: Bundle?) {
        // The request in the navigation arguments goes to the registration view model factory, and
        // the prefill in onRegistrationRequest comes from it.
        initRegistrationViewModel(navArgs<SocialMediaRegistrationFragmentArgs>().value)
        initCountryCodeViewModel()
        initGenderViewModel()
        initLoginViewModel()
    }

    private fun initCountryCodeViewModel(){
        // getBackStackEntry throws IllegalArgumentException if the graph is not on the back stack,
        // so this screen must be shown inside social_media_register_nav_graph.
        mCountryCodeViewModel = ViewModelProvider(findNavController().getBackStackEntry(
            R.id.social_media_register_nav_graph),
            CountryCodesViewModelFactory(mContext)).get(CountryCodeViewModel::class.java)
    }
    private fun initGenderViewModel(){
        mGenderSelectionComponentViewModel = ViewModelProvider(findNavController().getBackStackEntry(
            R.id.social_media_register_nav_graph),
            GenderSelectionViewModelFactory(mContext)).get(GenderSelectionComponentViewModel::class.java)
    }
    private fun initLoginViewModel(){
        // Scoped to this fragment. It gets the application context, LoginFrom.FROM_SPLASH and the
        // fragment itself.
        mLoginViewModel = ViewModelProvider(this, LoginViewModelFactory(mContext.applicationContext,
            LoginFrom.FROM_SPLASH,this)).get(LoginViewModel::class.java)
    }
    private fun initRegistrationViewModel(args: SocialMediaRegistrationFragmentArgs) {
        mSocialMediaRegistrationViewModel = ViewModelProvider(this,
            SocialMediaRegistrationViewModelFactory(mContext, args.socialMediaRegistrationRequest))
            .get(SocialMediaRegistrationViewModel::class.java)
    }

    /**
     * Hides the password and confirm fields, which submitRegistration does not read. It also hides
     * progress, adds required markers, caps the birth date at DateUtils.getMaxDate() and sets a
     * light status bar.
     */
    override fun setupToolbar() {
        hidePasswordFields()
        hideProgress()
        clearErrorViews()
        birthDatePicker.maxDate = DateUtils.getMaxDate()
        setStatusBarColor(lightStatusBar = true)
    }


    override fun getLayoutId() = R.layout.fragment_social_media_registration

    override fun restoreState(savedInstanceState: Bundle?) { }


    /**
     * Every stream is subscribed once per call, and the disposables are handed to addDisposable.
     */
    override fun initViews() {
        addDisposable(observeShowErrorState())
        addDisposable(observeMessage())
        addDisposable(observeRegistrationProgress())
        addDisposable(observeRegistrationEnableState())
        addDisposable(observeLoginProgress())
        addDisposable(observeLoginEnableState())
        addDisposable(observeCountryCodeSelection())
        addDisposable(observeGender())
        addDisposable(observeSocialMediaError())
        addDisposable(observePrefillRequest())
        addDisposable(observeCodeNeeded())
        addDisposable(observeBirthDate())
        addDisposable(observeVerificationNeeded())


    }

    private fun observeBirthDate()= mSocialMediaRegistrationViewModel.dateOfBirth
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> setDateOfBirth(data) },{onError(it) })

    /**
     * Non-success results leave the picker unchanged; a success with null data throws.
     */
    private fun setDateOfBirth(f: Resource<Calendar?>) {
        if (f.isSuccess)
            birthDatePicker.selectedValue = f.data!!
    }

    /**
     * Unlike the other streams, this one sets no subscribeOn, so upstream work runs on whatever
     * scheduler the view model's stream already uses.
     */
    private fun observeVerificationNeeded() = mSocialMediaRegistrationViewModel.getMobileVerificationArguments()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> navigateTo(SocialMediaRegistrationFragmentDirections.actionSocialMediaRegistrationToMobileVerification(data)) },{onError(it) })

    private fun observeCodeNeeded()= mLoginViewModel.codeNeededObservable
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> navigateToMobileVerification(data) },{onError(it) })

    /**
     * Starts verification in the LOGIN flow, returning to login_graph. It passes edtPassword's
     * text, which comes from a field setupToolbar has hidden.
     */
    private fun navigateToMobileVerification(a: MobileVerification) {
        navigateTo(SocialMediaRegistrationFragmentDirections
            .actionSocialMediaRegistrationToMobileVerification(
                MobileVerificationArguments(
                    AccountFlow.LOGIN,
                    a.countryCode,
                    a.mobileNumber,
                    a.socialId,
                    edtPassword.text.toString(),
                    R.id.login_graph,
                    a.loginType
                )
            )
        )
    }

    private fun observePrefillRequest() = mSocialMediaRegistrationViewModel.request
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> onRegistrationRequest(data) },{onError(it) })

    /**
     * Only a successful request prefills; email, name and gender are applied in that order.
     */
    private fun onRegistrationRequest(f:Resource<SocialMediaRegistrationRequest>) {
        if (f.isSuccess){
            val request = f.data!!
            setEmail(request.email)
            setFullName(request.fullName)
            updateGender(request.gender)
        }
    }

    /**
     * A non-empty email, for example a prefilled address, is shown, locked and paired with a
     * visible newsletter checkbox. A null or empty one leaves the field editable and hides the
     * checkbox.
     */
    private fun setEmail(s: String?) {
        if (!s.isNullOrEmpty()) {
            edtEmail.setText(s)
            edtEmail.isEnabled = false
            isEmailLocked = true
            chkSubscribedToNewsletter.visibility = View.VISIBLE
        }else{
            edtEmail.isEnabled = true
            isEmailLocked = false
            chkSubscribedToNewsletter.visibility = View.GONE
        }
    }

    /**
     * Null or empty names leave whatever is already in the field.
     */
    private fun setFullName(s: String?) {
        if (!s.isNullOrEmpty()) {
            edtFullName.setText(s)
        }
    }


    private fun observeSocialMediaError() = mSocialMediaRegistrationViewModel.validationErrors
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> showFieldError(data) },{onError(it) })

    /**
     * The pair's second value picks the field and the first is the message. Mobile and birth-date
     * messages pass through formatLocalized with the default locale first. A profile picture
     * message is shown only when non-null, and fields without a branch are ignored.
     */
    private fun showFieldError(m: Pair<String?, ProfileEditField>) {
        when (m.second) {
            ProfileEditField.FULL_NAME -> {
                ViewHelper.setInputError(tlFullName, m.first)
            }
            ProfileEditField.EMAIL -> {
                ViewHelper.setInputError(tlEmail, m.first)
            }
            ProfileEditField.PASSWORD -> {
                ViewHelper.setInputError(tlPassword, m.first)
            }
            ProfileEditField.CONFIRM_PASSWORD -> {
                ViewHelper.setInputError(tlConfirmPassword, m.first)
            }
            ProfileEditField.MOBILE_NUMBER -> {
                ViewHelper.setLayoutError(tlMobileNumber, txtMobileError,m.first?.formatLocalized(mContext, Locale.getDefault()))
            }
            ProfileEditField.TERMS_CONDITION -> {
                ViewHelper.setTextOrHide(txtTermsAndConditionError, m.first)
            }
            ProfileEditField.PROFILE_PIC -> {
                ViewHelper.invokeIfNotNull(m.first){ showMessage(it!!) }
            }
            ProfileEditField.DATE_OF_BIRTH -> {
                ViewHelper.showValidationState(
                    requireContext(),
                    txtDateView,
                    txtDateOfBirthError,
                    m.first?.formatLocalized(mContext, Locale.getDefault()))
            }
            else -> Unit
        }
    }

    /**
     * Fed by progressSubject through observeShowErrorState; toggles layoutError.
     */
    protected fun showError(show: Boolean) {
        setErrorVisibility(layoutError, show)
    }

    private fun observeRegistrationEnableState() = mSocialMediaRegistrationViewModel.shouldEnableViewsObservable
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> shouldEnableViewsMessage(data) },{onError(it) })

    private fun observeLoginEnableState() = mLoginViewModel.sessionSubject
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> shouldEnableViewsMessage(data) },{onError(it) })

    /**
     * Driven by both the registration and the login streams, so the latest emission from either
     * wins. For example, false dims next to 0.5 alpha. True with a locked email still leaves
     * edtEmail disabled.
     */
    private fun shouldEnableViewsMessage(enable: Boolean) {
        imgBtnAttach.isEnabled = enable
        imgBtnDeletedAttached.isEnabled = enable
        edtFullName.isEnabled = enable
        edtEmail.isEnabled = enable && !isEmailLocked
        birthDatePicker.isEnabled = enable
        clGenderPicker.isEnabled = enable
        txtTermsAndCondition.isEnabled = enable
        chkAcceptTerms.isEnabled = enable
        btnNext.isEnabled = enable
        btnNext.alpha = if (enable) 1.0f else 0.5f
        txtLogin.isEnabled = enable
    }

    private fun observeCountryCodeSelection() = mCountryCodeViewModel.mSelectedCountryCode
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> updateCountryCode(data) },{onError(it) })

    /**
     * The view model is updated first so the next submission uses this code; then the flag and
     * phone code are shown.
     */
    private fun updateCountryCode(countryCode: CountryCode){

        mSocialMediaRegistrationViewModel.setSelectedCountryCode(countryCode)
        imgFlag.visibility = View.VISIBLE
        imgFlag.setImageResource(countryCode.flagID)
        txtCountryCode.text = countryCode.phoneCode
    }

    private fun observeGender() = mGenderSelectionComponentViewModel.genderSubject
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> setGender(data) },{onError(it) })

    private fun observeCountryCode() = mSocialMediaRegistrationViewModel.selectedCountryCode
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> navigateToCountryCode(data) },{onError(it) })

    /**
     * Opens the picker with the current selection when the result is a success, otherwise with
     * null.
     */
    private fun navigateToCountryCode(f: Resource<CountryCode?>) {
        navigateTo(SocialMediaRegistrationFragmentDirections
            .actionSocialMediaRegistrationToCountryCode(
                R.id.social_media_register_nav_graph,
                if (f.isSuccess) f.data
                else null
            )
        )
    }

    /**
     * This stream and observeLoginProgress both call showProgress, so the spinner follows
     * whichever emitted last.
     */
    private fun observeRegistrationProgress() = mSocialMediaRegistrationViewModel.loadingObservable
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> showProgress(data) },{onError(it) })

    private fun observeLoginProgress() = mLoginViewModel.stateSubject
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> showProgress(data) },{onError(it) })

    private fun observeMessage()  =   mSocialMediaRegistrationViewModel.messageSubject
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> showMessage(data) },{onError(it) })

    private fun observeShowErrorState() = mSocialMediaRegistrationViewModel.progressSubject
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> showError(data) },{onError(it) })

    /**
     * Passes every argument unchanged to ErrorViewListener's implementation, chosen by the
     * qualified super call.
     */
    override fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        clearValidation: Boolean,
        baseFragment: BaseFragment?
    ) {
        super<ErrorViewListener>.showErrorView(
            context,
            view,
            errorView,
            errorModel,
            clearValidation,
            baseFragment
        )
    }
    /**
     * Uses ErrorViewListener's implementation, chosen by the qualified super call; showError
     * reaches it.
     */
    override fun setErrorVisibility(errorView: View, show: Boolean) {
        super<ErrorViewListener>.setErrorVisibility(errorView, show)
    }

    /**
     * Hides both password inputs and their labels.
     */
    private fun hidePasswordFields(){
        tlPassword.visibility = View.GONE
        tlConfirmPassword.visibility = View.GONE
        txtConfirmPassword.visibility = View.GONE
        txtPassword.visibility=View.GONE
    }

    /**
     * A picker result updates the view model and the label; a null lookup clears the label.
     */
    private fun setGender(g: Lookup?) {
        mSocialMediaRegistrationViewModel.setGender(g)
        txtGender.text = g?.title
    }

    /**
     * Prefill path: only the label changes and the view model is left untouched, and a missing or
     * empty title keeps the current text.
     */
    private fun updateGender(g: Lookup?) {
        if (g != null && !g.title.isNullOrEmpty()) {
            txtGender.text = g.title
        }
    }

    /**
     * Adds required markers to five labels, including the two password labels that setupToolbar
     * hides.
     */
    private fun clearErrorViews() {
        ViewHelper.addRequiredMarker(txtFullName)
        ViewHelper.addRequiredMarker(txtEmailAddress)
        ViewHelper.addRequiredMarker(txtPassword)
        ViewHelper.addRequiredMarker(txtConfirmPassword)
        ViewHelper.addRequiredMarker(txtBirthDate)
    }

    /**
     * Starts a single-selection file pick with this fragment as host and request code 1995.
     */
    private fun openFilePicker() {
        com.ixnonix.filepicker.base.FilePicker(
            this@SocialMediaRegistrationFragment,
            1995,
            selectionMode = com.ixnonix.filepicker.models.SelectionMode.SINGLE
        ).pick(com.ixnonix.filepicker.models.PickType.PICK_FILES)
    }

    /**
     * Only the calendar's Date reaches the view model; the hours, minutes and seconds arguments
     * are ignored.
     */
    private val dateSelectedListener = object : com.ixnonix.datetimepicker.view.listeners.DateSelectedListener {
        override fun onDateSelected(calendar: Calendar, hours: Int, minutes: Int, seconds: Int) {
            mSocialMediaRegistrationViewModel.setDateOfBirth(calendar.time)
        }
    }

}

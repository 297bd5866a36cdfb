/*
 * Drives a six-box one-time-code screen: the boxes are chained by per-box watchers, and the submit
 * button joins their digits and sends them through MobileVerificationViewModel. A successful
 * submit reads the verification type from the same ViewModel. The forget-password type goes
 * straight to verifyCode. Every other type first fetches stored credentials and auto-logs in
 * through LoginViewModel, then either verifies or, for a mobile-number change, opens the profile
 * graph. All Rx work is subscribed on the io scheduler and observed on the main thread, with each
 * Disposable from the setup and submit chains passed to addTo. Both view models are lateinit and
 * created in readArguments, so initViews and the click handlers depend on it having run first.
 */
package sa.lornelio.ui.mobile_verification

import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.util.setStatusBarColor
import app.onboarding.ViewHelper as ViewUtils
import otp.input.OtpDigitWatcher as DigitTextWatcher
import app.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mobile_verification_fragment.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SuccessScreenData
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.AccountFlow as VerificationCodeType
import sa.lornelio.data.models.dto.ApiResponse as VerificationResponse
import sa.lornelio.data.models.profileedit.VerificationCodeType as ErrorType
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.LoginResponse
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R
import java.util.Locale

class MobileVerificationFragment : BaseFragment() {
    /**
     * Not scoped to this fragment but to the owner derived from the navigation arguments in
     * setupViewModel, so any destination using that same owner gets this same instance and its
     * state.
     */
    private lateinit var mobileVerificationViewModel: MobileVerificationViewModel
    /**
     * Scoped to this fragment; supplies autoLogin plus the stateSubject and sessionSubject streams
     * that initViews subscribes to.
     */
    private lateinit var mLoginViewModel: LoginViewModel

    override fun getLayoutId(): Int {
        return R.layout.mobile_verification_fragment
    }

    override fun restoreState(bundle: Bundle?) {
    }

    private fun setupViewModel(args: MobileVerificationFragmentArgs) {
        val arguments = args.arguments
        // Both `!!` throw a NullPointerException when the arguments or their navGraphId are
        // missing, so this screen cannot be opened without them. Because the owner is not this
        // fragment, the ViewModel lives as long as that owner does.
        mobileVerificationViewModel = ViewModelProvider(
            arguments?.navGraphId!!.getBackStackEntry(),
            MobileVerificationViewModelFactory(mContext.applicationContext)
        ).get(MobileVerificationViewModel::class.java)
        // Arguments are set after get, so a ViewModel reused from the shared owner still receives
        // this navigation's arguments.
        mobileVerificationViewModel.setArguments(arguments)
    }

    /**
     * Every observer here reads a lateinit view model, so this must run after readArguments; an
     * earlier call throws UninitializedPropertyAccessException.
     */
    override fun initViews() {
        observeMessages().addTo()
        observeLoadingProgress().addTo()
        observeEnableViews().addTo()
        observeErrorCodes().addTo()
        observeLoginLoading().addTo()
        observeLoginEnableViews().addTo()
    }

    override fun setupToolbar() {
        // The progress indicator is hidden at setup; after that its visibility comes only from the
        // two loading streams subscribed in initViews.
        hideProgress()
        setStatusBarColor(enableDarkTheme = true)
    }

    override fun observeData() {
        // Each tap starts a new subscription, and nothing prevents repeated taps except
        // shouldEnableViews disabling the buttons.
        btnSubmit.setOnClickListener {
            ViewUtils.hideKeyboard(requireContext(), requireView())

            subscribeSubmitCode()
        }

        btnResendCode.setOnClickListener {
            ViewUtils.hideKeyboard(requireContext(), requireView())

            subscribeResendResult()
        }

        imgBtnBack.setOnClickListener {
            ViewUtils.hideKeyboard(requireContext(), requireView())
            navigateUp()
        }

        setupDigitViews()
    }

    override fun readArguments(bundle: Bundle?) {
        // The verification ViewModel is built first from this fragment's navigation args, then the
        // login ViewModel; both must exist before initViews subscribes to their streams.
        setupViewModel(navArgs<MobileVerificationFragmentArgs>().value)
        initLoginViewModel()
    }

    /**
     * Setup Views
     */
    private fun setupDigitViews() {
        // Focus starts in the first box so typing begins at the head of the chain the watchers
        // below build.
        edtFirstDigit.requestFocus()
        ViewUtils.setupTextInputs(requireContext())
        // Each watcher gets the box it watches, the previous box and the next box. The first box
        // has no previous and the sixth no next, so the chain runs from edtFirstDigit to
        // edtSixthDigit in order.
        attachFirstDigitWatcher()
        attachSecondDigitWatcher()
        attachThirdDigitWatcher()
        attachFourthDigitWatcher()
        attachFifthDigitWatcher()
        attachSixthDigitWatcher()
    }

    private fun attachFirstDigitWatcher() {
        val firstTextBox = edtFirstDigit
        val nextTextBox = edtSecondDigit
        val backTextBox: EditText? = null

        firstTextBox
            .addWatcher(DigitTextWatcher(edtFirstDigit, backTextBox, nextTextBox))
    }

    private fun attachSecondDigitWatcher() {
        val firstTextBox = edtSecondDigit
        val nextTextBox = edtThirdDigit
        val backTextBox = edtFirstDigit

        firstTextBox
            .addWatcher(DigitTextWatcher(edtSecondDigit, backTextBox, nextTextBox))
    }

    private fun attachThirdDigitWatcher() {
        val firstTextBox = edtThirdDigit
        val nextTextBox = edtFourthDigit
        val backTextBox = edtSecondDigit

        firstTextBox
            .addWatcher(DigitTextWatcher(edtThirdDigit, backTextBox, nextTextBox))
    }

    private fun attachFourthDigitWatcher() {
        val firstTextBox = edtFourthDigit
        val nextTextBox = edtFifthDigit
        val backTextBox = edtThirdDigit

        firstTextBox
            .addWatcher(DigitTextWatcher(edtFourthDigit, backTextBox, nextTextBox))
    }

    private fun attachFifthDigitWatcher() {
        val firstTextBox = edtFifthDigit
        val nextTextBox = edtSixthDigit
        val backTextBox = edtFourthDigit

        firstTextBox
            .addWatcher(DigitTextWatcher(edtFifthDigit, backTextBox, nextTextBox))
    }

    private fun attachSixthDigitWatcher() {
        val firstTextBox = edtSixthDigit
        val nextTextBox: EditText? = null
        val backTextBox = edtFifthDigit

        firstTextBox
            .addWatcher(DigitTextWatcher(edtSixthDigit, backTextBox, nextTextBox))
    }

    /**
     * A null receiver makes this a no-op, so a missing box is skipped rather than throwing.
     */
    private fun EditText?.addWatcher(textWatcher: DigitTextWatcher?) {
        this?.addTextChangedListener(textWatcher)
    }

    /**
     * Both buttons always share one state. Two streams call this, the verification ViewModel's
     * enable flag and the login sessionSubject, so the latest emission from either decides.
     */
    private fun shouldEnableViews(enabled: Boolean) {
        ViewUtils.setButtonEnabled(btnResendCode, enabled)
        ViewUtils.setButtonEnabled(btnSubmit, enabled)
    }

    /**
     * Error Resolver
     */
    private fun handleErrorCodes(it: Pair<Int, ErrorType>) {
        // Error codes are observed but not acted on in this screen.
    }

    /**
     * Runs after auto-login. On SUCCESS with CHANGE_MOBILE_NUMBER, it shows the code as a message
     * and opens the profile graph without calling verifyCode. On SUCCESS with any other type, it
     * verifies with the returned login response. On any non-success, it still verifies, with a
     * null login response but the same credentials.
     */
    private fun handleLoginResponse(
        loginResponse: Resource<LoginNeededData>,
        verificationCode: String,
        loginCredentials: UserCredentials,
        verificationType: VerificationCodeType
    ) {
        when (loginResponse.status) {
            ResourceStatus.SUCCESS -> {
                when (verificationType) {
                    VerificationCodeType.CHANGE_MOBILE_NUMBER -> {
                        showMessage(verificationCode)
                        /**
                         * Navigate to profile
                         */
                        navigateToProfile()
                    }
                    else -> {
                        sendVerificationCode(
                            verificationCode,
                            loginResponse.data?.loginResponse,
                            loginCredentials
                        )
                    }
                }
            }
            else -> sendVerificationCode(verificationCode, null, loginCredentials)
        }
    }

    /**
     * Handles resend results: it only shows a message and never navigates.
     */
    private fun handleVerificationResponse(result: Resource<VerificationResponse<TextResource>>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                // The `!!` throws if a SUCCESS has no verificationCode; the error branch likewise
                // throws when there is no placeholder title.
                showMessage(result.data?.verificationCode!!)
            }
            else -> showMessage(result.placeholder?.title!!)
        }
    }

    /**
     * Only SUCCESS continues the flow. Every other listed status just shows a message, and
     * statuses reaching the final else are ignored.
     */
    private fun handleSubmitResult(submitCodeResponse: Resource<VerificationResponse<TextResource>>) {
        when (submitCodeResponse.status) {
            ResourceStatus.SUCCESS -> {
                // The server's verificationCode text is formatted with the context and default
                // locale, and that string becomes the verified code handed on to verifyCode or
                // auto-login. Both `!!` mean a SUCCESS without it throws.
                requestVerificationType(
                    submitCodeResponse.data?.verificationCode!!.format(mContext, Locale.getDefault())!!
                ).addTo()
            }
            // Only this branch formats the placeholder title. NOT_AUTHORIZED passes the title
            // unformatted and possibly null, while the next three branches require a non-null
            // title.
            ResourceStatus.ERROR_LOCAL_VALIDATION -> showMessage(submitCodeResponse.placeholder?.title?.format(
                requireContext(), Locale.getDefault()))
            ResourceStatus.NOT_AUTHORIZED -> showMessage(submitCodeResponse.placeholder?.title)
            ResourceStatus.NO_DATA -> showMessage(submitCodeResponse.placeholder!!.title!!)
            ResourceStatus.ERROR -> showMessage(submitCodeResponse.placeholder!!.title!!)
            ResourceStatus.NO_NETWORK -> showMessage(submitCodeResponse.placeholder!!.title!!)
            // For a SERVER_ERROR whose body status is 14 or 12, the server's own message is shown;
            // any other status, or a missing body, falls back to the placeholder title.
            ResourceStatus.SERVER_ERROR -> when {
                submitCodeResponse.data?.status == 14
                    || submitCodeResponse.data?.status == 12 -> {
                    showMessage(submitCodeResponse.data?.serverMessage)
                }
                else -> showMessage(submitCodeResponse.placeholder!!.title!!)
            }
            else -> {}
        }
    }

    /**
     * Each value the verification-type stream emits is routed, with the same code, to
     * handleVerificationType, so a stream that emits twice runs the rest of the flow twice.
     */
    private fun requestVerificationType(verifiedCode: String): Disposable {
        return mobileVerificationViewModel.verificationType
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleVerificationType(it, verifiedCode)
            }, this::onError)
    }

    private fun handleVerificationType(verificationType: VerificationCodeType, verifiedCode: String) {
        when (verificationType) {
            // Skips credentials and auto-login entirely and calls verifyCode with no login data.
            VerificationCodeType.FORGET_PASSWORD -> sendVerificationCode(verifiedCode).addTo()
            else -> requestCredentials(verifiedCode, verificationType).addTo()
        }
    }

    /**
     * Each emitted credentials value starts its own auto-login with the same code and type.
     */
    private fun requestCredentials(verifiedCode: String, verificationType: VerificationCodeType): Disposable {
        return mobileVerificationViewModel.credentials
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                requestCredentialsResult(it, verifiedCode, verificationType)
            }, {
                onError(it)
            })
    }

    private fun requestCredentialsResult(
        credentials: UserCredentials,
        verifiedCode: String,
        verificationType: VerificationCodeType
    ) {
        autoLogin(credentials, verifiedCode, verificationType).addTo()
    }

    private fun autoLogin(
        credentials: UserCredentials,
        verifiedCode: String,
        verificationType: VerificationCodeType
    ): Disposable {
        // While this runs, the fragment-scoped LoginViewModel's stateSubject feeds showProgress
        // and its sessionSubject feeds shouldEnableViews, as subscribed in initViews.
        return mLoginViewModel.autoLogin(credentials)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleLoginResponse(it, verifiedCode, credentials, verificationType)
            }, {
                onError(it)
            })
    }

    /**
     * Navigate To Success Screen
     */
    private fun navigateToSuccess(successData: SuccessScreenData) {
        // Whatever verifyCode emits is passed unchanged to the success bottom sheet as its
        // navigation argument.
        navigateToDirections(MobileVerificationFragmentDirections.actionToSuccessBottomSheet(successData))
    }

    private fun submitVerificationCode(): Disposable {
        // The array order sets the order in which the six boxes' contents reach concatDigits.
        val arrayOfEditText = arrayOf(edtFirstDigit,
            edtSecondDigit,
            edtThirdDigit,
            edtFourthDigit,
            edtFifthDigit,
            edtSixthDigit)
        val concatenatedCode = DigitTextWatcher.concatDigits(*arrayOfEditText)
        // The joined string goes to submitCode as is; its result is handled by handleSubmitResult
        // on the main thread.
        return mobileVerificationViewModel.submitCode(concatenatedCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleSubmitResult(it)
            }, this::onError)
    }

    private fun resendVerificationCode(): Disposable {
        // The result is shown through handleVerificationResponse; stream errors go to onError.
        return mobileVerificationViewModel.resendCode()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleVerificationResponse(it)
            }, this::onError)
    }

    /**
     * The defaults let the forget-password path pass only the code. The auto-login paths pass
     * credentials and, after a successful login, its response. Each emission opens the success
     * sheet.
     */
    private fun sendVerificationCode(
        verifiedCode: String,
        loginResponse: LoginResponse? = null,
        loginCredentials: UserCredentials? = null
    ): Disposable {
        return mobileVerificationViewModel.verifyCode(verifiedCode, loginResponse, loginCredentials)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                navigateToSuccess(it)
            }, this::onError)
    }

    private fun subscribeSubmitCode() {
        submitVerificationCode().addTo()
    }

    private fun subscribeResendResult() {
        resendVerificationCode().addTo()
    }

    /**
     * Observe Loading Progress
     */
    private fun observeLoadingProgress() =
        mobileVerificationViewModel.observeLoadingProgress()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)

    /**
     * Uses the same showProgress as the verification loading stream, so either stream can show or
     * hide the single indicator.
     */
    private fun observeLoginLoading() =
        mLoginViewModel.stateSubject
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)

    /**
     * Feeds the same two-button toggle as observeEnableViews, so login session changes also enable
     * or disable submit and resend.
     */
    private fun observeLoginEnableViews() =
        mLoginViewModel.sessionSubject
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViews, this::onError)

    /**
     * Observe views enabled state.
     */
    private fun observeEnableViews() =
        mobileVerificationViewModel.observeEnableViews()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shouldEnableViews, this::onError)

    /**
     * Observe errors state.
     */
    private fun observeErrorCodes() =
        mobileVerificationViewModel.observeErrorCodes()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleErrorCodes(it)
            }, this::onError)

    /**
     * Observe messages state.
     */
    private fun observeMessages() =
        mobileVerificationViewModel.observeMessages()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage, this::onError)

    /**
     * Unlike the verification ViewModel, this one is keyed to the fragment itself; the factory
     * also receives LoginFrom.FROM_MOBILE_VERIFICATION and this fragment.
     */
    private fun initLoginViewModel() {
        mLoginViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(mContext.applicationContext, LoginFrom.FROM_MOBILE_VERIFICATION, this)
        ).get(LoginViewModel::class.java)
    }

    private fun navigateToProfile() {
        // The current graph's start destination is switched to explore_nav_graph before
        // navigating, which changes what that graph treats as its start from then on.
        val navGraph = findNavController().graph
        navGraph.setStartDestination(R.id.explore_nav_graph)

        // popUpTo profile_nav_graph inclusive removes any profile_nav_graph entry already on the
        // back stack before the new one is pushed, so only one copy remains.
        val build = NavOptions.Builder()
            .setPopUpTo(R.id.profile_nav_graph, true)
            .build()
        navigateToId(R.id.profile_nav_graph, null, build)
    }
}

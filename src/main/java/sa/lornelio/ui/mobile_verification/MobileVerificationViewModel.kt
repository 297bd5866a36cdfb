/*
 * Runs the SMS-code step of a mobile number check. A submitted code is checked locally, then sent
 * through the repository, either as a forgot-password check or as a verify-and-change-mobile call
 * depending on the stored arguments; a resend call is offered as well. Each network path calls
 * markSessionValid and shows the main progress on subscribe, then hides the progress and calls
 * markSessionExpired when it ends. All outcomes, errors included, are turned into a Resource.
 * setArguments must run first, because most paths force its country code and mobile number.
 */
package sa.lornelio.ui.mobile_verification

import android.content.Context
import app.base.BaseViewModel
import app.util.ValidationUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.OnboardingStep
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.SuccessScreenData
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.login.LoginResponse
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.profileedit.VerificationCodeType
import sa.talviro.ids.R

class MobileVerificationViewModel(mContext: Context, private val mMobileVerificationRepository: MobileVerificationRepository) : BaseViewModel() {
    /**
     * Set by setArguments and read by every request and builder. While it is null, any path that
     * forces countryCode, mobileNumber, starterScreen or loginType throws a NullPointerException
     * at the moment it is called.
     */
    private var arguments: MobileVerificationArguments? = null
    /**
     * Holds the last code that passed the local check in submitCode. buildSuccessScreenData reads
     * it, so calling that builder before any code is accepted throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSmsCode: String
    /**
     * Each submit emits a pair: the enterVerificationCode string when ValidationUtils rejects the
     * code, or null when it passes, so listeners can both show and clear the field error. As a
     * PublishSubject, it replays nothing to late subscribers.
     */
    private val messageSubject2 = PublishSubject.create<Pair<Int?, VerificationCodeType>>()

    fun setArguments(arguments: MobileVerificationArguments?) {
        this.arguments = arguments
    }

    /**
     * When the code is rejected, returns a local validation error without any network call.
     * Otherwise it stores the code in mSmsCode and routes on starterScreen: FORGET_PASSWORD goes
     * to verifySmsCode, while any other flow or null arguments go to verifyAndChangeMobile.
     */
    fun submitCode(code: String?): Single<Resource<ApiResponse<TextResource>>> {
        // isCodeInvalid is true here when ValidationUtils accepts the code, so this branch is the
        // one that sends it.
        return if (isCodeInvalid(code)) {
            mSmsCode = code!!
            if (arguments?.starterScreen == AccountFlow.FORGET_PASSWORD)
                verifyForgotPasswordCode(code)
            else
                verifyCode(code)
        } else Single.just(
                Resource.LocalValidationError(Placeholder.NoResults(TextResource(R.string.enterVerificationCode)))
        )
    }

    private fun isCodeInvalid(code: String?): Boolean {
        return !validateCode(code)
    }

    /**
     * Returns true when ValidationUtils flags the code as invalid and false otherwise. It emits
     * the matching message on messageSubject2 before returning.
     */
    private fun validateCode(code: String?): Boolean {
        return when {
            ValidationUtils.isInvalidCode(code) -> {
                messageSubject2.onNext(Pair(R.string.enterVerificationCode, VerificationCodeType.VERIFICATION_CCDE))
                true
            }
            else                                -> {
                messageSubject2.onNext(Pair(null, VerificationCodeType.VERIFICATION_CCDE))
                false
            }
        }
    }

    private fun verifyCode(code: String?): Single<Resource<ApiResponse<TextResource>>> {
        // Runs at call time, before the new request is built under the same MOBILE_VERIFICATION
        // tag.
        mMobileVerificationRepository.cancelRequests("MOBILE_VERIFICATION")
        return mMobileVerificationRepository
                .verifyAndChangeMobile("MOBILE_VERIFICATION", code!!, arguments?.countryCode!!, arguments?.mobileNumber!!,
                        arguments?.oldMobileNumber, arguments?.oldCountryCode, arguments?.token)
                .doOnSubscribe {
                    // Runs on each subscription, so the progress appears only when the screen
                    // subscribes, not when this method is called.
                    showLoading()
                }.map {
                    mapVerifyResult(it)
                }
                .doOnSuccess {
                    hideLoadingAndReset()
                }
                .doOnError {
                    // Also sees exceptions thrown inside map. onErrorReturn then converts every
                    // error, so subscribers only ever receive onSuccess.
                    hideLoading()
                }
                .onErrorReturn {
                    // mapError hides the progress and calls markSessionExpired a second time, then
                    // yields the generic ServerError placeholder.
                    mapError(it)
                }
    }

    private fun verifyForgotPasswordCode(code: String?): Single<Resource<ApiResponse<TextResource>>> {
        // Shares the MOBILE_VERIFICATION tag with verifyCode.
        mMobileVerificationRepository.cancelRequests("MOBILE_VERIFICATION")
        return mMobileVerificationRepository
                .verifySmsCode("MOBILE_VERIFICATION", code!!, arguments?.countryCode!!, arguments?.mobileNumber!!)
                .doOnSubscribe {
                    showLoading()
                }.map {
                    mapVerifyResult(it)
                }.doOnSuccess {
                    hideLoadingAndReset()
                }.doOnError {
                    hideLoading()
                }.onErrorReturn {
                    mapError(it)
                }
    }

    /**
     * Single.just captures starterScreen at call time, so a later setArguments does not change an
     * already returned Single.
     */
    fun getStarterScreen(): Single<AccountFlow?> {
        return Single.just(arguments?.starterScreen)
    }

    /**
     * Forces loginType, so missing arguments or a null login type throw at call time rather than
     * inside the Single. The other fields may be null.
     */
    fun getUserCredentials(): Single<UserCredentials> {
        return Single.just(
                UserCredentials(
                        password = arguments?.password,
                        countryCode = arguments?.countryCode,
                        mobileNumber = arguments?.mobileNumber,
                        socialId = arguments?.socialId,
                        loginType = arguments?.loginType!!
                )
        )
    }

    fun getMessageSubject2(): PublishSubject<Pair<Int?, VerificationCodeType>> {
        return messageSubject2
    }

    private fun showLoading() {
        markSessionValid()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun hideLoading() {
        markSessionExpired()
        showProgress(false, ProgressType.MAIN_PROGRESS)
    }

    /**
     * Has the same effect as hideLoading, with its two steps in the opposite order.
     */
    private fun hideLoadingAndReset() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
    }

    fun retryResend(): Single<Resource<ApiResponse<TextResource>>> {
        return resendCode()
    }

    /**
     * Uses a RESEND_CODE tag, kept apart from the MOBILE_VERIFICATION tag used by the verify
     * paths.
     */
    private fun resendCode(): Single<Resource<ApiResponse<TextResource>>> {
        mMobileVerificationRepository.cancelRequests("RESEND_CODE")
        return mMobileVerificationRepository
                .sendVerificationCode("RESEND_CODE", arguments?.countryCode!!, arguments?.mobileNumber!!, arguments?.token)
                .doOnSubscribe {
                    showLoading()
                }.map {
                    mapResendResult(it)
                }.doOnSuccess {
                    hideLoadingAndReset()
                }.doOnError {
                    hideLoading()
                }.onErrorReturn {
                    mapResendError(it)
                }
    }

    /**
     * Unlike mapVerifyResult, this has no NOT_AUTHORIZED branch, so an unauthorized resend falls
     * through to the generic ServerError result.
     */
    private fun mapResendResult(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        val finalResult = when (resolveState(resource)) {
            ResourceStatus.VALID         -> handleResendResponse(resource)
            ResourceStatus.NO_NETWORK    -> networkErrorResult()
            ResourceStatus.SERVER_ERROR  -> resolveApiResponse(resource.data)
            else                         -> genericErrorResult()
        }
        return finalResult
    }

    /**
     * A VALID state with null data still counts as a failure and yields the generic error.
     */
    private fun handleVerifyResponse(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        val finalResult = if (resource.data != null) verifySuccessResult(resource)
        else genericErrorResult()
        return finalResult
    }

    private fun verifySuccessResult(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        // REGISTER and LOGIN get the account-created text. FORGET_PASSWORD, any other flow and
        // null arguments get txt_verify.
        val text: TextResource = when (arguments?.starterScreen) {
            AccountFlow.REGISTER,
            AccountFlow.LOGIN               -> {
                TextResource(R.string.accountSuccessfullyCreated)
            }
            else                            -> {
                TextResource(R.string.txt_verify)
            }
        }

        return Resource.Success(ApiResponse(text))
    }

    private fun handleResendResponse(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        val finalResult = if (resource.data != null) resendSuccessResult(resource)
        else genericErrorResult()
        return finalResult
    }

    /**
     * Prefers the server's own message and falls back to codeResendSuccessfully when that message
     * is null or empty.
     */
    private fun resendSuccessResult(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        val message = resource.data?.serverMessage
        return Resource.Success(
                ApiResponse(
                        data =
                        if (message.isNullOrEmpty()) TextResource(R.string.codeResendSuccessfully)
                        else TextResource(resource.data?.serverMessage!!)
                )
        )
    }

    private fun genericErrorResult(): Resource.Error<ApiResponse<TextResource>> {
        return Resource.Error(placeholder = Placeholder.ServerError())
    }

    private fun networkErrorResult(): Resource.NoNetwork<ApiResponse<TextResource>> {
        return Resource.NoNetwork(placeholder = Placeholder.Offline())
    }

    /**
     * Used for SERVER_ERROR. It keeps the response as data and builds the placeholder from
     * serverMessage when that is non-empty, or a default ServerError otherwise. Null data gives
     * the generic error.
     */
    private fun resolveApiResponse(data: ApiResponse<*>?): Resource<ApiResponse<TextResource>> {
        return if (data != null)
            if (data.serverMessage.isNullOrEmpty()) Resource.ServerFailure(
                    data as ApiResponse<TextResource>,
                    Placeholder.ServerError()
            )
            else Resource.ServerFailure(
                    data as ApiResponse<TextResource>,
                    Placeholder.ServerError(TextResource(data.serverMessage))
            )
        else genericErrorResult()
    }

    /**
     * Needs arguments with starterScreen, countryCode and mobileNumber, plus an accepted code in
     * mSmsCode. Any of these that is missing throws at call time, not inside the Single.
     */
    fun buildSuccessScreenData(
            message: String,
            requesResponse: LoginResponse?,
            credentials: UserCredentials?
    ): Single<SuccessScreenData> {
        var user = credentials
        // Null credentials stay null. Otherwise only the welcome message is replaced, and it
        // becomes null when there is no login response.
        user = user?.copy(
                userWelcomeMessage = requesResponse?.getWelcomeMessageOfResponse()
        )
        // The checks run in order. A null response goes to Login. hasCity false goes to Set_City,
        // even when interests are also false. Then hasInterests false goes to Set_Interests, and
        // Home needs both flags true. For example, hasCity true with hasInterests null matches no
        // earlier case and lands on Login.
        val destination = when {
            requesResponse == null                 -> OnboardingStep.Login
            requesResponse.hasCity == false        -> OnboardingStep.Set_City
            requesResponse.hasInterests == false   -> OnboardingStep.Set_Interests
            requesResponse.hasCity == true
                    && requesResponse.hasInterests == true -> OnboardingStep.Home
            else                                   -> OnboardingStep.Login
        }
        val token = requesResponse?.token
        return Single.just(
                SuccessScreenData(
                        starterScreen = arguments?.starterScreen!!,
                        countryCode = arguments?.countryCode!!,
                        mobileNumber = arguments?.mobileNumber!!,
                        smsCode = mSmsCode,
                        message = message,
                        mobileVerificationAutoLoginDestination = destination,
                        token = token,
                        userCredentials = user
                )
        )
    }

    /**
     * Prints the stack trace, hides the progress, calls markSessionExpired and returns the generic
     * error, as mapError does. This runs after doOnError has already called hideLoading.
     */
    private fun mapResendError(e: Throwable?): Resource<ApiResponse<TextResource>> {
        e?.printStackTrace()
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
        return genericErrorResult()
    }

    private fun mapError(e: Throwable?): Resource<ApiResponse<TextResource>> {
        e?.printStackTrace()
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
        return genericErrorResult()
    }

    /**
     * Maps the repository state as follows: VALID becomes the flow-dependent success text,
     * NO_NETWORK the Offline placeholder, SERVER_ERROR the server's message, NOT_AUTHORIZED an
     * Unauthorized result, and anything else the generic ServerError.
     */
    private fun mapVerifyResult(resource: Resource<ApiResponse<*>>): Resource<ApiResponse<TextResource>> {
        val finalResult = when (resolveState(resource)) {
            ResourceStatus.VALID          -> handleVerifyResponse(resource)
            ResourceStatus.NO_NETWORK     -> networkErrorResult()
            ResourceStatus.SERVER_ERROR   -> resolveApiResponse(resource.data)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            else                          -> genericErrorResult()
        }
        return finalResult
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the repository's tracked requests once the ViewModel is cleared.
        mMobileVerificationRepository.cancelAll()
    }
}

/**
 * The flow that opened the verification; the arguments must be set.
 */
val MobileVerificationViewModel.verificationType: Single<AccountFlow> get() = getStarterScreen().map { it!! }

/**
 * Evaluated on every access, so each read builds a new Single and forces loginType again.
 */
val MobileVerificationViewModel.credentials get() = getUserCredentials()

/**
 * Cancels any earlier RESEND_CODE request as soon as it is called. The new request and the
 * progress start only when the result is subscribed to.
 */
fun MobileVerificationViewModel.resendCode() = retryResend()

/**
 * Builds the success sheet's data from the verified result and the auto-login's outcome.
 */
fun MobileVerificationViewModel.verifyCode(
    message: String,
    loginResponse: LoginResponse?,
    credentials: UserCredentials?
) = buildSuccessScreenData(message, loginResponse, credentials)

fun MobileVerificationViewModel.observeLoadingProgress() = stateSubject

fun MobileVerificationViewModel.observeEnableViews() = sessionSubject

fun MobileVerificationViewModel.observeMessages() = messageSubject

/**
 * The validation messages that carry a string resource.
 */
fun MobileVerificationViewModel.observeErrorCodes() =
    getMessageSubject2().filter { it.first != null }.map { Pair(it.first!!, it.second) }

/**
 * The text a verification answer carries.
 */
val <T> ApiResponse<T>.verificationCode get() = data

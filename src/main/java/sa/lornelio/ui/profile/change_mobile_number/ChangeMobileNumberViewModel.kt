/*
 * Keeps the country code and number typed for a new mobile number, checks them, and submits the
 * change through the repository as a Single of Resource. Each check pushes either an error string
 * id or null for the mobile field into mobileErrors. sendRequest shows full-screen progress and
 * calls clearMessages when subscribed, then maps the repository result to success, offline, server
 * failure, unauthorized or generic error. updateCountryCode and updateMobileNumber must run before
 * submitting or asking for verification arguments, or those come back as errors.
 */
package sa.lornelio.ui.profile.change_mobile_number

import android.content.Context
import app.base.FileDataHolder
import app.util.ValidationUtils
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.change_mobile_number.ChangeMobileNumberRequest
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.profileedit.MobileNumberOption
import sa.talviro.ids.R

/**
 * oldPhoneNumber and oldPhoneCode hold the current number and code. They block resubmitting the
 * same number and decide what checkOldPhone returns.
 */
class ChangeMobileNumberViewModel(
    mContext: Context, private val changeMobileNumberRepository: ChangeMobileNumberRepository,
    private val oldPhoneNumber : String? , private val oldPhoneCode : String?
) : FileDataHolder(
    mContext
) {

    private var selectedCountryCode: CountryCode? = null
    private var mobileNumber: String? = null
    /**
     * A PublishSubject does not replay, so only observers subscribed when a check runs get its
     * error, or the null that clears it.
     */
    val mobileErrors: PublishSubject<Pair<Int?, MobileNumberOption>> = PublishSubject.create()


    /**
     * The result is a Success even when no code has been picked yet, in which case its data is
     * null.
     */
    val countryCodeResult: Single<Resource<CountryCode>>
        get() = Single.just<Resource<CountryCode>>(
            Resource.Success(
                selectedCountryCode
            )
        )

    val mobileVerificationArguments: Single<Resource<MobileVerificationArguments>>
        get() {
            val credentials = changeMobileNumberRepository.credentials
            // All three values must be present, otherwise the Single carries an Error and no
            // arguments are built.
            if (credentials != null && selectedCountryCode != null && mobileNumber != null) {
                val args = MobileVerificationArguments(
                    AccountFlow.CHANGE_MOBILE_NUMBER,
                    selectedCountryCode!!.phoneCode!!,
                    mobileNumber!!,
                    credentials.socialId,
                    credentials.password,
                    R.id.profile_nav_graph,
                    credentials.loginType,
                    oldPhoneCode,
                    oldPhoneNumber,
                    changeMobileNumberRepository.authToken
                )
                return Single.just<Resource<MobileVerificationArguments>>(
                    Resource.Success(args)
                )
            }
            return Single.just<Resource<MobileVerificationArguments>>(
                Resource.Error<MobileVerificationArguments>()
            )
        }


    /**
     * Every read runs the full validation again and emits to mobileErrors, so reading it has a
     * visible side effect.
     */
    private val isMobileNumberValid: Boolean
        get() = isValidMobileNumber(
            mobileNumber
        )

    /**
     * Built fresh on each read, so the request holds whatever code and number are set at that
     * moment. Either one can be null.
     */
    private val request: ChangeMobileNumberRequest
        get() {

            return ChangeMobileNumberRequest(
                selectedCountryCode?.phoneCode,
                mobileNumber
            )
        }

    fun changeMobileNumber(): Single<Resource<ApiResponse>> {
        // A number that fails the check returns LocalValidationError right away without touching
        // the network. The field error has already been emitted by then.
        return if (isMobileNumberValid) {
            sendRequest(request)
        } else Single.just<Resource<ApiResponse>>(
            Resource.LocalValidationError<ApiResponse>()
        )
    }

    fun updateMobileNumber(mobileNumber: String) {
        this.mobileNumber = mobileNumber
    }

    fun updateCountryCode(cCPCountryCode: CountryCode) {
        selectedCountryCode = cCPCountryCode
    }

    private fun onRequestStart() {
        clearMessages()
        showProgress(
            true,
            ProgressType.FULL_PROGRESS
        )
    }

    private fun onRequestSuccess() {
        showProgress(
            false,
            ProgressType.FULL_PROGRESS
        )
        resetMessages()
    }

    private fun onRequestError() {
        resetMessages()
        showProgress(false, ProgressType.FULL_PROGRESS)

    }

    /**
     * Keeps only the response body, so status and placeholder information from the repository is
     * dropped.
     */
    private fun toSuccess(resource: Resource<ApiResponse>): Resource<ApiResponse> {
        return Resource.Success(resource.data)
    }

    private val networkError: Resource<ApiResponse>
        get() = Resource.NoNetwork(placeholder = Placeholder.Offline())

    private val genericError: Resource<ApiResponse>
        get() = Resource.Error(placeholder = Placeholder.ServerError())

    private fun handleValidResult(resource: Resource<ApiResponse>): Resource<ApiResponse> {
        // A valid status with no body is still treated as a server error.
        return if (resource.data == null) {
            genericError
        } else {
            toSuccess(
                resource
            )
        }
    }

    private fun handleServerError(resource: Resource<ApiResponse>?): Resource<ApiResponse> {

        if (resource == null) {
            return genericError
        }
        val body = resource.data
        // Status 15 from the server counts as a successful change
        if (body != null && body.status == 15) {
            return toSuccess(
                resource
            )
        }
        // An empty or missing server message gives the default ServerError placeholder. Otherwise
        // the message text is shown, for example a body with status 3 and message "x" gives
        // ServerFailure showing "x".
        return when {
            body?.serverMessage.isNullOrEmpty() -> Resource.ServerFailure(
                placeholder = Placeholder.ServerError()
            )
            else -> Resource.ServerFailure(
                placeholder = Placeholder.ServerError(
                    TextResource(body?.serverMessage)
                )
            )
        }
    }

    private fun handleResult(resource: Resource<ApiResponse>): Resource<ApiResponse> {

        // resolveState comes from FileDataHolder, and any status not listed below falls through to
        // genericError.
        val state: ResourceStatus = resolveState(resource)
        return when (state) {
            ResourceStatus.VALID -> {
                handleValidResult(
                    resource
                )
            }
            ResourceStatus.NO_NETWORK -> {
                networkError
            }
            ResourceStatus.SERVER_ERROR -> {
                handleServerError(
                    resource
                )
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                Resource.Unauthorized<ApiResponse>(placeholder = Placeholder.NotAuthorized())
            }
            else -> {
                genericError
            }
        }
    }

    /**
     * Runs through onErrorReturn, so a thrown error reaches the subscriber as a generic error
     * Resource, not as an Rx error.
     */
    private fun handleError(error: Throwable?): Resource<ApiResponse> {
        error?.printStackTrace()
        showProgress(
            false,
            ProgressType.FULL_PROGRESS
        )
        resetMessages()
        return genericError
    }

    private fun sendRequest(request: ChangeMobileNumberRequest): Single<Resource<ApiResponse>> {
        // Cancels whatever the repository has in flight before starting a new request, so a
        // repeated submit replaces the earlier one.
        changeMobileNumberRepository.cancelAll()
        return changeMobileNumberRepository.changeMobileNumber(
            request,
            "CHANGE_MOBILE_NUMBER"
        )
            .doOnSubscribe {
                onRequestStart()
            }.map { result ->
                handleResult(result)
            }.doOnSuccess {
                onRequestSuccess()
            }.doOnError {
                onRequestError()
            }.onErrorReturn { error ->
                handleError(error)
            }
    }

    /**
     * The checks run in order and only the first failure is reported. Blank gives mandatoryField,
     * a malformed number gives pleaseEnterValidNumber, and an unchanged number gives
     * newPhoneSameAsOldPhone. For example, old "500" with "+966" against new " 500 " with "+966"
     * matches once trimmed, so it is rejected.
     */
    private fun isValidMobileNumber(mobileNumber: String?): Boolean {
        var isMobileNumberValid = false
        if (!ValidationUtils.isNotBlank(mobileNumber)) {
            mobileErrors.onNext(Pair(R.string.mandatoryField, MobileNumberOption.MOBILE_NUMBER))
        } else if (!ValidationUtils.isValidPhone(mobileNumber!!)) {
            mobileErrors.onNext(Pair(R.string.pleaseEnterValidNumber, MobileNumberOption.MOBILE_NUMBER))
        } else if (ValidationUtils.isNotBlank(oldPhoneNumber)
            && ValidationUtils.isNotBlank(oldPhoneCode)
            && oldPhoneNumber?.trim() == mobileNumber?.trim()
            && selectedCountryCode?.phoneCode?.trim() == oldPhoneCode?.trim()
        ) {
            mobileErrors.onNext(Pair(R.string.newPhoneSameAsOldPhone, MobileNumberOption.MOBILE_NUMBER))
        } else {
            mobileErrors.onNext(Pair(null, MobileNumberOption.MOBILE_NUMBER))
            isMobileNumberValid = true
        }
        return isMobileNumberValid
    }

    // The views are disabled while a request runs and enabled again when it ends.
    private fun clearMessages() = markSessionValid()
    private fun resetMessages() = markSessionExpired()

    /**
     * Returns false only when both old values are blank. If only the number or only the code is
     * present, it returns true.
     */
    fun checkOldPhone(): Single<Boolean> {
        return when {
            oldPhoneNumber.isNullOrBlank() && oldPhoneCode.isNullOrBlank()-> Single.just(false)
            else -> Single.just(true)
        }
    }

    // The names the change-mobile sheet uses for the members above
    fun onMobileNumberChanged(mobileNumber: String) = updateMobileNumber(mobileNumber)
    fun mobileErrors() = mobileErrors
    fun titleVisibility() = checkOldPhone()
    fun verificationNavigation() = mobileVerificationArguments
    fun countryCodeNavigation() = countryCodeResult
    fun submitResults() = changeMobileNumber()
    fun updateCountry(countryCode: CountryCode) = updateCountryCode(countryCode)
}

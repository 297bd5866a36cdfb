/*
 * Checks the entered mobile number, sends the reset request through the repository and maps the
 * reply to a Resource<String> the screen can show. A country code must be chosen before
 * submitMobileNumber is called. forgetPasswordRequest exists only after a number passes
 * validation, and getCredentials depends on it. Validation messages are pushed to a subject, while
 * request progress and session state are toggled through BaseViewModel around the network call.
 */
package sa.lornelio.ui.forget_password

import android.content.Context
import app.base.BaseViewModel
import app.util.ValidationUtils
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.ForgetPasswordRequest
import sa.lornelio.data.models.profileedit.MobileNumberField
import sa.talviro.ids.R

class ForgetPasswordViewModel(
  mContext: Context,
  mForgetPasswordRepository: ForgetPasswordRepository
) : BaseViewModel() {

  private val forgetPasswordRepository: ForgetPasswordRepository = mForgetPasswordRepository

  /**
   * Null until setSelectedCountryCode or updateCountryCode runs. While it is null,
   * getSelectedCountryCode answers Error.
   */
  private var selectedCountryCode: CountryCode? = null

  /**
   * A PublishSubject replays nothing, so an observer that subscribes after a validation misses
   * that result.
   */
  private val validationResults =
      PublishSubject.create<Pair<TextResource?, MobileNumberField>>()

  /**
   * Assigned only when validation passes. Calling getCredentials before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var forgetPasswordRequest: ForgetPasswordRequest

  fun setSelectedCountryCode(selectedCountryCode: CountryCode?) {
    this.selectedCountryCode = selectedCountryCode
  }

  fun getValidationResults(): PublishSubject<Pair<TextResource?, MobileNumberField>> {
    return validationResults
  }

  fun getCredentials(): Single<Pair<String, String>> {
    // Both values are read when getCredentials is called, not when the Single is subscribed, and a
    // null field throws at once.
    val countryCode = forgetPasswordRequest.countryCode!!
    val mobileNumber = forgetPasswordRequest.mobileNumber!!
    return Single.just(Pair(countryCode, mobileNumber))
  }

  fun getSelectedCountryCode(): Single<Resource<CountryCode>> {
    val selectedCountryCode = this.selectedCountryCode
    return if (selectedCountryCode == null) {
      Single.just(Resource.Error())
    } else {
      Single.just(Resource.Success(selectedCountryCode))
    }
  }

  fun submitMobileNumber(mobile: String?): Single<Resource<String>> {
    // Validation emits its message to validationResults as a side effect, whether it passes or
    // fails.
    return if (isValidPhoneNumber(mobile)) {
      // Throws a NullPointerException when no country is selected or its phoneCode is null.
      val countryPhoneCode = selectedCountryCode?.phoneCode!!
      forgetPasswordRequest = ForgetPasswordRequest(countryPhoneCode, mobile)
      sendResetRequest(forgetPasswordRequest)
    } else {
      Single.just(Resource.LocalValidationError())
    }
  }

  private fun handleResponse(t: Resource<ApiResponse>): Resource<String> {
    return when (resolveState(t)) {
      ResourceStatus.VALID -> toSuccessStatus(t)
      ResourceStatus.NO_NETWORK -> noNetworkStatus()
      ResourceStatus.SERVER_ERROR -> toMessageStatus(t.data)
      else -> errorStatus()
    }
  }

  private fun extractMessage(app0: Resource<ApiResponse>): Resource<String> =
      Resource.Success(app0.data?.serverMessage)

  private fun handleError(e: Throwable?): Resource<String> {
    e?.printStackTrace()
    this.showProgress(false, ProgressType.MAIN_PROGRESS)
    this.markSessionExpired()
    return errorStatus()
  }

  private fun isValidPhoneNumber(mobileNumber: String?): Boolean {
    return validatePhoneNumber(mobileNumber)
  }

  private fun toSuccessStatus(t: Resource<ApiResponse>): Resource<String> {
    // A VALID reply with no data still becomes an Error.
    return t.data?.let { extractMessage(t) } ?: errorStatus()
  }

  private fun toMessageStatus(t: ApiResponse?): Resource<String> {
    return t?.let {
      // A null or empty server message falls back to the generic ServerError placeholder, and any
      // other text is shown as given.
      if (it.serverMessage.isNullOrEmpty()) {
        Resource.ServerFailure<String>(placeholder = Placeholder.ServerError())
      } else {
        Resource.ServerFailure<String>(placeholder = Placeholder.ServerError(TextResource(it.serverMessage)))
      }
    } ?: errorStatus()
  }

  private fun errorStatus(): Resource<String> = Resource.Error(
      placeholder = Placeholder.ServerError()
  )

  private fun noNetworkStatus(): Resource<String> = Resource.NoNetwork(
      placeholder = Placeholder.Offline()
  )

  private fun terminateRequest() {
    this.showProgress(false, ProgressType.MAIN_PROGRESS)
    this.markSessionExpired()
  }

  private fun startRequest() {
    this.markSessionValid()
    this.showProgress(true, ProgressType.MAIN_PROGRESS)
  }

  private fun finishRequest() {
    this.markSessionExpired()
    this.showProgress(false, ProgressType.MAIN_PROGRESS)
  }

  private fun sendResetRequest(
    forgetPasswordRequest: ForgetPasswordRequest
  ): Single<Resource<String>> {
    // Each submission calls cancelAll on the repository before building the new request.
    forgetPasswordRepository.cancelAll()
    // Progress is shown on subscribe and hidden on success or error. Because map comes before
    // doOnSuccess, an exception in handleResponse also reaches doOnError. onErrorReturn then turns
    // any upstream error into an Error value, so the Single does not fail.
    return forgetPasswordRepository.resetPassword("FORGET_PASSWORD_TAG", forgetPasswordRequest)
        .doOnSubscribe { startRequest() }
        .map { handleResponse(it) }
        .doOnSuccess { terminateRequest() }
        .doOnError { finishRequest() }
        .onErrorReturn { handleError(it) }
  }

  private fun validatePhoneNumber(mobileNumber: String?): Boolean {
    // A null number throws here before anything is emitted. A blank number emits mandatoryField,
    // an invalid one emits pleaseEnterValidNumber, and a valid one emits a null message that
    // clears the field error.
    return if (ValidationUtils.isNotBlank(mobileNumber!!).not()) {
      validationResults.onNext(Pair(TextResource(
          R.string.mandatoryField
      ), MobileNumberField.MOBILE_NUMBER))
      false
    } else if (ValidationUtils.isValidPhone(mobileNumber).not()) {
      validationResults.onNext(Pair(TextResource(
          R.string.pleaseEnterValidNumber
      ), MobileNumberField.MOBILE_NUMBER))
      false
    } else {
      validationResults.onNext(Pair(null, MobileNumberField.MOBILE_NUMBER))
      true
    }
  }
}

/**
 * Outside the class the same-named members are private, so these names resolve to the extensions.
 * Each read calls the getter again.
 */
val ForgetPasswordViewModel.validationResults get() = getValidationResults()

val ForgetPasswordViewModel.credentials get() = getCredentials()

val ForgetPasswordViewModel.selectedCountryCode get() = getSelectedCountryCode()

fun ForgetPasswordViewModel.updateCountryCode(selectedCountryCode: CountryCode?) =
    setSelectedCountryCode(selectedCountryCode)

package sa.lornelio.ui.create_new_password

import android.content.Context
import app.base.BaseViewModel
import app.util.ValidationUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.CreateNewPasswordRequest
import sa.lornelio.data.models.profileedit.PasswordPairField
import sa.talviro.ids.R

class CreateNewPasswordViewModel(
    context: Context,
    private val repository: CreateNewPasswordRepository,
    private val smsCode: String,
    private val countryCode: String,
    private val mobileNumber: String
) : BaseViewModel() {

    /**
     * Assigned in validateAndSubmit before requestCreatePassword reads it; reading it earlier
     * throws.
     */
    lateinit var mCreateNewPasswordRequest: CreateNewPasswordRequest
    /**
     * PublishSubject keeps no history: a subscriber attached after validateAndSubmit misses the
     * field messages it emitted.
     */
    val resultSubject = PublishSubject.create<Pair<TextResource?, PasswordPairField?>>()
    val progressSubject2 = PublishSubject.create<Boolean>()

    fun getCountryAndMobile(): Single<Pair<String, String>> {
        return Single.just(Pair(countryCode, mobileNumber))
    }

    /**
     * validates the user input and submits
     * @param password
     * @param confirmPassword
     * @return the request result, or a local validation error if the inputs are invalid
     */
    fun validateAndSubmit(password: String?, confirmPassword: String?): Single<Resource<String?>> {
        // Field errors go out on resultSubject; a failed check returns LocalValidationError
        // without any network call.
        return if (validateInputs(password, confirmPassword)) {
            mCreateNewPasswordRequest = CreateNewPasswordRequest(
                countryCode, mobileNumber, password!!, smsCode
            )
            requestCreatePassword()
        } else {
            //no api operation is required, input validation failed
            Single.just(Resource.LocalValidationError())
        }
    }

    private fun requestCreatePassword(): Single<Resource<String?>> {
        // This runs when the method is called, not on subscribe, so a repeat submit cancels the
        // earlier request under the same tag.
        repository.cancelRequests("CREATE_NEW_PASSWORD_TAG")
        return repository.createNewPassword("CREATE_NEW_PASSWORD_TAG", mCreateNewPasswordRequest) //build request
            .doOnSubscribe(io.reactivex.functions.Consumer<Disposable> { onRequestStarted() })
            .map(io.reactivex.functions.Function<Resource<ApiResponse>, Resource<String?>> { response: Resource<ApiResponse> ->
                mapResponseStatus(response)
            })
            .doOnSuccess(io.reactivex.functions.Consumer<Resource<String?>> { onRequestSucceeded() })
            .doOnError(io.reactivex.functions.Consumer<Throwable> { onRequestError() })
            .onErrorReturn(io.reactivex.functions.Function<Throwable, Resource<String?>> { throwable: Throwable ->
                mapThrowable(
                    throwable
                )
            })
    }

    private fun onRequestStarted() {
        // The session is marked valid only while a request is in flight; success and error both
        // mark it expired.
        markSessionValid()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun onRequestError() {
        markSessionExpired()
        showProgress(false, ProgressType.MAIN_PROGRESS)

    }

    private fun onRequestSucceeded() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()

    }
    private fun mapThrowable(throwable: Throwable?): Resource<String?> {
        throwable?.printStackTrace()//log the exception
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
        return emptyResult()
    }

    /**
     * maps the data based on its status code
     * @param response the api call result wrapper
     */
    private fun mapResponseStatus(response: Resource<ApiResponse>): Resource<String?> {
        //get the result status code
        when (resolveState(response)) {
            // VALID with no body, and any state not listed here, both map to a generic
            // server-error Resource.Error.
            ResourceStatus.VALID -> return mapResponseBody(response)
            ResourceStatus.NO_NETWORK -> return noNetworkResult()
            ResourceStatus.SERVER_ERROR -> return mapResponseToData(response.data)
            else -> return emptyResult()
        }
    }

    private fun mapResponseBody(response: Resource<ApiResponse>): Resource<String?> {
        return if (response.data == null) {
            //notify the user that an error has occurred
            emptyResult()
        } else {
            extractResponseData(response)
        }
    }

    /**
     * extracts the server message of the response
     * @param response
     * @return the success result of data
     */

    private fun extractResponseData(response: Resource<ApiResponse>): Resource<String?> {
        // serverMessage may be null even on success.
        return Resource.Success(response.data?.serverMessage)
    }

    /**
     * maps the server response to data to be sent to view
     * @return a resource object mapping suitable for interpretation
     * later by view
     * @param response
     */

    private fun mapResponseToData(response: ApiResponse?): Resource<String?> {
        return if (response != null) {
            //notify the session expired events
            handleSessionStatus(response)
            //get server error message
            val message = response.serverMessage
            // A missing or empty server message falls back to the default server-error
            // placeholder.
            if (message == null || message.isEmpty()) {
                Resource.ServerFailure(null, Placeholder.ServerError())
            } else {
                Resource.ServerFailure(null, Placeholder.ServerError(TextResource(message)))
            }
        } else {
            emptyResult()
        }
    }

    /**
     * Updates the session state after server response
     */

    private fun handleSessionStatus(response: ApiResponse?) {
        // Only statuses 12 and 14 push true on progressSubject2; other statuses and null responses
        // emit nothing.
        if (response != null && response.status == 14
            || response != null && response.status == 12
        ) {
            progressSubject2.onNext(true)
        }
    }

    /**
     * @return a no network result object
     */
    private fun noNetworkResult(): Resource<String?> {
        return Resource.NoNetwork(null, Placeholder.Offline())
    }

    private fun emptyResult(): Resource<String?> {
        return Resource.Error(null,Placeholder.ServerError())
    }



    /**
     * validates password and confirm password inputs
     * @param password
     * @param confirmPassword
     * @return true if inputs valid
     */
    private fun validateInputs(password: String?, confirmPassword: String?): Boolean {
        // Emission order is PASSWORD, then CONFIRM_PASSWORD from the format check, then
        // CONFIRM_PASSWORD again from the match check, so the match result is the last one for
        // that field.
        val validPwd= validatePassword(password)
        // `and` does not short-circuit, so every check runs and reports its state
        var validPwdConfirmation= validateConfirmPassword(confirmPassword) and
                validPwd
       var isMatch= validatePasswordMatch(password, confirmPassword)  and validPwdConfirmation
        return  isMatch
    }

    private fun validatePassword(password: String?): Boolean {
        var valid = false
        if (!ValidationUtils.isNotBlank(password)) {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(TextResource(R.string.mandatoryField), PasswordPairField.PASSWORD))
        } else if (!ValidationUtils.isValidPassword(password!!)) {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(TextResource(R.string.passwordValidationText), PasswordPairField.PASSWORD))
        } else {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(null, PasswordPairField.PASSWORD))
            valid = true
        }
        return valid
    }

    private fun validateConfirmPassword(confirmPassword: String?): Boolean {
        var valid = false
        if (!ValidationUtils.isNotBlank(confirmPassword)) {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(TextResource(R.string.mandatoryField), PasswordPairField.CONFIRM_PASSWORD))
        } else if (!ValidationUtils.isValidPassword(confirmPassword!!)) {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(TextResource(R.string.passwordValidationText), PasswordPairField.CONFIRM_PASSWORD))
        } else {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(null, PasswordPairField.CONFIRM_PASSWORD))
            valid = true
        }
        return valid
    }

    private fun validatePasswordMatch(password: String?, confirm: String?): Boolean {
        var valid = false
        // Kotlin's nullable equals treats two nulls as a match, and the comparison is
        // case-sensitive.
        if (!password.equals(confirm)) {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(TextResource(R.string.confirmPasswordError), PasswordPairField.CONFIRM_PASSWORD))
        } else {
            resultSubject.onNext(Pair<TextResource?, PasswordPairField?>(null, PasswordPairField.CONFIRM_PASSWORD))
            valid = true
        }
        return valid
    }

    override fun onCleared() {
        // Pending requests are cancelled before super.onCleared runs.
        repository.cancelAll()
        super.onCleared()
    }
}

/**
 * True when the screen is to close: the server has refused the request for good.
 */
val CreateNewPasswordViewModel.closeRequest get() = progressSubject2

val CreateNewPasswordViewModel.loadingObservable get() = stateSubject

val CreateNewPasswordViewModel.shouldEnableViewsObservable get() = sessionSubject

val CreateNewPasswordViewModel.countryAndMobile get() = getCountryAndMobile()

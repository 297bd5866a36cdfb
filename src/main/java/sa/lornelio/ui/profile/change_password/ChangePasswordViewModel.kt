/*
 * Holds the change-password form, validates it field by field and submits it through
 * ChangePasswordRepository. Each setter stores its input and validates that field at once, pushing
 * the result to validationResults. submit reruns every check and then either returns a local
 * validation error or calls doSubmit. doSubmit wraps the repository Single with progress and
 * session side effects, and mapResponse turns the API resource into a Resource<TextResource>
 * carrying a message or placeholder.
 */
package sa.lornelio.ui.profile.change_password

import app.base.BaseViewModel
import app.util.ValidationUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.profileedit.PasswordField
import sa.talviro.ids.R

class ChangePasswordViewModel(private val mChangePasswordRepository: ChangePasswordRepository) : BaseViewModel() {

    /**
     * Latest inputs from the setters; submit sends these values.
     */
    private var oldPassword: String? = null
    private var newPassword: String? = null
    private var confirmPassword: String? = null


    /**
     * Emits (message string id, field) pairs, where a null id clears that field's error; each
     * validator call emits exactly once, so every field always gets set or cleared.
     */
    private val validationResults: PublishSubject<Pair<Int?, PasswordField>> = PublishSubject.create()

    private fun validateNewPassword(newPassword: String?, oldPassword: String?): Boolean {
        var isValid = false

        // The first failing check wins, in this order: empty, same as old, then format; e.g. old
        // "abc" and new "abc" emits newPasswordSameAsOldPassword and never checks the format.
        when {
            !ValidationUtils.hasValue(newPassword) -> validationResults.onNext(Pair(R.string.mandatoryField, PasswordField.PASSWORD))
            newPassword == oldPassword -> validationResults.onNext(
                Pair(R.string.newPasswordSameAsOldPassword, PasswordField.PASSWORD)
            )
            !ValidationUtils.isValidPassword(newPassword!!) -> validationResults.onNext(
                Pair(R.string.passwordValidationText, PasswordField.PASSWORD)
            )
            else -> {
                isValid = true
                validationResults.onNext(Pair(null, PasswordField.PASSWORD))
            }
        }
        return isValid

    }


    private fun validatePasswordsMatch(newPassword: String?, confirmPassword: String?): Boolean {
        var isValid = false
        when {
            // Plain equality, so two nulls count as a match; emptiness is reported by
            // validateConfirmPassword instead.
            newPassword != confirmPassword -> validationResults.onNext(
                Pair(R.string.confirmPasswordError, PasswordField.CONFIRM_PASSWORD)
            )
            else -> {
                isValid = true
                validationResults.onNext(Pair(null, PasswordField.CONFIRM_PASSWORD))
            }
        }
        return isValid
    }

    private fun validateConfirmPassword(newPassword: String?): Boolean {
        var isValid = false
        when {
            !ValidationUtils.hasValue(newPassword) -> validationResults.onNext(
                Pair(R.string.mandatoryField, PasswordField.CONFIRM_PASSWORD)
            )
            !ValidationUtils.isValidPassword(newPassword!!) -> validationResults.onNext(
                Pair(R.string.passwordValidationText, PasswordField.CONFIRM_PASSWORD)
            )
            else -> {
                isValid = true
                validationResults.onNext(Pair(null, PasswordField.CONFIRM_PASSWORD))
            }
        }
        return isValid

    }

    private fun validateOldPassword(oldPassword: String?): Boolean {
        var isValid = false
        when {
            !ValidationUtils.hasValue(oldPassword) -> validationResults.onNext(Pair(R.string.mandatoryField, PasswordField.OLD_PASSWORD))
            // Compares against the password saved in the preference credentials; if none is
            // stored, any non-null input mismatches.
            oldPassword != mChangePasswordRepository.getCurrentPassword() -> validationResults.onNext(
                Pair(R.string.oldPasswordValidationText, PasswordField.OLD_PASSWORD)
            )
            else -> {
                isValid = true
                validationResults.onNext(Pair(null, PasswordField.OLD_PASSWORD))
            }
        }
        return isValid
    }

    private fun isInputValid(): Boolean {
        var isValid = true

        // Each validator sits before && so it always runs and emits, even after an earlier
        // failure; with isValid first, short-circuiting would skip later checks and leave stale
        // field errors, e.g. an empty old password would hide errors for the new and confirm
        // fields.
        isValid = validateOldPassword(oldPassword) && isValid

        isValid = validateNewPassword(newPassword, oldPassword) && isValid

        isValid = validateConfirmPassword(confirmPassword) && isValid
        isValid = validatePasswordsMatch(newPassword, confirmPassword) && isValid

        return isValid
    }

    fun getValidationResults(): PublishSubject<Pair<Int?, PasswordField>> = validationResults

    fun submit(): Single<Resource<TextResource>> {
        return when {
            // Invalid input returns LocalValidationError without touching the repository, since
            // isInputValid has already emitted the field errors.
            isInputValid() -> doSubmit(
                oldPassword = oldPassword,
                newPassword = newPassword
            )
            else -> Single.just(Resource.LocalValidationError())
        }
    }

    /**
     * Each setter revalidates only its own field, so changing oldPassword later does not recheck
     * the new password against it.
     */
    fun setOldPassword(value: String?) {
        oldPassword = value
        validateOldPassword(oldPassword)

    }

    fun setNewPassword(value: String?) {
        newPassword = value
        validateNewPassword(newPassword, oldPassword)
    }

    fun setConfirmPassword(value: String?) {
        confirmPassword = value
        validateConfirmPassword(confirmPassword)
        validatePasswordsMatch(newPassword, confirmPassword)
    }


    private fun doSubmit(oldPassword: String?, newPassword: String?): Single<Resource<TextResource>> {
        // The same tag goes to cancelRequests and then changePassword, so the cancel targets
        // requests made under this tag.
        mChangePasswordRepository.cancelRequests("CHANGE_PASSWORD_TAG")

        // doOnError sits before onErrorReturn so it still sees the failure; onErrorReturn then
        // turns any error, including one thrown in mapResponse, into Resource.Error, so the Single
        // always ends with a value.
        return mChangePasswordRepository.changePassword("CHANGE_PASSWORD_TAG", oldPassword, newPassword)
            .doOnSubscribe { startLoading() }
            .map { mapResponse(it) }
            .doOnSuccess { stopLoading() }
            .doOnError { finishLoading() }
            .onErrorReturn { toErrorResult(it) }
    }


    private fun toErrorResult(throwable: Throwable?): Resource<TextResource> {
        throwable?.printStackTrace()
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
        return unknownErrorResult()
    }


    private fun startLoading() {
        markSessionValid()
        showProgress(true, ProgressType.FULL_PROGRESS)
    }


    private fun stopLoading() {
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
    }

    private fun finishLoading() {
        markSessionExpired()
        showProgress(false, ProgressType.FULL_PROGRESS)
    }


    private fun mapResponse(response: Resource<ApiResponse>): Resource<TextResource> {
        return when (resolveState(response)) {
            ResourceStatus.VALID -> mapSuccessResponse(response)
            ResourceStatus.NO_NETWORK -> networkErrorResult()
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.SERVER_ERROR -> mapErrorResult(response.data)
            else -> unknownErrorResult()
        }


    }


    private fun mapSuccessResponse(response: Resource<ApiResponse>): Resource<TextResource> {
        // A VALID status with no body counts as an unknown error, not success.
        if (response.data == null) return unknownErrorResult()
        return buildSuccessResult(response)
    }


    private fun mapErrorResult(body: ApiResponse?): Resource<TextResource> {
        return if (body != null) {
            val errorResponse = body
            val serverError = errorResponse.serverMessage
            val textResource: Resource<TextResource> = when {
                // A missing or empty server message gives the default ServerError placeholder;
                // otherwise the server text is shown.
                serverError.isNullOrEmpty() -> Resource.ServerFailure(placeholder = Placeholder.ServerError())
                else -> Resource.ServerFailure(placeholder = Placeholder.ServerError(TextResource(errorResponse.serverMessage)))
            }
            textResource
        } else {
            unknownErrorResult()
        }
    }


    private fun networkErrorResult(): Resource<TextResource> {
        return Resource.NoNetwork(placeholder = Placeholder.Offline())
    }

    private fun unknownErrorResult(): Resource<TextResource> {
        return Resource.Error(placeholder = Placeholder.ServerError())
    }

    private fun buildSuccessResult(response: Resource<ApiResponse>): Resource<TextResource> {
        val message = when {
            // The !! holds because this branch runs only for a non-empty message; otherwise the
            // done string is used.
            !response.data?.serverMessage.isNullOrEmpty() -> TextResource(response.data?.serverMessage!!)
            else -> TextResource(R.string.done)
        }

        return Resource.Success(message)
    }

    // The name the change-password sheet uses for the enabled state of its views
    fun isShowBottomNav() = sessionSubject

    /**
     * The saved credentials with the new password, to sign in again after the change.
     */
    fun credentialsWithPassword(password: String): UserCredentials =
        mChangePasswordRepository.getCredentials()!!.copy(password = password)
}

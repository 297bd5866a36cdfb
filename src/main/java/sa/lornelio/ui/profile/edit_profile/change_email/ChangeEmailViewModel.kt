/*
 * Checks a new email address for the profile and sends it to the repository. setNewEmail stores
 * the input, and submitChange validates it, publishing a field message on emailSubject. It then
 * returns either a local validation error at once or a Single that runs the change request.
 * Full-screen progress is shown while that request runs, and the response is mapped to a Success,
 * Unauthorized, NoNetwork, ServerFailure or Error resource.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

import android.content.Context
import app.base.FileDataHolder
import app.util.ValidationUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.profileedit.EmailOption
import sa.talviro.ids.R

class ChangeEmailViewModel(
    context: Context,
    private val repository: ChangeEmailRepository,
    private val currentEmail: String?
) : FileDataHolder(context) {

    /**
     * Each validation emits a pair: a string resource id, which is null when the email passes, and
     * EmailOption.EMAIL. Because this is a PublishSubject, only observers subscribed at that
     * moment receive it.
     */
    val emailSubject = PublishSubject.create<Pair<Int?, EmailOption>>()

    var newEmail: String? = null

    fun observeCurrentEmail(): Observable<Resource<String>> {
        return when {
            // Emits one value and completes. It gives Error for a null, empty or whitespace-only
            // current email, and Success with the email otherwise.
            currentEmail.isNullOrBlank() -> Observable.just(Resource.Error())
            else -> Observable.just(Resource.Success(currentEmail))
        }
    }

    fun submitChange(): Single<Resource<ApiResponse<Any>>> {
        return when {
            // The !! relies on validateEmail having rejected a null email through its blank check
            // before it returns true.
            isEmailValid() -> changeEmail(newEmail!!.trim())
            else -> Single.just(Resource.LocalValidationError())
        }
    }

    private fun isEmailValid(): Boolean = validateEmail(newEmail)

    // Publishes the validation message for the email field (null when valid).
    private fun validateEmail(email: String?): Boolean {
        return when {
            !ValidationUtils.isNotBlank(email) -> {
                emailSubject.onNext(Pair(R.string.mandatoryField, EmailOption.EMAIL))
                false
            }

            !email.isNullOrEmpty() && !ValidationUtils.isValidEmail(email.trim()) -> {
                emailSubject.onNext(Pair(R.string.emailValidation, EmailOption.EMAIL))
                false
            }

            email?.trim() == currentEmail -> {
                emailSubject.onNext(Pair(R.string.emailCanntBeTheSame, EmailOption.EMAIL))
                false
            }

            else -> {
                emailSubject.onNext(Pair(null, EmailOption.EMAIL))
                true
            }
        }
    }

    private fun changeEmail(email: String): Single<Resource<ApiResponse<Any>>> {
        repository.cancelAll()
        // The chain is cold, so progress starts only on subscribe. map runs before doOnSuccess,
        // which means progress is cleared after the response is mapped. onErrorReturn comes last,
        // so an error from the request or from handleResult reaches subscribers as an Error value
        // rather than as an error signal.
        return repository.changeEmail(email, "CHANGE_EMAIL")
            .doOnSubscribe { onChangeStart() }
            .map { handleResult(it) }
            .doOnSuccess { onChangeFailed() }
            .doOnError { onChangeComplete() }
            .onErrorReturn { handleError(it) }
    }

    private fun handleError(throwable: Throwable): Resource<ApiResponse<Any>> {
        throwable.printStackTrace()
        showProgress(false, ProgressType.FULL_PROGRESS)
        clearProgress()
        return genericErrorStatus()
    }

    private fun handleResult(response: Resource<ApiResponse<Any>>): Resource<ApiResponse<Any>> {
        return when (resolveState(response)) {
            ResourceStatus.VALID -> handleValidResult(response)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(
                placeholder = Placeholder.NotAuthorized()
            )

            ResourceStatus.NO_NETWORK -> noNetworkStatus()
            ResourceStatus.SERVER_ERROR -> mapSuccessResponse(response.data)
            else -> genericErrorStatus()
        }
    }

    /**
     * Null data falls back to a generic Error. A null or empty serverMessage gives a ServerFailure
     * with the default ServerError placeholder. Otherwise the text, for example "Email in use", is
     * carried in the placeholder.
     */
    private fun mapSuccessResponse(data: ApiResponse<Any>?): Resource<ApiResponse<Any>> {
        return when {
            data == null -> genericErrorStatus()
            data.serverMessage.isNullOrEmpty() -> Resource.ServerFailure(placeholder = Placeholder.ServerError())
            else -> Resource.ServerFailure(placeholder = Placeholder.ServerError(TextResource(data.serverMessage)))
        }
    }

    /**
     * A VALID status without data is still treated as a generic Error, so Success on this path
     * always carries a non-null ApiResponse.
     */
    private fun handleValidResult(response: Resource<ApiResponse<Any>>): Resource<ApiResponse<Any>> {
        return when {
            response.data == null -> genericErrorStatus()
            else -> wrapSuccess(response)
        }
    }

    private fun wrapSuccess(response: Resource<ApiResponse<Any>>): Resource<ApiResponse<Any>> {
        return Resource.Success(response.data)
    }

    private fun genericErrorStatus(): Resource<ApiResponse<Any>> {
        return Resource.Error(placeholder = Placeholder.ServerError())
    }

    private fun noNetworkStatus(): Resource<ApiResponse<Any>> {
        return Resource.NoNetwork(placeholder = Placeholder.Offline())
    }

    // The views are disabled while the request runs and enabled again when it ends.
    private fun resetProgress() = markSessionValid()
    private fun clearProgress() = markSessionExpired()

    private fun onChangeStart() {
        resetProgress()
        showProgress(true, ProgressType.FULL_PROGRESS)
    }

    private fun onChangeComplete() {
        clearProgress()
        showProgress(false, ProgressType.FULL_PROGRESS)
    }

    private fun onChangeFailed() {
        showProgress(false, ProgressType.FULL_PROGRESS)
        clearProgress()
    }

    /**
     * JvmName is needed because the public var newEmail already generates a JVM setter named
     * setNewEmail with the same signature.
     */
    @JvmName("updateNewEmail")
    fun setNewEmail(email: String?) {
        newEmail = email
    }
}

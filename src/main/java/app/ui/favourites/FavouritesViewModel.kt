/*
 * Turns a favourite add or remove request into a single text result for the user. updateFavourites
 * validates the flags, then performUpdate cancels any request under its tag and calls the
 * repository. It maps the response status to a success, offline, server, unauthorized or generic
 * error result. While the request runs, full-screen progress is shown, and the base class's
 * session markers are set valid on subscribe and expired on completion. The addOrRemove... methods
 * and the loading properties are aliases for these.
 */
package app.ui.favourites

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Single
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.talviro.ids.R

class FavouritesViewModel(
    context: Context,
    private val mAddOrRemoveToFavouritesRepository: AddOrRemoveFavouritesRepository
) : BaseViewModel() {

    private fun completeLoading() {
        markSessionExpired()
        showProgress(false, ProgressType.FULL_PROGRESS)
    }

    private fun showLoading() {
        markSessionValid()
        showProgress(true, ProgressType.FULL_PROGRESS)
    }

    private fun dismissLoading() {
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
    }

    private fun noNetworkResult() = Resource.NoNetwork<TextResource>(placeholder = Placeholder.Offline())

    private fun genericErrorResult() = Resource.Error<TextResource>(placeholder = Placeholder.ServerError())

    /**
     * An empty or missing server message falls back to the done string resource.
     */
    private fun toMessageResult(result: Resource<ApiResponse>) : Resource<TextResource> {
        val datePayload = result.data
        val msg = datePayload?.serverMessage
        val text = if (msg.isNullOrEmpty())
            TextResource(R.string.done)
        else
            TextResource(msg)
        return Resource.Success(text)
    }

    private fun toSuccessResult(result: Resource<ApiResponse>): Resource<TextResource> {
        // A VALID status with no body is still reported as a generic error.
        if (result.data == null) {
            return genericErrorResult()
        }

        return toMessageResult(result)
    }

    private fun errorResultFromBody(data: ApiResponse?): Resource<TextResource> {
        if (data == null) {
            return genericErrorResult()
        }

        val serverMessage = data.serverMessage
        // A server failure keeps the server's message when there is one; otherwise the placeholder
        // has no message.
        return if (!serverMessage.isNullOrEmpty()) {
            Resource.ServerFailure(placeholder = Placeholder.ServerError(message = TextResource(serverMessage)))
        } else {
            Resource.ServerFailure(placeholder = Placeholder.ServerError())
        }
    }

    private fun toResult(result: Resource<ApiResponse>): Resource<TextResource> {
        return when (resolveState<ApiResponse>(result)) {
            ResourceStatus.VALID -> toSuccessResult(result)
            ResourceStatus.NO_NETWORK -> noNetworkResult()
            ResourceStatus.SERVER_ERROR -> errorResultFromBody(result.data)
            ResourceStatus.NOT_AUTHORIZED -> Resource.Unauthorized(
                placeholder = Placeholder.NotAuthorized()
            )
            else -> genericErrorResult()
        }
    }

    fun updateFavourites(id: Int, type: Int, favourite: Int, checkBox: Boolean
    ): Single<Resource<TextResource>> {

        // Removing (0) is always allowed, and adding (1) needs checkBox true. For example,
        // favourite 1 with checkBox false gives a MissingFields validation error with no network
        // call, and a value of 2 is rejected whatever checkBox is.
        return if ((favourite == 1 && checkBox) || favourite == 0) {
            performUpdate(id, type, favourite)
        } else {
            // Validation error
            Single.just(Resource.LocalValidationError(Placeholder.MissingFields()))
        }
    }

    private fun performUpdate(
        id: Int,
        type: Int,
        favourite: Int
    ): Single<Resource<TextResource>> {
        val tag = "UPDATE_FAVOURITES"
        // Cancels whatever the repository has registered under this fixed tag before the new
        // request is made.
        mAddOrRemoveToFavouritesRepository.cancelRequests(tag)
        // Progress turns on at subscription and off on success. A thrown error is mapped by
        // onErrorReturn to a generic error result, so subscribers receive a value instead of an
        // error.
        return mAddOrRemoveToFavouritesRepository.updateFavourites(tag, id, type, favourite)
            .doOnSubscribe { showLoading() }
            .map { toResult(it) }
            .doOnSuccess { dismissLoading() }
            .doOnError{ completeLoading() }
            .onErrorReturn { errorResultFromThrowable(it) }
    }

    /**
     * Logs the stack trace, hides progress and marks the session expired, then returns a generic
     * error.
     */
    private fun errorResultFromThrowable(error: Throwable?): Resource<TextResource> {
        error?.printStackTrace()
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
        return genericErrorResult()
    }

    fun addOrRemoveRepository(id: Int, type: Int, favourite: Int, checkBox: Boolean) =
        updateFavourites(id, type, favourite, checkBox)

    fun addOrRemoveToGoingToList(id: Int, type: Int, favourite: Int, checkBox: Boolean) =
        updateFavourites(id, type, favourite, checkBox)

    fun addOrRemoveToGoingTo(id: Int, type: Int, favourite: Int, checkBox: Boolean) =
        updateFavourites(id, type, favourite, checkBox)

    fun addOrRemove(id: Int, type: Int, favourite: Int, checkBox: Boolean) =
        updateFavourites(id, type, favourite, checkBox)

    /**
     * Both loadingObservable and loading return the base class's stateSubject.
     */
    fun loadingObservable() = stateSubject

    /**
     * The progress of a going-to update.
     */
    val loading get() = stateSubject
}

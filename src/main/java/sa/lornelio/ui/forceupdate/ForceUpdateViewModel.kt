/*
 * Runs the version check after a fixed delay and turns the repository's wrapped response into a
 * Resource the screen can use. It also supplies the store intent for the update button.
 * checkForUpdate first cancels any earlier "ForceUpdate" request and then waits. After the wait it
 * shows progress, calls the repository, maps the status and hides progress again. Errors become an
 * Error resource instead of failing the Single. onCleared cancels all repository requests.
 */
package sa.lornelio.ui.forceupdate

import android.content.Intent
import app.base.BaseViewModel
import app.util.IntentHelper as Utils
import io.reactivex.Single
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.ForceUpdateResponse
import java.util.concurrent.TimeUnit

class ForceUpdateViewModel(private val forceUpdateRepository: ForceUpdateRepository) :
    BaseViewModel() {

    /**
     * Counted in seconds, since it is passed to Single.timer with TimeUnit.SECONDS.
     */
    private val splashDelay = 3L

    fun getActionIntent(): Single<Intent> {
        return Single.just(Utils.getViewIntent("https://play.google.com/store/apps/details?id=sa.talviro.gea"))
    }

    fun checkForUpdate(progressTypes: ProgressType = ProgressType.MAIN_PROGRESS): Single<Resource<ForceUpdateResponse>> {
        forceUpdateRepository.cancelRequests("ForceUpdate")

        return Single.timer(splashDelay, TimeUnit.SECONDS)
            .flatMap {
                // Progress turns on only when the timer fires, so nothing shows during the
                // three-second wait.
                showProgress(true, progressTypes)
                forceUpdateRepository.checkVersion(
                    "ForceUpdate",
                    0,
                    33.0
                )
                    .map(this::resolveStatus)
                    .doOnSuccess {
                        finishProgress(progressTypes)
                    }

                    .doOnError {
                        endProgress(progressTypes)
                    }
                    .onErrorReturn {
                        handleFailure(
                            it,
                            progressTypes
                        )
                    }
            }
    }

    override fun onCleared() {
        forceUpdateRepository.cancelAll()
        super.onCleared()
    }

    private fun finishProgress(progressType: ProgressType) {
        showProgress(false, progressType)
    }

    private fun endProgress(progressType: ProgressType) {
        showProgress(false, progressType)
    }

    private fun handleFailure(
        it: Throwable?,
        progressType: ProgressType
    ): Resource<ForceUpdateResponse> {
        it?.printStackTrace()
        showProgress(false, progressType)
        return emptyResult()
    }

    private fun mapSuccess(f: Resource<ApiResponse<ForceUpdateResponse>>): Resource<ForceUpdateResponse> {
        return Resource.Success<ForceUpdateResponse>(f.data?.data)
    }

    private fun mapValid(f: Resource<ApiResponse<ForceUpdateResponse>>): Resource<ForceUpdateResponse> {
        // A VALID response with a null payload still ends up as Error with a ServerError
        // placeholder.
        return if (f.data?.data == null) {
            emptyResult()
        } else mapSuccess(f)
    }

    private fun mapServerError(f: Resource<ApiResponse<ForceUpdateResponse>>?): Resource<ForceUpdateResponse> {

        return if (f != null) {
            // If serverMessage is null or "", the placeholder is the generic ServerError. A
            // message such as "Try later" is wrapped in a TextResource instead.
            if (f.data?.serverMessage.isNullOrEmpty())
                Resource.ServerFailure<ForceUpdateResponse>(placeholder = Placeholder.ServerError())
            else Resource.ServerFailure<ForceUpdateResponse>(placeholder = Placeholder.ServerError(
                TextResource(f.data?.serverMessage))
            )
        } else emptyResult()
    }

    private fun resolveStatus(f: Resource<ApiResponse<ForceUpdateResponse>>): Resource<ForceUpdateResponse> {

        // resolveState comes from the base class. Any status other than VALID, NO_NETWORK or
        // SERVER_ERROR maps to Error.
        return when (resolveState(f)) {
            ResourceStatus.VALID -> mapValid(f)
            ResourceStatus.NO_NETWORK -> {
                noNetworkResult()
            }
            ResourceStatus.SERVER_ERROR -> {
                mapServerError(f)
            }
            else -> {

                emptyResult()
            }
        }
    }

    private fun noNetworkResult(): Resource<ForceUpdateResponse> =
        Resource.NoNetwork<ForceUpdateResponse>(placeholder = Placeholder.Offline())

    /**
     * Despite the name, this returns an Error resource with a ServerError placeholder, not an
     * empty success.
     */
    private fun emptyResult(): Resource<ForceUpdateResponse> {
        return Resource.Error<ForceUpdateResponse>(placeholder = Placeholder.ServerError())
    }
}

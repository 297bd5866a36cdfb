/*
 * Backs the rate sheet. The stored RateArguments are exposed as ready-made Singles, and a rating
 * is validated and then sent. Validation results are pushed through statusSubject. A valid rating
 * goes to RateRepository under the tag "RATE", and each returned Resource is mapped to a
 * Resource<RateResponse> by status. Subscribing shows full-screen progress, and both success and
 * failure hide it again. Errors are turned into a generic Error value rather than being passed on.
 */
package sa.lornelio.ui.venues.rate

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.profileedit.RateStatus
import sa.talviro.ids.R

class RateViewModel(context: Context, mRateRepository: RateRepository,
                    private val rateArguments: RateArguments) : BaseViewModel() {

    private val rateRepository: RateRepository
    val allUsersRate: Single<Float>
        get() = Single.just(rateArguments.allUsersRate)
    val currentUserRate: Single<Float>
        get() = Single.just(rateArguments.currentUserRate)
    val rateType: Single<Int>
        get() = Single.just(rateArguments.type)
    val countOfReviewers: Single<Int>
        get() = Single.just(rateArguments.countOfReviewers)
    /**
     * Emits a string resource id, or null, together with a RateStatus on every validation. As a
     * PublishSubject it reaches only observers that are already subscribed and replays nothing.
     */
    val statusSubject: PublishSubject<Pair<Int?, RateStatus>> = PublishSubject.create()


    init {
        this.rateRepository = mRateRepository
    }

    /**
     * A rejected rating returns LocalValidationError at once, without a network call. The !! holds
     * because isValidRate is true only for a non-null rate.
     */
    fun submitRate(rate: Int?): Single<Resource<RateResponse>> {

        return if (isValidRate(rate))
           sendRate(rate!!)
        else
            Single.just(Resource.LocalValidationError())
    }

    private fun sendRate(rate: Int) : Single<Resource<RateResponse>>{
        // Cancels anything still running under "RATE" before starting a new request under the same
        // tag.
        this.rateRepository.cancelRequests("RATE")
        // doOnError runs before onErrorReturn, so on failure onRateFailed and then handleError
        // each hide progress and mark the session expired. The subscriber then receives a generic
        // Error value instead of an error signal.
        return this.rateRepository.rate("RATE",rateArguments.id,
            rateArguments.type, rate)
                .doOnSubscribe { this.onRateStarted() }
                .map { this.processResponse(it) }
                .doOnSuccess { this.onRateSucceeded() }
                .doOnError { this.onRateFailed() }
                .onErrorReturn { this.handleError(it) }
    }

    private fun processResponse(resource: Resource<ApiResponse<RateResponse>>): Resource<RateResponse> {

        // Any status other than the four listed falls through to a generic Error with a
        // ServerError placeholder.
        return when (this.resolveState(resource)) {

            ResourceStatus.VALID -> this.handleResponse(resource)

            ResourceStatus.NO_NETWORK -> this.noNetworkStatus()

            ResourceStatus.SERVER_ERROR -> this.mapServerError(resource.data)

            ResourceStatus.NOT_AUTHORIZED -> this.notAuthorizedStatus(resource)

            else -> this.genericErrorStatus()
        }
    }

    private fun handleResponse(resource: Resource<ApiResponse<RateResponse>>): Resource<RateResponse> {

        val apiResponse = resource.data

        // A response whose payload is missing is treated as a generic error even when its status
        // was VALID.
        return if (apiResponse?.data != null)
            this.toSuccessStatus(resource)
        else
            this.genericErrorStatus()
    }

    private fun toSuccessStatus(resource: Resource<ApiResponse<RateResponse>>): Resource<RateResponse> {

        // The !! operators rely on handleResponse having just checked that data and its payload
        // are non-null. The server message travels along as placeholder text.
        return Resource.Success(resource.data!!.data!!,
                Placeholder.ServerError(TextResource(resource.data!!.serverMessage)))
    }

    private fun mapServerError(apiResponse: ApiResponse<RateResponse>?): Resource<RateResponse> {
        return if (apiResponse != null) {
            val sequence = apiResponse.serverMessage

            // A null or empty server message gives a ServerError placeholder with no text.
            // Otherwise the message is wrapped in a TextResource.
            if (sequence.isNullOrEmpty())
                Resource.ServerFailure(null, Placeholder.ServerError())
            else
                Resource.ServerFailure(null, Placeholder.ServerError(TextResource(sequence)))
        } else
            this.genericErrorStatus()
    }

    private fun noNetworkStatus(): Resource<RateResponse> {
        return Resource.NoNetwork(null, Placeholder.Offline())
    }

    private fun notAuthorizedStatus(resource: Resource<ApiResponse<RateResponse>>): Resource<RateResponse> {
        return Resource.Unauthorized(null, Placeholder.NotAuthorized())
    }

    private fun genericErrorStatus(): Resource<RateResponse> {
        return Resource.Error(null, Placeholder.ServerError())
    }

    private fun isValidRate(rate :Int?): Boolean {
        return publishValidation(rate)
    }

    private fun publishValidation(rate: Int?): Boolean {
        // Worked example: with currentUserRate 3.0, a rate of 3 becomes 3.0f, matches, emits
        // SameRate with newRateSameAsOldRate and returns false. A rate of 4 emits Valid and
        // returns true. A null or 0 rate emits EmptyRate.
        return if (rate!=null && rate!=0) {
            if (rate.toFloat()==rateArguments.currentUserRate) {
                this.statusSubject.onNext(Pair(R.string.newRateSameAsOldRate,RateStatus.SameRate))
                false
            }else {
                this.statusSubject.onNext(Pair(null, RateStatus.Valid))
                true
            }
        } else {
            this.statusSubject.onNext(Pair(R.string.youMustAddRate, RateStatus.EmptyRate))
            false

        }
    }

    private fun handleError(e: Throwable?): Resource<RateResponse> {

        e?.printStackTrace()
        this.showProgress(false, ProgressType.FULL_PROGRESS)
        this.markSessionExpired()
        return this.genericErrorStatus()
    }

    /**
     * Success also calls markSessionExpired, just as failure does. Only onRateStarted calls
     * markSessionValid.
     */
    private fun onRateSucceeded() {

        this.showProgress(false, ProgressType.FULL_PROGRESS)
        this.markSessionExpired()
    }

    private fun onRateFailed() {

        this.markSessionExpired()
        this.showProgress(false, ProgressType.FULL_PROGRESS)
    }

    private fun onRateStarted() {

        this.markSessionValid()
        this.showProgress(true, ProgressType.FULL_PROGRESS)
    }

    // The name the rate sheet calls submitRate by.
    fun rate(rate: Int?) = submitRate(rate)
}

/*
 * Base ViewModel that exposes UI signals as RxJava subjects and maps a repository Resource onto a
 * ResourceStatus. Subclasses push loading, progress, message, retry and session values through the
 * setters, and views subscribe to the subjects. stateSubject and sessionSubject are
 * BehaviorSubjects, so a late subscriber still receives the last value; the others deliver only to
 * current subscribers.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse

abstract class BaseViewModel : ViewModel() {

    /**
     * Each getter gets its own JVM name so it does not clash with the explicit getXxxSubject
     * functions below.
     */
    @get:JvmName("stateSubjectValue") val stateSubject = BehaviorSubject.create<LoadingModel>()
    @get:JvmName("progressSubjectValue") val progressSubject = PublishSubject.create<Boolean>()
    @get:JvmName("messageSubjectValue") val messageSubject = PublishSubject.create<TextResource>()
    @get:JvmName("loadingSubjectValue") val loadingSubject = PublishSubject.create<Boolean>()
    @get:JvmName("retrySubjectValue") val retrySubject = PublishSubject.create<Boolean>()
    @get:JvmName("sessionSubjectValue") val sessionSubject = BehaviorSubject.create<Boolean>()

    fun getProgressSubject(): PublishSubject<Boolean> = progressSubject
    fun getStateSubject(): BehaviorSubject<LoadingModel> = stateSubject
    fun getLoadingSubject(): PublishSubject<Boolean> = loadingSubject
    fun getRetrySubject(): PublishSubject<Boolean> = retrySubject
    fun getSessionSubject(): BehaviorSubject<Boolean> = sessionSubject
    fun getMessageSubject(): PublishSubject<TextResource> = messageSubject
    open fun setLoading(value: Boolean) = loadingSubject.onNext(value)
    /**
     * The session subject carries an expired flag: a valid session sends false and an expired one
     * sends true.
     */
    fun markSessionValid() = sessionSubject.onNext(false)
    fun markSessionExpired() = sessionSubject.onNext(true)
    fun setRetry(value: Boolean) = retrySubject.onNext(value)

    protected fun setProgress(value: Boolean) = progressSubject.onNext(value)

    open fun onRefresh() {}

    protected fun showProgress(value: Boolean, type: ProgressType = ProgressType.MAIN_PROGRESS) =
        stateSubject.onNext(LoadingModel(value, type))

    /**
     * A TextResource is posted as is and the params are ignored; any other value, null included,
     * is wrapped together with the params.
     */
    protected fun postMessage(res: Any?, vararg params: Any?) {
        when (res) {
            is TextResource -> messageSubject.onNext(res)
            else -> messageSubject.onNext(TextResource(res, *params))
        }
    }

    /**
     * Checks run in order and the first match wins. A Resource flagged as an error whose data is a
     * 401 ApiResponse gives ERROR, not NOT_AUTHORIZED, and 401 is only checked once data is
     * non-null.
     */
    protected fun <T> resolveState(status: Resource<T>?): ResourceStatus {
        return when {
            status == null -> ResourceStatus.ERROR
            status.isOfflineData -> ResourceStatus.OFFLINE_DATA
            status.isIdle -> ResourceStatus.IDLE
            status.isNoNetwork -> ResourceStatus.NO_NETWORK
            status.isUnauthorized -> ResourceStatus.NOT_AUTHORIZED
            status.isError -> ResourceStatus.ERROR
            status.data == null -> ResourceStatus.NO_DATA
            (status.data is ApiResponse<*>) && ((status.data as ApiResponse<*>).httpCode == 401) ->
                ResourceStatus.NOT_AUTHORIZED
            (status.data is ApiResponse<*>) && !(status.data as ApiResponse<*>).isSuccess ->
                ResourceStatus.SERVER_ERROR
            else -> ResourceStatus.VALID
        }
    }

    /**
     * Renamed because, as an extension, it compiles to the same resolveState(Resource) signature
     * as the member.
     */
    @JvmName("resolveStateOf")
    protected fun <T> Resource<T>?.resolveState(): ResourceStatus = resolveState(this)

    // Error-view visibility under the names the view models use
    protected fun showPlaceholder(value: Boolean) = setProgress(value)
    protected fun setErrorShown(value: Boolean) = setProgress(value)
    protected fun setErrorState(value: Boolean) = setProgress(value)
}

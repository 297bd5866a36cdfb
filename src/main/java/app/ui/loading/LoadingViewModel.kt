/*
 * Publishes loading state as (show, event) pairs on a BehaviorSubject, so a new subscriber at once
 * receives the latest pair. Every show, hide and refresh method or property here either feeds or
 * returns that one subject.
 */
package app.ui.loading

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.subjects.BehaviorSubject

class LoadingViewModel(context: Context) : BaseViewModel() {
    val subject: BehaviorSubject<Pair<Boolean, Any?>> = BehaviorSubject.create()

    fun subject() = subject

    private fun pub(show: Boolean, event: Any?) {
        subject.onNext(Pair(show, event))
    }

    fun showLoading(event: Any? = null) = pub(true, event)

    /**
     * Hiding always sends a null event, so subscribers see (false, null).
     */
    fun hideLoading() = pub(false,null)

    // Other names the screens use for the same signal.
    val refresh: BehaviorSubject<Pair<Boolean, Any?>>
        get() = subject

    fun requestRefresh() = showLoading()

    fun setLoading() = showLoading()

    fun resetRefresh() = hideLoading()

    fun refreshObservable() = subject

    fun refreshItem(event: Any?) = showLoading(event)

    val refreshSubject: BehaviorSubject<Pair<Boolean, Any?>>
        get() = subject
}

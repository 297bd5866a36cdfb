/*
 * ViewModel that stores view states in its SavedStateHandle through ViewStateHelper and restores
 * them using each view's tag as the key. Restoring observes a LiveData for the key and applies
 * each delivered value to the view.
 */
package app.base

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import sa.lornelio.data.models.parcel.DataWrapper as BaseViewStateModel
import sa.lornelio.utils.view_state.ViewStateHelper

open class ViewStateViewModel(private val mSavedStateHandle: SavedStateHandle) : BaseViewModel() {

    private fun applyState(view: View, state: BaseViewStateModel) {
        ViewStateHelper.restoreViewState(view, state)
    }

    // Returns the saved state for the key once and then drops it from the handle
    private fun <T> getStateLiveData(key: String, defaultValue: T? = null): LiveData<T>? =
        when (mSavedStateHandle.contains(key)) {
            // The key is removed right after the LiveData is obtained, so a second restore for the
            // same tag finds nothing and goes to onFail.
            true -> mSavedStateHandle.getLiveData<T>(key, defaultValue).apply {
                mSavedStateHandle.remove<T>(key)
            }
            else -> null
        }

    fun applyViewState(vararg views: View) = ViewStateHelper.saveViewStates(mSavedStateHandle, *views)

    fun restoreViewState(
        owner: LifecycleOwner,
        views: Array<View>,
        onFail: ((String) -> Unit)? = null
    ) {
        for (view in views) {
            // Views without a tag are skipped; a tag that is not a String fails the cast, and a
            // tag with no saved state is passed to onFail.
            if (view.tag != null) {
                val data: LiveData<Any>? = getStateLiveData(view.tag as String)
                if (data != null) data.observe(owner, object : Observer<Any> {
                    override fun onChanged(t: Any?) {
                        // A null value or one of another type makes this cast throw.
                        applyState(view, t as BaseViewStateModel)
                    }
                }) else onFail?.invoke(view.tag as String)
            }
        }
    }
}

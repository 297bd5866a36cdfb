package sa.lornelio.utils.view_state

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import sa.lornelio.data.models.parcel.DataWrapper
import sa.lornelio.data.models.parcel.IntHolder as ScrollViewState
import sa.lornelio.data.models.parcel.EllipsizedText as TextViewState
import sa.lornelio.data.models.parcel.IntParcel as ViewPagerState

/**
 * You can use this object to preserve/restore properties of a view when doing configurationChange
 * like Language change, Theme change , Layout change
 *
 * 1- if you want to save a state , you must give tag to this view like  "ViewStateHelper.setViewTag(textView, tpsTextSelected)""
 * 2- if you want to restore a state , you must get the saved state and store them in variables
 * 3- then you can restore each view state like "restoreViewState(textView, textViewState)"
 * */
object ViewStateHelper {

    fun setViewTag(view: View, tag: String) {
        view.tag = tag
    }

    /**
     * Each view's tag is its key in the handle. Views with a null tag are skipped, a non-String
     * tag throws on the cast, and two views sharing a tag overwrite each other.
     */
    fun saveViewStates(state: SavedStateHandle, vararg views: View) {
        views.forEach { view ->
            (view.tag as String?)?.let { tag ->
                state.set(tag, captureViewState(view))
            }
        }
    }

    /**
     * The first matching branch wins. TextView subclasses therefore store text state, and other
     * views store only visibility with null data.
     */
    private fun captureViewState(view: View): DataWrapper {
        return when (view) {
            is TextView -> DataWrapper(
                view.visibility,
                data = TextViewState(view.text, view.ellipsize, view.maxLines)
            )
            is NestedScrollView -> DataWrapper(view.visibility, data = ScrollViewState(view.scrollY))
            is ScrollView -> DataWrapper(view.visibility, data = ScrollViewState(view.scrollY))
            is HorizontalScrollView -> DataWrapper(view.visibility, data = ScrollViewState(view.scrollX))
            is ViewPager -> DataWrapper(
                view.visibility,
                data = ViewPagerState(view.currentItem)
            )
            is RecyclerView -> DataWrapper(
                view.visibility,
                data = (view.layoutManager as? LinearLayoutManager)?.onSaveInstanceState()
            )
            else -> DataWrapper(view.visibility, data = null)
        }
    }

    fun restoreViewState(view: View, value: DataWrapper) {
        // Visibility is restored for every view kind, even when data is null.
        view.visibility = value.id
        // Each branch casts data to the type captureViewState stored for that view class. A
        // wrapper saved from a different kind of view throws here.
        when (view) {
            is TextView -> (value.data as TextViewState).applyTo(view)
            is NestedScrollView -> view.scrollY = (value.data as ScrollViewState).value
            is ScrollView -> view.scrollY = (value.data as ScrollViewState).value
            is HorizontalScrollView -> view.scrollX = (value.data as ScrollViewState).value
            is ViewPager -> view.currentItem = (value.data as ViewPagerState).value
            is RecyclerView ->
                if (view.layoutManager is LinearLayoutManager)
                    (view.layoutManager as LinearLayoutManager)
                        .onRestoreInstanceState(value.data)
        }
    }

}

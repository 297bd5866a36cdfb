/*
 * Reports the position of the first fully visible item to an optional listener each time the
 * RecyclerView stops scrolling.
 */
package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FirstItemScrollListener(
    private val linearLayoutManager: LinearLayoutManager,
    private val listener: OnFirstItemPositionListener?
) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Reacting only to the idle state gives one callback per scroll, not one per frame. The
        // position is RecyclerView.NO_POSITION when no item is fully visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) listener?.onPositionChanged(
            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        )
    }

    interface OnFirstItemPositionListener {
        fun onPositionChanged(firstItemPosition: Int)
    }
}

/*
 * Asks for more items when a downward scroll reaches the end of a list laid out by a
 * LinearLayoutManager.
 */
package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: LoadMoreListener?
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val total = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

        // Fires on every downward scroll event while the last item is visible; e.g. 5 children
        // shown from position 15 of 20 gives 20 >= 20.
        if (dy > 0 && visibleItemCount + pastVisibleItems >= total) {
            listener?.onLoadMore()
        }
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }
}

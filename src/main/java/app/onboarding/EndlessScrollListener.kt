package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: LoadMoreListener?
) : RecyclerView.t() {

    override fun a(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.a(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.e()
        val total = layoutManager.j()
        val pastVisibleItems = layoutManager.H()

        // Fires on downward scroll once visibleItemCount + pastVisibleItems reaches total, e.g. 5
        // + 15 >= 20, and fires again on each further downward scroll.
        if (dy > 0 && visibleItemCount + pastVisibleItems >= total) {
            listener?.onLoadMore()
        }
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }
}

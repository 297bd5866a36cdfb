/*
 * Keeps paging flags for subclasses: loading, set through setLoading or setBusy, and has-more,
 * which starts true. A refresh clears loading and hides the paging progress before the base
 * refresh runs.
 */
package app.base

import sa.lornelio.data.models.ProgressType

abstract class PagedListFragment : BaseViewModel() {
  private var loading = false
  private var hasMore = true

  open override fun onRefresh(): Unit {
    loading = false
    showProgress(false, ProgressType.PAGING_PROGRESS)
    super.onRefresh()
  }

  override fun setLoading(loading: Boolean) {
    this.loading = loading
  }

  protected fun setHasMore(hasMore: Boolean) {
    this.hasMore = hasMore
  }

  protected fun getHasMore(): Boolean {
    return hasMore
  }

  protected fun isLoading(): Boolean {
    return loading
  }

  protected fun hasMore(): Boolean = hasMore

  protected fun setBusy(busy: Boolean) = setLoading(busy)
}

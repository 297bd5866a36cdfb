/*
 * Tracks mutable paging state as a page size and a one-based page index.
 */
package sa.lornelio.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PagingModel(
    var pageSize: Int = 10,
    var pageIndex: Int = 1
) : Parcelable {
    companion object {}

    /**
     * Reads pageIndex live, so after nextPageIndex returns 1, pageNumber reports 2.
     */
    val pageNumber: Int get() = pageIndex

    // Returns the current page index, then advances it
    fun nextPageIndex(): Int = this.pageIndex++
    fun reset() {
        // Restores the constructor defaults, which are a size of 10 and index 1.
        this.pageSize=10
        this.pageIndex = 1
    }
}

/*
 * Shows lookups as interest cards, wrapping each in a Checkable whose flag comes from
 * selectedLookups. updateItems and setLookups rebuild the rows from the current selection.
 * replaceItems swaps the selection and re-flags the existing rows in place.
 */
package sa.lornelio.ui.interests.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.Lookup

class InterestsAdapter(
    private val mContext: Context,
    private
    @LayoutRes val layoutRes: Int,
    private val listener: IndexedConsumer<Checkable<Lookup>>?,
    private val showCheck: Boolean = false
) :
    BaseListAdapter<Checkable<Lookup>, InterestViewHolder>(listener) {

    /**
     * Membership uses Lookup equality through contains, so the selection is matched by equals
     * rather than by identity.
     */
    private var selectedLookups = arrayListOf<Lookup>()

    fun updateItems(items: List<Lookup>) {
        this.setItems(wrapItems(items))
    }

    fun setLookups(items: List<Lookup>) = updateItems(items)

    /**
     * Only the checked flags change here, and the row list stays the same, so a lookup that isn't
     * already a row is never shown.
     */
    fun replaceItems(items: List<Lookup>) {
        selectedLookups.clear()
        selectedLookups.addAll(items)
        refreshSelection()
    }

    private fun wrapItems(items: List<Lookup>): MutableList<Checkable<Lookup>> {
        val checkables = mutableListOf<Checkable<Lookup>>()
        items.forEach {
            val isChecked = selectedLookups.contains(it)
            val checkable = Checkable(isChecked, it)
            checkables.add(checkable)
        }
        return checkables
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InterestViewHolder {
        val view =
            LayoutInflater.from(mContext)
                .inflate(
                    layoutRes,
                    viewGroup,
                    false
                )
        // showCheck is passed to the holder as its wrapWidth flag.
        return InterestViewHolder(view, listener, showCheck)
    }

    private fun refreshSelection() {
        this.items.forEach {
            it.isChecked = selectedLookups.contains(it.item)
        }
        // Every row is redrawn, because any number of checked flags may have changed.
        this.notifyDataSetChanged()
    }
}

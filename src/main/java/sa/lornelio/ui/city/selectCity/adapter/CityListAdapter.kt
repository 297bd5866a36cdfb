/*
 * Shows a list of cities as rows with a check mark on the selected one, with some entries drawn as
 * dividers. setCities wraps each Lookup in a Checkable whose flag compares it with the current
 * selection. setSelectedLookup re-marks the items and redraws them. Each entry's isDivider flag
 * picks its view type, and onCreateViewHolder maps that type to a CityViewHolder or a
 * DividerViewHolder.
 */
package sa.lornelio.ui.city.selectCity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class CityListAdapter(private val mContext: Context, private val itemClickListener: IndexedConsumer<in Checkable<Lookup>>) :
    BaseListAdapter<Checkable<Lookup>, BaseViewHolder<Checkable<Lookup>>>(itemClickListener) {
    /**
     * Stays null until setSelectedLookup runs, so items wrapped before then all start unchecked.
     */
    private var selectedLookup: Lookup? = null
    /**
     * getItemViewType reads this, and reading it before setCities throws because it is lateinit.
     */
    private lateinit var cityList: List<Checkable<Lookup>>

    fun setSelectedLookup(item: Lookup) {
        selectedLookup = item
        refreshSelection()
    }

    fun setCities(items: List<Lookup>) {
        cityList = wrapItems(items)
        setItems(cityList)
    }

    private fun wrapItems(items: List<Lookup>): List<Checkable<Lookup>> {
        return items.mapTo(ArrayList(items.size)) {
            // Checked when the Lookup is equal (==, so Lookup.equals) to the current selection.
            Checkable(selectedLookup == it, it)
        }
    }

    private fun refreshSelection() {
        // Only the flags change and no rows are added or removed, so one full notifyDataSetChanged
        // redraws every check mark.
        items.forEach { it.isChecked = selectedLookup == it.item }
        notifyDataSetChanged()
    }

    // View type 1 is a city row, anything else is a divider
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder<Checkable<Lookup>> {
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.sheet_list_item_layout, viewGroup, false)
                CityViewHolder(mContext, itemView, itemClickListener)
            }
            else -> {
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_divider, viewGroup, false)
                DividerViewHolder(itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a Lookup with isDivider true gets type 2, which falls to the else branch of
        // onCreateViewHolder and becomes a DividerViewHolder.
        return if (cityList[position].item.isDivider) 2 else 1
    }

}

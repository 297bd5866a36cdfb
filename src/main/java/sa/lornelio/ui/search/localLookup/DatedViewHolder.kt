/*
 * Shows one LocalLookup as a text row and forwards taps to the listener from DatedAdapter.
 */
package sa.lornelio.ui.search.localLookup

import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.LocaleManager
import sa.lornelio.data.models.dto.LocalLookup
import sa.talviro.ids.R

class DatedViewHolder(
    itemView: View,
    listItemClickListener: IndexedConsumer<LocalLookup>
) : BaseViewHolder<LocalLookup>(itemView, listItemClickListener) {

    private val titleView: TextView = itemView.findViewById(R.id.txtName)
    
    private val listener = listItemClickListener

    /**
     * The click listener is set again on every bind, so a recycled row reports the item it now
     * shows.
     */
    override fun bind(item: LocalLookup) {
        itemView.setOnClickListener { onItemClicked(item) }

        // The title is formatted with the English locale, whatever the device language is.
        titleView.text = item.title.format(titleView.context, LocaleManager.getEnglishLocale())
    }

    private fun onItemClicked(lookup: LocalLookup) {
        listener.accept(lookup, adapterPosition)
    }
}

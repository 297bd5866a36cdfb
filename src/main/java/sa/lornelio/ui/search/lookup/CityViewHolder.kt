/*
 * Shows a Lookup's title as plain text in a row and passes taps to the listener, with the row's
 * position read at the moment of the tap.
 */
package sa.lornelio.ui.search.lookup

import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class CityViewHolder(
    itemView: View,
    listItemClickListener: IndexedConsumer<Lookup>
) : BaseViewHolder<Lookup>(itemView, listItemClickListener) {

    private val titleView: TextView
    private val neutralString = itemView.context.getString(R.string.emptyString)
    
    private val listener = listItemClickListener

    init {
        titleView = itemView.findViewById(R.id.txtName)
    }

    /**
     * Rebinding replaces the click listener, so a reused row reports its current item.
     */
    override fun bind(item: Lookup) {
        itemView.setOnClickListener { onItemClicked(item) }

        titleView.text = item.title
    }

    private fun onItemClicked(lookup: Lookup) {
        listener.accept(lookup, adapterPosition)
    }
}

/*
 * Creates rows for Lookup items from item_whats_on, a layout with a category image as well as a
 * name. Every holder shares the adapter's listener, cast so that WhatsOnViewHolder's invariant
 * parameter accepts it.
 */
package sa.lornelio.ui.search.whatsOn

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class WhatsOnAdapter(
    private val context: Context,
    itemClickListener: IndexedConsumer<in Lookup>
) : BaseListAdapter<Lookup, WhatsOnViewHolder>(itemClickListener) {
      
    private val listener = itemClickListener as IndexedConsumer<Lookup>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsOnViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_whats_on, parent, false)
        return WhatsOnViewHolder(view, listener)
    }
}

/*
 * Creates rows for a list of LocalLookup items. Each row inflates the shared item_text_view layout
 * and gets the adapter's click listener, which DatedViewHolder calls with the tapped item and its
 * position.
 */
package sa.lornelio.ui.search.localLookup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.LocalLookup
import sa.talviro.ids.R

class DatedAdapter(
    private val context: Context,
    itemClickListener: IndexedConsumer<in LocalLookup>
) : BaseListAdapter<LocalLookup, DatedViewHolder>(itemClickListener) {   
    
    /**
     * The listener is cast down from its in-projected type so that the holder's invariant
     * parameter accepts it.
     */
    private val listener = itemClickListener as IndexedConsumer<LocalLookup>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatedViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_text_view, parent, false)
        return DatedViewHolder(view, listener)
    }
}

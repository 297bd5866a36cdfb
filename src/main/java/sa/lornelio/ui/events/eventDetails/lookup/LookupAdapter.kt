/*
 * Creates LookupViewHolder rows from event_lookup_item_layout for a list of Lookup items; the
 * click listener is optional, defaults to null, and is passed to both the base adapter and each
 * holder.
 */
package sa.lornelio.ui.events.eventDetails.lookup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class LookupAdapter(private val context: Context, private val clickListener: IndexedConsumer<in Lookup>? = null) : BaseListAdapter<Lookup, LookupViewHolder>(clickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LookupViewHolder {
        return LookupViewHolder(LayoutInflater.from(context).inflate(R.layout.event_lookup_item_layout, viewGroup, false), clickListener)
    }

}

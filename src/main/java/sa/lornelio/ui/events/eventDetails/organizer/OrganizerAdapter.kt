/*
 * Creates OrganizerViewHolder rows from item_event_details_organizers for a list of Lookup items,
 * passing the required click listener to both the base adapter and each holder; inflating with
 * attachToRoot false lets RecyclerView attach the row itself.
 */
package sa.lornelio.ui.events.eventDetails.organizer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class OrganizerAdapter(private val context: Context, private val clickListener: IndexedConsumer<in Lookup>) : BaseListAdapter<Lookup, OrganizerViewHolder>(clickListener) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OrganizerViewHolder {
        return OrganizerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_details_organizers, viewGroup, false), clickListener)

    }
}

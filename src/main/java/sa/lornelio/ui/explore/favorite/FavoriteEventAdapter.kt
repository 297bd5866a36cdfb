/*
 * Supplies the favorite-events list with FavoriteEventViewHolder rows inflated from
 * item_favorite_event. The item click listener goes to the base adapter, and all three listeners
 * are handed to each holder it creates.
 */
package sa.lornelio.ui.explore.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import sa.lornelio.data.models.dto.Event
import sa.talviro.ids.R

class FavoriteEventAdapter(private val context: Context, private val clickListener: IndexedConsumer<in Event>, private val longClickListener: OnItemBoundListener<in Event>?, private val shareClickListener: ((Event) -> Unit)?) : BaseListAdapter<Event, FavoriteEventViewHolder>(clickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteEventViewHolder {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // attaching it, and the adapter's own context is used for inflation.
        return FavoriteEventViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite_event, parent, false),
                clickListener, longClickListener, shareClickListener)
    }
}

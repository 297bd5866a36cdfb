/*
 * Turns a list of Notification items into NotificationViewHolder rows inflated from a configurable
 * layout, passing the indexed click listener to both the base adapter and every holder. A changed
 * item replaces the entry with the same id in place.
 */
package sa.lornelio.ui.notifications.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.notification2.Notification
import sa.talviro.ids.R

class NotificationAdapter(
    private val context: Context,
    private val clickListener: IndexedConsumer<Notification>,
    private val layoutResId: Int = R.layout.item_notification_layout
) : BaseListAdapter<Notification, NotificationViewHolder>(clickListener) {

    /**
     * Only the first entry with a matching id is replaced and only that row is redrawn; an item
     * whose id is not in the list is ignored.
     */
    override fun updateItem(item: Notification) {
        items.find { it.id == item.id }?.let {
            val position = items.indexOf(it)
            items[position] = item
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            LayoutInflater.from(context).inflate(layoutResId, parent, false), clickListener, context
        )
    }
}

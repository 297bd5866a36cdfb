/*
 * Supplies event time rows to a list: each row inflates item_event_time and is bound by
 * EventTimeViewHolder, which gets the same optional click listener that is handed to
 * BaseListAdapter.
 */
package sa.lornelio.ui.events.eventDetails.eventTime

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.EventTime
import sa.talviro.ids.R

class EventTimeAdapter(private val mContext: Context, private val listener: IndexedConsumer<EventTime>?)
    : BaseListAdapter<EventTime, EventTimeViewHolder>(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventTimeViewHolder {
        return EventTimeViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.item_event_time, parent, false),listener, mContext)
    }


}

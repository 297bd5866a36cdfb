/*
 * Binds one EventTime to a row by writing its title, start time and end time into three TextViews,
 * and forwards taps on the row, with the item and its position, to the optional listener.
 */
package sa.lornelio.ui.events.eventDetails.eventTime

import android.content.Context
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty
import sa.lornelio.data.models.dto.EventTime
import sa.talviro.ids.R

class EventTimeViewHolder(itemView: View, private val listener: IndexedConsumer<EventTime>? ,private val mContext: Context)
    : BaseViewHolder<EventTime>(itemView, listener) {

    override fun bind(item: EventTime) {
        itemView.setOnClickListener { clickDispatcher(item) }
        setTimeTitle(item.title)
        setStartTime(item.startTime)
        setEndTime(item.endTime)
    }


    private fun clickDispatcher(item: EventTime) {
        // The position is read when the tap happens, not at bind time, so it gives where the row
        // sits at that moment; with a null listener a tap does nothing.
        listener?.accept(item, adapterPosition)
    }


    private  fun setTimeTitle(timeTitle: String?) {
        // Each setter passes the emptyString resource to ifEmpty as the fallback text.
        itemView.findViewById<TextView>(R.id.tvTimeTitle).text =
            timeTitle.ifEmpty(mContext.getString(R.string.emptyString))
    }

    private  fun setStartTime(startTime: String?) {
        itemView.findViewById<TextView>(R.id.tvStartTime).text =
            startTime.ifEmpty(mContext.getString(R.string.emptyString))
    }

    private  fun setEndTime(endTime: String?) {
        itemView.findViewById<TextView>(R.id.tvEndTime).text =
            endTime.ifEmpty(mContext.getString(R.string.emptyString))
    }

}

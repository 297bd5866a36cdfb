/*
 * Shows each string as the result of IntentHelper.getDomain, and reports taps to the shared
 * listener with the full, unshortened string and the holder's adapter position read at tap time.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent.bookShop

import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.IntentHelper
import sa.talviro.ids.R

class BookShopViewHolder(itemView: View, private val clickListener: IndexedConsumer<in String>) : BaseViewHolder<String>(itemView, clickListener) {
    private val nameView: TextView = itemView.findViewById(R.id.txtBookShopName)

    override fun bindItem(item: String) {
        nameView.text = IntentHelper.getDomain(item)
        itemView.setOnClickListener { notifyClick(item) }
    }


    private fun notifyClick(item: String) {
        clickListener.accept(item, adapterPosition)
    }
}

/*
 * Binds a Promotion to a row of title, description and date range. The description is parsed as
 * HTML and hidden when null or empty. Both ends of the range go through the item's
 * formatStartEndDate with one pattern and the date view's locale, and bindDate decides which of
 * them to show.
 */
package sa.lornelio.ui.events.eventDetails.promotion

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Promotion
import sa.talviro.ids.R

class PromotionViewHolder(itemView: View, private val clickListener: IndexedConsumer<in Promotion>) : BaseViewHolder<Promotion>(itemView, clickListener) {
    private val titleView: TextView = itemView.findViewById(R.id.tvPromotionTitle)
    private val descriptionView: TextView = itemView.findViewById(R.id.tvPromotionDescription)
    private val dateView: TextView = itemView.findViewById(R.id.tvPromotionStartAndEndDate)

    override fun bindItem(item: Promotion) {
        titleView.text = item.title
        bindHtmlDescription(descriptionView, item.description)
        itemView.setOnClickListener { notifyClick(item) }
        bindDate(
                item.formatStartEndDate(item.from, "dd MMMM yyyy ,hh:mm a", dateView.textLocale, itemView.context),
                item.formatStartEndDate(item.to, "dd MMMM yyyy ,hh:mm a", dateView.textLocale, itemView.context))
    }

    private fun notifyClick(item: Promotion) {
        clickListener.accept(item, adapterPosition)
    }

    /**
     * Both branches set visibility because a recycled holder may still be hidden from an earlier
     * item.
     */
    private fun bindHtmlDescription(view: TextView, description: String?) {
        if (description.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            val value = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // trim drops leading and trailing whitespace, such as the newlines that paragraph tags
            // leave after legacy-mode parsing.
            view.text = value.trim()
        }
    }

    private fun bindDate(fromDate: String?, toDate: String?) {
        // Reset first so a row hidden for an earlier item shows again; a start with a null end
        // shows the start text alone.
        dateView.visibility = View.VISIBLE
        when {
            // The row is made visible above, so only the missing-start branch hides it.
            fromDate != null && toDate != null -> dateView.text = itemView.context.getString(R.string.promotion_start_end_date_format, fromDate, toDate)
            fromDate != null -> dateView.text = fromDate
            else -> dateView.visibility = View.GONE
        }
    }

}

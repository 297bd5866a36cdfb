/*
 * Binds a Lookup to a row with a round icon and a title. The icon is loaded from the item's icon
 * address through Picasso, or set to the default logo when that address is null or blank. A tap
 * reports the item and its position to the listener only when one was given.
 */
package sa.lornelio.ui.events.eventDetails.lookup

import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class LookupViewHolder(itemView: View, private val clickListener: IndexedConsumer<in Lookup>?) : BaseViewHolder<Lookup>(itemView, clickListener) {
    private val iconView: CircleImageView = itemView.findViewById(R.id.ivLookupIcon)
    private val titleView: TextView = itemView.findViewById(R.id.tvLookupTitle)

    override fun bindItem(item: Lookup) {
        if (!item.icon.isNullOrBlank()) {

                // The default logo shows while loading and if the load fails; noFade swaps the
                // image in without a cross-fade.
                Picasso.get()
                        .load(item.icon)
                        .placeholder(R.drawable.ic_default_logo).error(R.drawable.ic_default_logo)
                        .noFade()
                        .into(iconView)

        } else {
            // Fallback - no icon provided
            Picasso.get().cancelRequest(iconView)
            // The cancelled request above keeps a slower load started for an earlier item on this
            // recycled view from replacing the default logo.
            iconView.setImageResource(R.drawable.ic_default_logo)
        }

        titleView.text = item.title.ifEmpty(itemView.context.getString(R.string.emptyString))
        itemView.setOnClickListener { notifyClick(item) }
    }

    private fun notifyClick(item: Lookup) {
        clickListener?.accept(item, adapterPosition)

    }

}

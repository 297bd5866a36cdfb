/*
 * Binds one Partner to an item view: empty items show only the padding view, and other items show
 * the card. Each bind resets visibility, image, name and click listener, so a recycled view
 * carries none of these over from its earlier partner.
 */
package sa.lornelio.ui.partners.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty
import com.squareup.picasso.Picasso
import sa.lornelio.data.models.dto.Partner
import sa.talviro.ids.R

class PartnerViewHolder(
    itemView: View,
    partnerItemClickListener: IndexedConsumer<Partner>,
) : BaseViewHolder<Partner>(itemView, partnerItemClickListener) {

    private val listener: IndexedConsumer<Partner> = partnerItemClickListener
    private val partnerImage = itemView.findViewById<ImageView>(R.id.imgPartner)
    private val partnerName = itemView.findViewById<TextView>(R.id.tvPartnerName)
    private val paddingView = itemView.findViewById<View>(R.id.viewPadding)
    private val cardHolder = itemView.findViewById<CardView>(R.id.cardPartnerHolder)

    // A true flag hides the card and shows only the padding view.
    private fun setCardHolderVisible(cardVisible: Boolean) {
        if (cardVisible) {
            cardHolder.visibility = View.GONE
            paddingView.visibility = View.VISIBLE
        } else {
            cardHolder.visibility = View.VISIBLE
            paddingView.visibility = View.GONE
        }
    }

    override fun bind(item: Partner) {
        setCardHolderVisible(item.isEmptyItem)
        loadImage(item.image)
        setPartnerName(item.name)
        // adapterPosition is read at click time, so it reflects moves since binding and can be
        // NO_POSITION (-1) once the item is removed.
        itemView.setOnClickListener { listener.accept(item, adapterPosition) }
    }

    private fun loadImage(url: String?) {
        if (url.isNullOrBlank()) {
            // Cancelling drops any pending load from an earlier bind, which could otherwise land
            // on this recycled view after the default image is set.
            Picasso.get().cancelRequest(partnerImage)
            partnerImage.setImageResource(R.drawable.ic_default_large_event_image)
        } else {
            Picasso.get().load(url).placeholder(R.drawable.ic_default_large_event_image)
                .error(R.drawable.ic_default_large_event_image).into(partnerImage)
        }
    }

    private fun setPartnerName(name: String?) {
        // A null name leaves the text null, which TextView shows as empty. Otherwise the name goes
        // through ifEmpty with the emptyString resource as its argument.
        partnerName.text = name?.ifEmpty(itemView.context.getString(R.string.emptyString))
    }
}

/*
 * Shows a partner's logo and name in one row and makes the whole row clickable. Bind replaces the
 * click handler each time, so a recycled row reports the partner it now shows. The logo loads
 * through Picasso with the default event image as placeholder and fallback.
 */
package sa.lornelio.ui.explore.lists.partners

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty

import sa.lornelio.data.models.dto.Partner
import sa.talviro.ids.R

class PartnerViewHolder(itemView: View, onPartnerClicked: IndexedConsumer<in Partner>):
        BaseViewHolder<Partner>(itemView, onPartnerClicked) {
    private val partnerClickListener: IndexedConsumer<Partner> = onPartnerClicked as IndexedConsumer<Partner>

    private val logoView = itemView.findViewById<ImageView>(R.id.imgPartner)
    private val nameView = itemView.findViewById<TextView>(R.id.tvPartnerName)

    override fun bind(item: Partner) {
        loadImage(item.image)
        bindName(item.name)
        // adapterPosition is read when the click happens, so it gives the row's position at that
        // moment.
        itemView.setOnClickListener{
            partnerClickListener.accept(item, adapterPosition)
        }
    }

    private fun bindName(title: String?){
        nameView.text = title?.ifEmpty(itemView.context.getString(R.string.emptyString))
    }

    private fun loadImage(image: String?) {
        // Cancelling first stops an earlier load for a recycled row from overwriting the default
        // image.
        if (image.isNullOrBlank()) {
            Picasso.get().cancelRequest(logoView)
            logoView.setImageResource(R.drawable.ic_default_large_event_image)
        } else {
            Picasso.get()
                    .load(image)
                    .placeholder(R.drawable.ic_default_large_event_image)
                    .error(R.drawable.ic_default_large_event_image)
                    .into(logoView)
        }
    }
}

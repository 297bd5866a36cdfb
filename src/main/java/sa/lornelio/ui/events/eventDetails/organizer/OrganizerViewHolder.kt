/*
 * Shows an organizer either as an icon inside a card or as its name text. When the item has a
 * non-blank icon address the image is loaded through ViewHelper, whose two callbacks choose
 * between the icon layout and the title. Otherwise the title is bound at once, and every bind also
 * sets the click handler.
 */
package sa.lornelio.ui.events.eventDetails.organizer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.gone
import app.util.ifEmpty
import app.util.makeVisible
import app.onboarding.ViewHelper
import com.google.android.material.card.MaterialCardView
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class OrganizerViewHolder(itemView: View, private val clickListener: IndexedConsumer<in Lookup>) : BaseViewHolder<Lookup>(itemView, clickListener) {
    private val iconView: ImageView = itemView.findViewById(R.id.ivOrganizerIcon)
    private val nameView: TextView = itemView.findViewById(R.id.txtOrganizerName)
    private val iconContainer: MaterialCardView = itemView.findViewById(R.id.cardOrganizerIconContainer)

    override fun bindItem(item: Lookup) {
        if (!item.icon.isNullOrBlank()) {
            // Until one of these callbacks runs, the row keeps whatever visibility its previous
            // binding left.
            ViewHelper.instance.loadImageNoFade(itemView.context, item.icon, R.drawable.ic_default_logo, iconView,
                    {
                        iconContainer.makeVisible()
                        iconView.makeVisible()
                        nameView.gone()
                    },
                    {
                        bindTitle(item.title)
                    })

        } else {
            bindTitle(item.title)
        }
        bindClickListener(item)
    }

    /**
     * Hides the icon card and shows the name; title may be null and goes through the ifEmpty
     * extension with the emptyString resource.
     */
    private fun bindTitle(title: String?) {
        nameView.text = title.ifEmpty(itemView.context.getString(R.string.emptyString))
        iconContainer.gone()
        nameView.makeVisible()
    }

    private fun bindClickListener(item: Lookup) {
        itemView.setOnClickListener { clickListener.accept(item, adapterPosition) }
    }
}

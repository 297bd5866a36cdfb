/*
 * Binds one Checkable<Lookup> to an interest card and sends taps back through an IndexedConsumer.
 * bind chooses a look from the lookup's isCheckable and the wrapper's isChecked. Checked rows and
 * rows that can't be checked use bindSelected, and unchecked rows use bindUnselected. Each path
 * sets the same views: the beats image, the card colour, the title colour and the icon.
 */
package sa.lornelio.ui.interests.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.onboarding.ViewHelper
import app.util.ifEmpty
import app.util.parseColorOrNull
import app.util.setCardBackground
import app.util.setVisibilityState
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class InterestViewHolder(
    itemView: View,
    private val listener: IndexedConsumer<Checkable<Lookup>>?,
    private val wrapWidth: Boolean
) :
    BaseViewHolder<Checkable<Lookup>>(itemView, listener) {

    /**
     * Shown as the title when the lookup's title is empty.
     */
    private val emptyText = itemView.context.getString(R.string.emptyString)
    private var titleView: TextView = itemView.findViewById(R.id.txtTitle)
    private var cardView: CardView = itemView.findViewById(R.id.cardInterests)
    private var beatsImage: ImageView = itemView.findViewById(R.id.imgBeats)
    private var interestImage: ImageView = itemView.findViewById(R.id.imgInterest)
    private var checkImage: ImageView = itemView.findViewById(R.id.imgChooseInterest)


    override fun bind(item: Checkable<Lookup>) {
        titleView.text = item.item.title.ifEmpty(emptyText)
        // Only the width is changed when wrapWidth is set; otherwise the inflated layout's width
        // is kept.
        if (wrapWidth) itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // A lookup that can't be checked hides the tick but is still drawn in the selected style,
        // so it looks permanently chosen.
        if (item.item.isCheckable) {
            checkImage.setVisibilityState(true)
            if (item.isChecked) {
                checkImage.setBackgroundResource(R.drawable.ic_check_interest)
                bindSelected(item)
            } else {
                checkImage.setBackgroundResource(R.drawable.ic_unchecked_circle)
                bindUnselected(item)
            }
        } else {
            checkImage.setVisibilityState(false)
            bindSelected(item)
        }

        // The listener is set again on every bind, so a recycled view always reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onItemClicked(item)
        }
    }

    /**
     * In the unchecked style, the lookup's backgroundColor becomes the title colour, with
     * dark_purple used when it can't be parsed, and the plain icon is loaded.
     */
    private fun bindUnselected(item: Checkable<Lookup>) {
        beatsImage.setVisibilityState(false, true)
        cardView.setCardBackground(
            R.color.dark_purple_opacity_20,
            item.item.backgroundColor
        )
        titleView.setTextColor(
            item.item.backgroundColor.parseColorOrNull()
                ?: ContextCompat.getColor(
                    titleView.context,
                    R.color.dark_purple
                )
        )
        ViewHelper.instance.loadImageNoFade(
            interestImage.context,
            item.item.icon,
            R.drawable.ic_default_interest,
            interestImage
        )
    }


    /**
     * In the checked style, the card is filled with the parsed backgroundColor, or dark_purple
     * when parsing gives null, the title turns white, and selectedIcon is loaded.
     */
    private fun bindSelected(item: Checkable<Lookup>) {
        beatsImage.setVisibilityState(true)
        cardView.setCardBackgroundColor(
            item.item.backgroundColor.parseColorOrNull()
                ?: ContextCompat.getColor(
                    cardView.context,
                    R.color.dark_purple
                )
        )
        titleView.setTextColor(
            ContextCompat.getColor(
                titleView.context,
                R.color.white
            )
        )
        ViewHelper.instance.loadImageNoFade(
            interestImage.context,
            item.item.selectedIcon,
            R.drawable.ic_default_selected_interest,
            interestImage
        )
    }


    /**
     * The holder's position at tap time is passed along with the item, and nothing happens when no
     * listener was given.
     */
    private fun onItemClicked(item: Checkable<Lookup>) {
        listener?.accept(item, position)
    }

}

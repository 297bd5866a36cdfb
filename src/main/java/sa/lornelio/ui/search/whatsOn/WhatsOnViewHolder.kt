/*
 * Shows a Lookup as a name plus an image loaded from its icon, and passes taps to the adapter's
 * listener with the position read at tap time.
 */
package sa.lornelio.ui.search.whatsOn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.onboarding.ViewHelper
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class WhatsOnViewHolder(
    itemView: View,
    listItemClickListener: IndexedConsumer<Lookup>
) : BaseViewHolder<Lookup>(itemView, listItemClickListener) {

    private val titleView: TextView
    private val neutralString = itemView.context.getString(R.string.emptyString)
    private val imageView: ImageView

    private val listener = listItemClickListener

    init {
        imageView = itemView.findViewById(R.id.imgCategory)
        titleView = itemView.findViewById(R.id.txtName)
    }

    override fun bind(item: Lookup) {
        // The listener is replaced on each bind, so a recycled row never reports the item it
        // showed before.
        itemView.setOnClickListener { onItemClicked(item) }

        titleView.text = item.title
        // ic_default_interest is handed to the loader as the default image, and loading uses the
        // image view's own context.
        ViewHelper.loadImageNoFade(imageView.context, item.icon, R.drawable.ic_default_interest, imageView)
    }

    private fun onItemClicked(lookup: Lookup) {
        listener.accept(lookup, adapterPosition)
    }
}

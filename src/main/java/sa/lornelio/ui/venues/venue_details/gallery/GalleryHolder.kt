/*
 * Shows one image URL per gallery row with Picasso and reports taps to an optional listener. Each
 * bind sets the click handler first. It then starts a fitted, center-cropped load that uses the
 * default event image as placeholder and error image, or it shows that default image directly when
 * the URL is empty.
 */
package sa.lornelio.ui.venues.venue_details.gallery

import android.content.Context
import android.view.View
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_gallery.view.imgGallery
import sa.talviro.ids.R

class GalleryHolder(itemView: View, private val clickListener: IndexedConsumer<String>?, mContext: Context) : BaseViewHolder<String>(itemView, clickListener) {

    override fun bind(item: String) {
        loadImage(item)
    }

    private fun notifyClick(item: String) {
        // The safe call makes a tap a no-op when the holder was built with a null listener.
        clickListener?.accept(item, adapterPosition)
    }

    private fun loadImage(item: String) {
        itemView.setOnClickListener { notifyClick(item) }

        if (item.isNotEmpty()) {
            Picasso.get().load(item)
                    .placeholder(R.drawable.ic_default_large_event_image)
                    .error(R.drawable.ic_default_large_event_image)
                    .fit()
                    .centerCrop()
                    .into(itemView.imgGallery)
        } else {
            // Cancelling stops an earlier load for this recycled view from replacing the default
            // image later. Picasso also rejects an empty path.
            Picasso.get().cancelRequest(itemView.imgGallery)
            itemView.imgGallery.setImageResource(R.drawable.ic_default_large_event_image)
        }
    }
}

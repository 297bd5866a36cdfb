/*
 * Shows one MediaUrl tile. Images load from their URL through Picasso and are cropped to fill the
 * tile, while videos and entries without a URL show the default logo. bind hands off to bindItem,
 * which also connects the tap to the listener.
 */
package sa.lornelio.ui.events.eventDetails.gallery

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import com.squareup.picasso.Picasso
import sa.lornelio.data.models.dto.MediaUrl
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class GalleryViewHolder(itemView: View, private val listener: IndexedConsumer<MediaUrl>? , mContext: Context)
    : BaseViewHolder<MediaUrl>(itemView,listener) {

    override fun bind(item: MediaUrl) {
        bindItem(item)
    }


    private fun clickDispatcher(item: MediaUrl) {
        listener?.accept(item, adapterPosition)
    }

    override fun bindItem(gallery: MediaUrl) {

        itemView.setOnClickListener { clickDispatcher(gallery) }

        // isVideo is nullable, so a null value counts as an image here and only an explicit true
        // reaches the video branch. The play badge is hidden so a recycled row that last showed a
        // video does not keep it.
        if (gallery.isVideo != true) {
            val imgPlay = itemView.findViewById<ImageView>(ViewIds.imgPlay)
            imgPlay.visibility = View.GONE

            if (gallery.url.isNullOrEmpty()) {
                // Cancelling first stops an earlier Picasso load for this recycled view from
                // replacing the default logo when that load finishes.
                Picasso.get().cancelRequest(itemView.findViewById<AppCompatImageView>(ViewIds.imgGallery))
                itemView.findViewById<AppCompatImageView>(ViewIds.imgGallery).setImageResource(R.drawable.ic_default_logo)

            } else {
                Picasso.get()
                    .load(gallery.url)
                    .placeholder(R.drawable.ic_default_logo)
                    .error(R.drawable.ic_default_logo)
                    .fit()
                    .centerCrop()
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.imgGallery))
            }
        } else if (gallery.isVideo == true) {
            // Videos show the play badge over the default logo
            val imgPlay = itemView.findViewById<ImageView>(ViewIds.imgPlay)
            imgPlay.visibility = View.VISIBLE
            Picasso.get().cancelRequest(itemView.findViewById<AppCompatImageView>(ViewIds.imgGallery))
            itemView.findViewById<AppCompatImageView>(ViewIds.imgGallery).setImageResource(R.drawable.ic_default_logo)
        }
    }
}

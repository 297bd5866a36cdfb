/*
 * Supplies gallery media rows to a list: each row inflates item_gallery and is bound by
 * GalleryViewHolder, which shares the adapter's optional click listener, so taps report the
 * MediaUrl and its position.
 */
package sa.lornelio.ui.events.eventDetails.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.MediaUrl
import sa.talviro.ids.R

class GalleryAdapter(private val mContext: Context, private val listener: IndexedConsumer<MediaUrl>?)
    : BaseListAdapter<MediaUrl, GalleryViewHolder>(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        return GalleryViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_gallery,
                parent,
                false
            ),listener, mContext
        )
    }


}

/*
 * Creates gallery rows from image URL strings. The listener may be null, and then rows still bind
 * but taps do nothing.
 */
package sa.lornelio.ui.venues.venue_details.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.talviro.ids.R

class GalleryAdapter(private val mContext: Context, private val clickListener: IndexedConsumer<String>?) : BaseListAdapter<String, GalleryHolder>(clickListener) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder {
        // Inflating against parent without attaching gives the row the layout params its XML
        // declares.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false)
        return GalleryHolder(v, clickListener, mContext)
    }

}

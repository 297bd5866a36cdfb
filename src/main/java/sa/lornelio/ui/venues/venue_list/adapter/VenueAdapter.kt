/*
 * Builds venue row holders for a RecyclerView list: each row is inflated from layoutRes under the
 * parent without attaching it, because RecyclerView attaches rows itself, and gets this adapter's
 * click listener, optional favorite listener, context and tag spacing.
 */
package sa.lornelio.ui.venues.venue_list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import sa.lornelio.data.models.VenueItem
import sa.talviro.ids.R

class VenueAdapter(
    private val context: Context,
    itemClickListener: IndexedConsumer<in VenueItem>,
    favoriteListener: OnItemBoundListener<in VenueItem>?,
    private val layoutRes: Int = R.layout.item_venue,
    private val tagSpacing: Int = 4
) : BaseListAdapter<VenueItem, VenueViewHolder>(itemClickListener) {

  /**
   * Narrows the `in VenueItem` projection to the plain type the holder expects; generic casts are
   * not checked at runtime, so this changes only the static type.
   */
  private val clickListener: IndexedConsumer<VenueItem> = itemClickListener as IndexedConsumer<VenueItem>
  private val favoriteListener: OnItemBoundListener<VenueItem>? = favoriteListener as OnItemBoundListener<VenueItem>?

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VenueViewHolder =
      VenueViewHolder(LayoutInflater.from(context).inflate(layoutRes, viewGroup, false),
          clickListener, favoriteListener, context, tagSpacing)
}

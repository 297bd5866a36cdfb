/*
 * Fills one venue row from a VenueItem and wires its click handlers. bind hands off to bindVenue,
 * which sets the name, city, favorite icon, image and tags in that order, then installs the row
 * listener. Each binder looks up its view by id on every bind instead of caching it. Row clicks
 * and favorite-button clicks both report the item with its adapterPosition, to the click listener
 * and the optional favorite listener.
 */
package sa.lornelio.ui.venues.venue_list.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.util.ifEmpty
import app.onboarding.ViewHelper
import sa.lornelio.data.models.VenueItem
import sa.talviro.ids.R

class VenueViewHolder(
    itemView: View,
    listItemClickListener: IndexedConsumer<in VenueItem>,
    favoriteListener: OnItemBoundListener<in VenueItem>?,
    private val context: Context,
    private var tagSpacing: Int
) : BaseViewHolder<VenueItem>(itemView, listItemClickListener) {

  private val clickListener: IndexedConsumer<VenueItem> = listItemClickListener as IndexedConsumer<VenueItem>
  private val favoriteListener: OnItemBoundListener<VenueItem>? = favoriteListener as OnItemBoundListener<VenueItem>?

  override fun bind(item: VenueItem) {
    bindVenue(item as VenueItem)
  }

  fun bindVenue(item: VenueItem) {
    bindName(item.name)
    bindCity(item.city)
    // The item is passed so the button callback can report which venue was tapped.
    bindFavorite(item.isFavorite, item)
    loadImage(item.imgUrl)
    bindTags(item.tags)
    // The listener is replaced on each bind so a recycled row reports its current item, not the
    // one it showed before.
    itemView.setOnClickListener { onItemClicked(item) }
  }

  private fun bindName(name: String?) {
    itemView.findViewById<AppCompatTextView>(R.id.txtVenueName)?.text = ifEmpty(name, "-")
  }

  private fun bindCity(city: String?) {
    itemView.findViewById<AppCompatTextView>(R.id.txtCity)?.text = ifEmpty(city, "-")
  }

  private fun bindTags(tags: ArrayList<String>?) {
    val rvTags = itemView.findViewById<RecyclerView>(R.id.rvTags)
    ViewHelper.showTags(context, tags, rvTags, tagSpacing)
  }

  private fun bindFavorite(isFavorite: Boolean?, item: VenueItem) {
    val imgBtnFavorite = itemView.findViewById<AppCompatImageButton>(R.id.imgBtnFavorite)
    // A null isFavorite gets the same unmarked icon as false.
    if (isFavorite == true)
      imgBtnFavorite?.setImageResource(R.drawable.ic_marked_going_to)
    else
      imgBtnFavorite.setImageResource(R.drawable.ic_unmarked_going_to)

    // adapterPosition is read when the tap happens, not at bind time.
    imgBtnFavorite.setOnClickListener { favoriteListener?.onItemBound(item, adapterPosition) }
  }

  private fun loadImage(imgUrl: String?) {
    // The image loads only if this layout has the image view; the large default drawable is passed
    // along with the URL.
    itemView.findViewById<AppCompatImageView>(R.id.imgVenueImage)?.let {
      ViewHelper.loadImageNoFade(itemView.context, imgUrl, R.drawable.ic_default_large_event_image, it)
    }
  }

  private fun onItemClicked(item: VenueItem) {
    clickListener.accept(item, adapterPosition)
  }
}

/*
 * Binds one ProfileBackground to a row: it shows the item's thumbnail, shows the check mark only
 * when the item is selected, and on a tap passes the item and its adapter position to the optional
 * listener.
 */
package sa.lornelio.ui.profile.edit_profile.background

import android.view.View
import android.widget.ImageView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.setVisibilityState
import sa.lornelio.data.models.ProfileBackground
import sa.talviro.ids.R

class ProfileBackgroundViewHolder(
    itemView: View,
    private val listener: IndexedConsumer<in ProfileBackground>?
) : BaseViewHolder<ProfileBackground>(itemView, listener) {

    private val backgroundImage: ImageView = itemView.findViewById(R.id.imgBackgroundTheme)
    private val checkedImage: ImageView = itemView.findViewById(R.id.imgChecked)

    override fun bind(item: ProfileBackground) {
        // A null thumbnailId skips setImageResource and clears the view's current image.
        item.thumbnailId?.run(backgroundImage::setImageResource) ?: backgroundImage.setImageDrawable(null)
        setCheckedVisible(item.isSelected)
        // The click listener is set again on each bind, so it captures the item now shown and not
        // one from an earlier bind of this row.
        itemView.setOnClickListener { onItemClicked(item) }
    }

    private fun onItemClicked(item: ProfileBackground) {
        notifyItemSelected(item)
    }

    private fun notifyItemSelected(item: ProfileBackground) {
        // adapterPosition is read when the tap happens, so it gives the row's current place in the
        // adapter rather than its place at bind time.
        listener?.accept(item, adapterPosition)
    }

    private fun setCheckedVisible(visible: Boolean) {
        if (visible) checkedImage.setVisibilityState(true)
        else checkedImage.setVisibilityState(false)
    }
}

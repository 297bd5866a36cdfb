/*
 * Binds a Lookup to a shop row by loading its icon URL, which may be null, into the row's image
 * view through ViewHelper, passing the default logo drawable.
 */
package sa.lornelio.ui.venues.venue_details.shops

import android.content.Context
import android.view.View
import app.base.BaseViewHolder
import app.onboarding.ViewHelper
import kotlinx.android.synthetic.main.item_shop.view.imgShopIcon
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class ShopHolder(itemView: View,
                 private val mContext: Context) : BaseViewHolder<Lookup>(itemView, null) {


  override fun bind(item: Lookup) {
    loadIcon(item.icon)
  }

  private fun loadIcon(iconUrl: String?) {
    ViewHelper.loadImage(mContext, iconUrl, R.drawable.ic_default_logo, itemView.imgShopIcon)
  }

}

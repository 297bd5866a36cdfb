/*
 * Adapter for shop rows built from Lookup items. Both the base class and its holders get a null
 * click listener, so rows only display.
 */
package sa.lornelio.ui.venues.venue_details.shops

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class ShopAdapter(private val mContext: Context) : BaseListAdapter<Lookup, ShopHolder>(null) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHolder =
            ShopHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shop, parent, false), mContext)
}

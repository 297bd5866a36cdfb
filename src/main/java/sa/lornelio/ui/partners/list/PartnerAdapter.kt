/*
 * RecyclerView adapter for partners that inflates item_partner for each holder and gives every
 * holder the same click listener the base list adapter receives.
 */
package sa.lornelio.ui.partners.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Partner
import sa.talviro.ids.R

class PartnerAdapter(
    private val mContext: Context,
    private val itemClickListener: IndexedConsumer<Partner>,
) : BaseListAdapter<Partner, PartnerViewHolder>(itemClickListener) {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): PartnerViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_partner, viewGroup, false)
        return PartnerViewHolder(itemView, itemClickListener)
    }
}

/*
 * Builds partner list rows by inflating item_partner_explore and wrapping each in a
 * PartnerViewHolder. Every holder gets the same listener that was passed to the base class.
 */
package sa.lornelio.ui.explore.lists.partners

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import app.base.BaseListAdapter
import app.base.IndexedConsumer

import sa.lornelio.data.models.dto.Partner
import sa.talviro.ids.R

class PartnerAdapter(private val mContext: Context, itemClickListener: IndexedConsumer<in Partner>): BaseListAdapter<Partner, PartnerViewHolder>(itemClickListener) {
    /**
     * This is an unchecked cast to a concrete Partner consumer. Type arguments are erased, so no
     * type-argument check happens.
     */
    private val clickListener: IndexedConsumer<Partner> = itemClickListener as IndexedConsumer<Partner>

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = PartnerViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_partner_explore,viewGroup,false), clickListener)
}

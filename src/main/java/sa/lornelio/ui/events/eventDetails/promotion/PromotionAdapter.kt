/*
 * Creates PromotionViewHolder rows from event_promotion_item_layout for a list of Promotion items,
 * with one required click listener handed to both the base adapter and every holder so taps report
 * the Promotion and its position.
 */
package sa.lornelio.ui.events.eventDetails.promotion

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Promotion
import sa.talviro.ids.R

class PromotionAdapter(private val context: Context, private val clickListener: IndexedConsumer<in Promotion>) : BaseListAdapter<Promotion, PromotionViewHolder>(clickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PromotionViewHolder {
        return PromotionViewHolder(LayoutInflater.from(context).inflate(R.layout.event_promotion_item_layout, viewGroup, false), clickListener)
    }

}

/*
 * Supplies rows for a list of checkable lookup categories. onCreateViewHolder inflates
 * item_partner_category and wraps it in a CategoryViewHolder, passing on the same click consumer
 * that the base adapter also receives.
 */
package sa.lornelio.ui.partners.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.LocalLookup
import sa.talviro.ids.R

class CategoryAdapter constructor(
    private val mContext: Context,
    private val itemClickListener: IndexedConsumer<in Checkable<LocalLookup>>
) : BaseListAdapter<Checkable<LocalLookup>, BaseViewHolder<Checkable<LocalLookup>>>(
    itemClickListener
) {
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Checkable<LocalLookup>> {
        // Passing false for attachToRoot sizes the row with the parent's layout params without
        // adding it to the parent now.
        val itemView = LayoutInflater.from(mContext).inflate(
            R.layout.item_partner_category,
            viewGroup, false
        )
        return CategoryViewHolder(mContext, itemView, itemClickListener)
    }
}

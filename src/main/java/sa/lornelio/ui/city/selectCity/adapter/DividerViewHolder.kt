/*
 * Holds a divider row, which gets no click listener, since null is passed to the base class.
 */
package sa.lornelio.ui.city.selectCity.adapter

import android.view.View
import app.base.BaseViewHolder
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.Lookup

class DividerViewHolder(itemView: View) :
        BaseViewHolder<Checkable<Lookup>>(itemView, null) {

    // A divider shows no item data
    override fun bind(item: Checkable<Lookup>) {

    }
}

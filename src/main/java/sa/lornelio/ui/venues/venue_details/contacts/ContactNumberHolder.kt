/*
 * Binds one contact-number string per row: the text view shows the number or, through ifEmpty, a
 * fallback resource string, and a tap on the row reports the number and its position.
 */
package sa.lornelio.ui.venues.venue_details.contacts

import android.content.Context
import android.view.View
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty
import kotlinx.android.synthetic.main.item_contact_number.view.txtContact
import sa.talviro.ids.R

class ContactNumberHolder(
    itemView: View,
    private val listItemClickListener: IndexedConsumer<String>,
    private val mContext: Context
) : BaseViewHolder<String>(itemView, listItemClickListener) {

  override fun bind(item: String) {
    itemView.txtContact.text = item.ifEmpty(mContext.getString(R.string.emptyString))

    // The listener reads adapterPosition at tap time, not at bind time, so it reports the row's
    // current position, which is -1 if the row is being removed.
    itemView.setOnClickListener { listItemClickListener.accept(item, adapterPosition) }
  }


}

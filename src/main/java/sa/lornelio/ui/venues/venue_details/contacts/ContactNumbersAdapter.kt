/*
 * Adapter that inflates item_contact_number rows and wraps each in a ContactNumberHolder, giving
 * the same click listener to the base adapter and to every holder it creates.
 */
package sa.lornelio.ui.venues.venue_details.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.talviro.ids.R

class ContactNumbersAdapter(
    private val mContext: Context,
    private val itemClickListener: IndexedConsumer<String>
) : BaseListAdapter<String, ContactNumberHolder>(itemClickListener) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactNumberHolder =
      ContactNumberHolder(
          LayoutInflater.from(mContext).inflate(R.layout.item_contact_number, parent, false),
          itemClickListener,
          mContext
      )

}

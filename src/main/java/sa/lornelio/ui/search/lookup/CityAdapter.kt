/*
 * Creates text rows for a list of Lookup items, using the same item_text_view layout as
 * DatedAdapter. Every holder gets the adapter's listener, cast from its in-projected type so that
 * CityViewHolder's parameter accepts it.
 */
package sa.lornelio.ui.search.lookup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class CityAdapter(
    private val context: Context,
    itemClickListener: IndexedConsumer<in Lookup>
) : BaseListAdapter<Lookup, CityViewHolder>(itemClickListener) {
      
    private val listener = itemClickListener as IndexedConsumer<Lookup>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_text_view, parent, false)
        return CityViewHolder(view, listener)
    }
}

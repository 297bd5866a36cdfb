/*
 * Turns a list of CountryCode items into rows inflated from item_country_code, and passes the same
 * click listener to the base adapter and to each row holder.
 */
package sa.lornelio.ui.countrycodespicker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import com.ixnonix.countrycodes.CountryCode
import sa.talviro.ids.R

class CountryCodeAdapter(
    private val context: Context,
    private val itemClickListener: IndexedConsumer<in CountryCode>
) : BaseListAdapter<CountryCode, CountryCodeViewHolder>(itemClickListener) {

    /**
     * Read only inside onCreateViewHolder, so a change reaches only holders created after it;
     * RecyclerView keeps reusing holders it already has.
     */
    private var showSelection = false

    fun setShowSelection(showSelection: Boolean) {
        this.showSelection = showSelection
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeViewHolder {
        return CountryCodeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false),
            showSelection, itemClickListener
        )
    }
}

/*
 * Draws one city row: its title with emptyText passed as the ifEmpty fallback, a check mark shown
 * only while the Checkable is checked, and an icon loaded with a placeholder. A click sends the
 * bound item and its adapter position to the listener that CityListAdapter passes in.
 */
package sa.lornelio.ui.city.selectCity.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.ifEmpty
import app.onboarding.ViewHelper
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class CityViewHolder(private val context: Context, itemView: View,
                     private val listItemClickListener: IndexedConsumer<in Checkable<Lookup>>) :
        BaseViewHolder<Checkable<Lookup>>(itemView, listItemClickListener) {
    private val emptyText: String = itemView.context.getString(R.string.emptyString)
    private val checkedIcon: ImageView = itemView.findViewById(R.id.ivChecked)
    private val name: TextView = itemView.findViewById(R.id.item_name)
    private val iconIv: ImageView = itemView.findViewById(R.id.imgCityIcon)

    fun bindCity(item: Checkable<Lookup>) {

        name.text = item.item.title.ifEmpty(emptyText)
        if (item.isChecked)
            checkedIcon.visibility = View.VISIBLE
        else
            checkedIcon.visibility = View.INVISIBLE
        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        itemView.setOnClickListener {
            notifyClick(item)
        }
        ViewHelper.loadImage(context, item.item.icon, R.drawable.ic_city_placeholder, iconIv)
    }

    private fun notifyClick(item: Checkable<Lookup>) {
        // adapterPosition is read when the click happens, not when the row is bound.
        listItemClickListener.accept(item, adapterPosition)
    }

    override fun bind(item: Checkable<Lookup>) {
        bindCity(item)
    }


}

/*
 * Binds one language row. It shows the title from a string resource and shows the tick icon only
 * when the item is checked. A click sends the item and its current adapter position to the
 * listener.
 */
package sa.lornelio.ui.settings.language.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Language
import sa.talviro.ids.R

class LanguageViewHolder(
    itemView: View,
    private val listItemClickListener: IndexedConsumer<Checkable<Language>>
) :
        BaseViewHolder<Checkable<Language>>(itemView, listItemClickListener) {
    private var nameView: TextView = itemView.findViewById(R.id.item_name)
    private var checkedIcon: ImageView = itemView.findViewById(R.id.ivChecked)

    /**
     * The cast is unchecked, so anything that is not a Checkable throws ClassCastException.
     */
    @JvmName("bindAny") public fun bind(item: Any?) {
        bind(item as Checkable<Language>)
    }

    override fun bind(item: Checkable<Language>) {
        nameView.text = itemView.context.getString(item.item.title)
        if (item.isChecked) {
            checkedIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, so the name does not shift between checked and
            // unchecked rows.
            checkedIcon.visibility = View.INVISIBLE
        }
        // The click listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        itemView.setOnClickListener { notifyItemClicked(item) }
    }

    private fun notifyItemClicked(item: Checkable<Language>) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
        listItemClickListener.accept(item, adapterPosition)
    }
}

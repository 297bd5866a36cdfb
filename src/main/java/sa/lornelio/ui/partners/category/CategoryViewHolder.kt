/*
 * Shows one checkable category row: a localized title and a check image whose visibility follows
 * the checked flag. The views are looked up once in init and reused on every bind. A click goes
 * through the companion handleClick to notifyClick, which passes the item and the holder's
 * position to the listener.
 */
package sa.lornelio.ui.partners.category

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseViewHolder
import app.base.IndexedConsumer
import app.util.LocaleManager
import app.util.ifEmpty
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.LocalLookup
import sa.talviro.ids.R

class CategoryViewHolder constructor(
    private val context: Context, itemView: View,
    private val listItemClickListener: IndexedConsumer<in Checkable<LocalLookup>>
) : BaseViewHolder<Checkable<LocalLookup>>(itemView, listItemClickListener) {
    private val emptyText: String
    private val ivCheck: ImageView
    private val txtCategory: TextView
    override fun bind(data: Checkable<LocalLookup>) {
        bindItem(data)
    }

    private fun notifyClick(item: Checkable<LocalLookup>) {
        // The position is read when the click happens, not when the row was bound.
        listItemClickListener.accept(item, adapterPosition)
    }

    /**
     * Binds an item to the view holder components
     *
     * @param item the checkable item to display
     */
    override fun bindItem(item: Checkable<LocalLookup>) {
        // The title is localized with LocaleManager's English locale, and the result passes
        // through ifEmpty with emptyText as the fallback argument.
        val title = ifEmpty(
            item.item.title
                .localize(
                    context, LocaleManager.getEnglishLocale()
                ), emptyText
        )
        txtCategory.text = title
        if (item.isChecked) {
            ivCheck.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the title does not shift when
            // the checked state changes.
            ivCheck.visibility = View.INVISIBLE
        }
        // The listener is set again on every bind, so after the holder is recycled the lambda
        // captures the item now shown.
        itemView.setOnClickListener { v -> handleClick(this@CategoryViewHolder, item) }
    }

    companion object {
        private fun handleClick(holder: CategoryViewHolder, item: Checkable<LocalLookup>) {
            holder.notifyClick(item)
        }
    }

    init {
        emptyText = itemView.context.getString(R.string.emptyString)
        ivCheck = itemView.findViewById(R.id.imgChecked)
        txtCategory = itemView.findViewById(R.id.txtCategoryName)
    }
}

/*
 * Shows Language values as Checkable rows, and a row is checked when its language equals
 * selectedLanguage. setLanguages sets each row's flag once, from the selection held at that
 * moment. setSelectedLanguage then rewrites the flags on the current items, so the two calls can
 * come in either order.
 */
package sa.lornelio.ui.settings.language.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Language
import sa.talviro.ids.R

class LanguageAdapter(
        private val mContext: Context,
        private val itemClickListener: IndexedConsumer<Checkable<Language>>
) : BaseListAdapter<Checkable<Language>, LanguageViewHolder>(itemClickListener) {

    private var selectedLanguage: Language? = null

    private fun toSelectableItems(list: List<Language>): List<Checkable<Language>> {
        // Only items equal to selectedLanguage are checked, and with no selection every item
        // starts unchecked.
        return list.map { Checkable(selectedLanguage == it, it) }
    }

    private fun refreshItems() {
        items.forEach { s -> s.isChecked = selectedLanguage == s.item }
        // Redraws every row, because both the old and the new checked row may change.
        notifyDataSetChanged()
    }

    fun setSelectedLanguage(item: Language) {
        selectedLanguage = item
        refreshItems()
    }

    fun setLanguages(items: List<Language>) {
        setItems(toSelectableItems(items))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_language, viewGroup, false)
        // The holder gets the same listener as the base adapter, so a row click reports the
        // clicked item and its position.
        return LanguageViewHolder(view, itemClickListener)
    }
}

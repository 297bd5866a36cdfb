/*
 * Builds rows for a list of strings: each row inflates item_book_shop into a BookShopViewHolder,
 * and one click listener is shared by the base adapter and every holder.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent.bookShop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.base.IndexedConsumer
import sa.talviro.ids.R

class BookShopAdapter(private val context: Context, private val clickListener: IndexedConsumer<in String>) : BaseListAdapter<String, BookShopViewHolder>(clickListener) {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BookShopViewHolder {
        return BookShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_shop, viewGroup, false), clickListener)

    }

    /**
     * Forwards the list to the base adapter's setItems unchanged.
     */
    fun setItems2(items: MutableList<String>) {
        setItems(items)
    }

}

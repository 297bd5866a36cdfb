package sa.lornelio.utils.uiutils.customViews.slider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for a slider list. With infinite scroll on, the positions wrap around the items, so the
 * slider never reaches an end.
 */
abstract class SliderAdapter<T, VH : SliderAdapter<T, VH>.SliderViewHolder<T>> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()
    private var infiniteScroll = true

    fun setInfiniteScroll(enabled: Boolean) {
        infiniteScroll = enabled
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position % items.size]

    override fun getItemCount(): Int =
        if (infiniteScroll && items.isNotEmpty()) Int.MAX_VALUE else items.size

    open inner class SliderViewHolder<E>(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Keeps a RecyclerView adapter's items in its own list, binds each holder to the item at its
 * position and reports each change with the matching notify call.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, V : BaseViewHolder<T>>(listener: IndexedConsumer<in T>?) :
    RecyclerView.Adapter<V>() {
    protected val items: ArrayList<T>

    init {
        items = ArrayList()
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }


    fun setItems(newItems: List<T>) {
        items.clear()
        // Copies the elements, so later changes to the caller's list do not reach the adapter.
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<T>) {
        val oldSize = this.items.size
        this.items.addAll(newItems)
        // Example: with 3 items, adding 2 reports a range starting at 3 with count 2.
        notifyItemRangeInserted(oldSize, newItems.size)
    }

    open fun updateItem(item: T) {
        // The item must already be present, matched by equals; the stored element is then replaced
        // by the given instance.
        val index = items.indexOf(item)
        this.items[index] = item
        notifyItemChanged(index)
    }

    fun setItemAt(item: T, index: Int) {
        items[index] = item
        notifyItemChanged(index)
    }

    fun updateItem(item: T, position: Int) = setItemAt(item, position)

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}

package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The consumer is only a constructor parameter. Subclasses must store it themselves.
 */
abstract class BaseViewHolder<T>(itemView: View, consumer: IndexedConsumer<in T>?) :
    RecyclerView.ViewHolder(itemView) {
    open fun bind(item: T) = bindItem(item)

    /**
     * Called by [bind] unless a holder overrides bind itself.
     */
    open fun bindItem(item: T) {}

    val index: Int
        get() = adapterPosition
}

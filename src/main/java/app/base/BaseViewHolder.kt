package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The consumer is only a constructor parameter. Subclasses must store it themselves.
 */
abstract class BaseViewHolder<T>(itemView: View, consumer: IndexedConsumer<in T>) :
    RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}

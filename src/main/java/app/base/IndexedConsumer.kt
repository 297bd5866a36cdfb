package app.base

/**
 * A callback that receives a value together with an int index.
 */
interface IndexedConsumer<T> {
    fun accept(value: T, index: Int): Unit = onItemClick(value, index)

    /**
     * Same as [accept]; implementers override one of the two.
     */
    fun onItemClick(value: T, index: Int): Unit = accept(value, index)
}

/**
 * For object expressions that extend a class rather than implement the interface.
 */
abstract class ItemConsumer<T> : IndexedConsumer<T>

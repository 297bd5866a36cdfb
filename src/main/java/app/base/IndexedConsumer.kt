package app.base

/**
 * A callback that receives a value together with an int index.
 */
interface IndexedConsumer<T> {
    fun accept(value: T, index: Int)
}

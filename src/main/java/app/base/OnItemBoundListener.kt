/*
 * Implementers need only onItemBound; the other three callbacks forward to it by default.
 */
package app.base

interface OnItemBoundListener<T> {
    fun onItemBound(item: T, position: Int)

    fun onItemAction(item: T, position: Int) = onItemBound(item, position)

    fun onActionClick(item: T, position: Int) = onItemBound(item, position)

    fun onGoingToClick(item: T, position: Int) = onItemBound(item, position)
}

package sa.lornelio.data.models

/**
 * Pairs an item with mutable selection state. isChecked takes part in equality, so toggling it
 * changes equals and hashCode.
 */
data class Checkable<T>(
        var isChecked: Boolean,
        val item: T
)

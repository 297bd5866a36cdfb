/*
 * Pairs any item with a mutable checked flag; equality and copy cover both fields.
 */
package sa.lornelio.data.models

data class Checkable<T>(
        var isChecked: Boolean,
        val item: T
) {
    // Java-style names some callers use
    @JvmName("getItemValue") fun getItem(): T = item
    @JvmName("isCheckedValue") fun isChecked(): Boolean = isChecked
}

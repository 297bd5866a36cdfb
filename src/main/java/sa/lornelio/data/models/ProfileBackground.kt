/*
 * A background choice with optional image IDs and a mutable selected flag, all defaulted.
 */
package sa.lornelio.data.models

data class ProfileBackground(
        val id: Int = 0,
        val thumbnailId: Int? = null,
        val backgroundId: Int? = null,
        val circlesBackgroundId: Int? = null,
        var isSelected: Boolean = false
) {
}

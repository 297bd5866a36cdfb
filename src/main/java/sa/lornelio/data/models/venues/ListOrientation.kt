/*
 * Declares a plain two-constant enum, Vertical and Horizontal, with no members.
 */
package sa.lornelio.data.models.venues

enum class ListOrientation() {
    Vertical,
    Horizontal
}

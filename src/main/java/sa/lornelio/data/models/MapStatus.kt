/*
 * Holds the selected event, its position in the list, and whether moving to it should be animated.
 */
package sa.lornelio.data.models

import sa.lornelio.data.models.dto.Event

data class MapStatus(
    val selectedItemPosition: Int,
    val selectedItem: Event,
    val shouldAnimate: Boolean
)

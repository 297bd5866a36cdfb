/*
 * Marks whether a favorites model concerns the details or a related event item.
 */
package sa.lornelio.data.models

enum class EventDetailsFavoritesType {
    DETAILS, RELATED_EVENT_ITEM
}

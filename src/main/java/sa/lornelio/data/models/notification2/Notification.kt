/*
 * Holds one notification as Gson maps it from JSON. Every parameter has a default, so Kotlin
 * generates a no-argument constructor and keys missing from the JSON keep those defaults.
 * isEmptyItem has no SerializedName, so Gson matches it by its own field name.
 */
package sa.lornelio.data.models.notification2

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("ContentId")
    val contentId: Int? = null,
    @SerializedName("IconUrl")
    val iconUrl: String? = null,
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("IsRead")
    val isRead: Boolean? = null,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("NotificationDate")
    val notificationDate: String? = null,
    @SerializedName("NotificationType")
    val notificationType: Int? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Url")
    val url: String? = null,
    val isEmptyItem: Boolean = false
)

// Names the notifications screen reads
val Notification.type get() = notificationType
/**
 * eventId and link are read-only aliases that return contentId and url unchanged.
 */
val Notification.eventId get() = contentId
val Notification.link get() = url

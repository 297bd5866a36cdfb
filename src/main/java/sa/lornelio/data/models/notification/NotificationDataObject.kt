package sa.lornelio.data.models.notification

import com.google.gson.annotations.SerializedName

/**
 * Two keys map to differently named properties: Message to content, and ContentId to eventID.
 */
data class NotificationDataObject(
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("Message")
    var content: String? = null,
    @SerializedName("Type")
    var type: Int? = null,
    @SerializedName("ContentId")
    var eventID: String? = null,
    @SerializedName("BookletUrl")
    var bookletUrl: String? = null
)

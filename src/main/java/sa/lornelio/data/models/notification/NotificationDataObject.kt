package sa.lornelio.data.models.notification

import com.google.gson.annotations.SerializedName

/**
 * ContentId maps to eventId, the event a type 1 notification opens.
 */
data class NotificationDataObject(
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("Message")
    var message: String? = null,
    @SerializedName("Type")
    var type: Int? = null,
    @SerializedName("ContentId")
    var eventId: String? = null,
    @SerializedName("BookletUrl")
    var bookletUrl: String? = null
)

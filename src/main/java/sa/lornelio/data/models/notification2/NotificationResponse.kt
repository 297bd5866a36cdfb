/*
 * Gson response holding the notification list under Items and a TotalCount, each null when absent.
 */
package sa.lornelio.data.models.notification2

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("Items")
    val notificationList: ArrayList<Notification>? = null,
    @SerializedName("TotalCount")
    var totalCount: Int? = null
)

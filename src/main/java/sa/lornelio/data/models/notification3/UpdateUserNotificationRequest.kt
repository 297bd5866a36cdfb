/*
 * Gson request body with one optional field, written under the JSON key DeviceToken.
 */
package sa.lornelio.data.models.notification3

import com.google.gson.annotations.SerializedName

data class UpdateUserNotificationRequest(
    /**
     * DeviceToken : String
     */
    @SerializedName("DeviceToken")
    var deviceToken: String? = null

)

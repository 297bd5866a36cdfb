/*
 * JSON body for logout, sending the device token under "DeviceToken".
 */
package sa.lornelio.data.models.logout

import com.google.gson.annotations.SerializedName

data class Logout(
    @SerializedName("DeviceToken")
    var deviceToken: String? = null
)

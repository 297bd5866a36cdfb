/*
 * Gson request body that sends a device token under the key DeviceToken.
 */
package sa.lornelio.data.models.device

import com.google.gson.annotations.SerializedName

data class RemoveTokenKeyRequest(
    @SerializedName("DeviceToken")
    var deviceToken: String? = null
)

/*
 * Gson model of the force-update check; a missing flag deserializes as null, not false.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

data class ForceUpdateResponse(
    @SerializedName("isNeedForceUpdate")
    val isNeedForceUpdate: Boolean? = null
)

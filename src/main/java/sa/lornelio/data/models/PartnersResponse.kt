/*
 * Holds one page of partners parsed from the Items and TotalCount keys; either field stays null
 * when its key is absent.
 */
package sa.lornelio.data.models

import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.dto.Partner

data class PartnersResponse(
        @SerializedName("Items") val partnersList: ArrayList<Partner>? = null,
        @SerializedName("TotalCount") var totalCount: Int? = null
)

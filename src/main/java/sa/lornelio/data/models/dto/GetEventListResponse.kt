/*
 * Gson model of one page of events: the page's items, the total count and how many items were
 * retrieved.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetEventListResponse(
    @SerializedName("Items") val items: ArrayList<Event>? = null,
    @SerializedName("TotalCount") val totalCount: Int? = null,
    @SerializedName("TotalRetrievedItems") val totalRetrievedItems: Int? = null,
)

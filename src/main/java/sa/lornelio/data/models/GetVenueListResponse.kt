/*
 * Gson model for a venue list page, read from capitalized JSON keys. Every field is nullable, so
 * absent keys stay null.
 */
package sa.lornelio.data.models

import com.google.gson.annotations.SerializedName

data class GetVenueListResponse(
        @field:SerializedName("Items")
        val items: ArrayList<VenueItem>? = null,
        @field:SerializedName("TotalCount")
        val totalCount: Int? = null,
        @field:SerializedName("TotalRetrievedItems")
        val totalRetrievedItems: Int? = null
)

/*
 * Gson model of the explore screen payload: partners, categories, four event lists, a PDF download
 * link, a background image and a new-notification flag. Each field is null when the JSON leaves it
 * out.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

data class ExploreEventsResponse(
        @SerializedName("Partners") var partners: List<Partner>? = null,
        @SerializedName("CategoryList") var categoryList: List<Lookup>? = null,
        @SerializedName("HappeningNowEvents") val happeningNowEvents: List<Event>? = null,
        @SerializedName("NearByEvents") val nearByEvents: List<Event>? = null,
        @SerializedName("YouMayLike") val youMayLikeEvents: List<Event>? = null,
        @SerializedName("RecommendedEvents") val recommendedEvents: List<Event>? = null,
        @SerializedName("PDFDownloadUrl") val downloadUrl: String? = null,
        @SerializedName("BackgroundImageUrl") val backgroundImageUrl: String? = null,
        @SerializedName("IsUserHasNotification") val isUserHasNewNotification: Boolean? = null,
)

// Names the explore screen reads
val ExploreEventsResponse.categories get() = categoryList
/**
 * Same value as downloadUrl, which maps the PDFDownloadUrl field, so it is null when the server
 * sends none.
 */
val ExploreEventsResponse.magazineUrl get() = downloadUrl
val ExploreEventsResponse.headerImage get() = backgroundImageUrl

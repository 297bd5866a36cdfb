/*
 * Gson request body for a paged, filtered event list; the fields map to the server's JSON names,
 * and the class also carries the paging cursor. Callers move through pages with nextPage and start
 * over with resetPaging. hasFilters and isEmptyRequest read the same filter fields but treat the
 * ALL values differently.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.Audience
import sa.lornelio.data.models.DateFilter

data class EventListRequest(
    @SerializedName("CityId") var cityId: Int? = null,
    @SerializedName("CurrentPage") var currentPage: Int,
    @SerializedName("DateGroupId") var dateGroupId: Int? = null,
    @SerializedName("EventAudienceIds") var eventAudienceIds: MutableList<Int>? = null,
    @SerializedName("EventCategoriesIds") var eventCategoriesIds: MutableList<Int>? = null,
    @SerializedName("Keyword") var keyword: String? = null,
    @SerializedName("IsKidsAllowed") var kidsAllowed: Boolean? = null,
    @SerializedName("Latitude") val latitude: Double? = null,
    @SerializedName("Longitude") val longitude: Double? = null,
    @SerializedName("PageSize") var pageSize: Int,
    @SerializedName("SectionId") val sectionId: Int? = null,
    @SerializedName("SortByCityId") var sortByCityId: Int? = null,
    @SerializedName("IsFree") var isFree: Boolean? = null,
    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("EndDate") var endDate: String? = null
) {

    /**
     * The names the event list builds its request with: countryId is the city to sort by when no
     * location is known, and collectionTypeId the section.
     */
    constructor(
        countryId: Int?,
        page: Int,
        categories: MutableList<Int>?,
        cityId: Int?,
        pageSize: Int,
        longitude: Double?,
        latitude: Double?,
        collectionTypeId: Int?
    ) : this(cityId = cityId, currentPage = page, eventCategoriesIds = categories, latitude = latitude,
        longitude = longitude, pageSize = pageSize, sectionId = collectionTypeId, sortByCityId = countryId)

    // Unlike isEmptyRequest, any set date group or audience list counts as a filter, even the ALL values.
    fun hasFilters(): Boolean = (!isKeywordEmpty()
            || !isCityIdNull()
            || !isKidsAllowedNull()
            || !isCategoriesEmpty()
            || dateGroupId != null
            || eventAudienceIds != null
            || !isFreeNull()
            || !startDate.isNullOrEmpty()
            || !endDate.isNullOrEmpty()
            )

    /**
     * Post-increment returns the page to fetch now and leaves currentPage one ahead. If
     * currentPage is 1, the call returns 1 and the next call returns 2.
     */
    fun nextPage(): Int {
        return currentPage++
    }

    /**
     * True only when every filter is unset or at its default. An ALL date group, or an audience
     * list that holds the ALL code, still counts as empty here, so one request can be empty by
     * this test and still have filters by hasFilters.
     */
    fun isEmptyRequest(): Boolean =
        (isKeywordEmpty()
                && isCityIdNull()
                && isAudienceDefault()
                && isCategoriesEmpty()
                && isKidsAllowedNull()
                && isDateGroupDefault()
                && isFreeNull()
                && startDate.isNullOrEmpty()
                && endDate.isNullOrEmpty()
                )

    /**
     * Goes back to the first page with a page size of 10, whatever size the constructor was given.
     */
    fun resetPaging() {
        pageSize = 10
        currentPage = 1
    }

    /**
     * A list that contains the ALL code counts as default even when other ids sit beside it.
     */
    private fun isAudienceDefault() = eventAudienceIds.isNullOrEmpty() || eventAudienceIds!!.contains(Audience.ALL.code)
    private fun isCategoriesEmpty() = eventCategoriesIds.isNullOrEmpty()
    private fun isCityIdNull() = cityId == null
    private fun isDateGroupDefault() = dateGroupId == null || dateGroupId == DateFilter.ALL.code
    private fun isKeywordEmpty() = keyword.isNullOrEmpty()
    private fun isKidsAllowedNull() = kidsAllowed == null
    private fun isFreeNull() = isFree == null
}

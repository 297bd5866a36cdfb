/*
 * Bundles venue search criteria with the paging state for one request.
 */
package sa.lornelio.data.models.dto

import sa.lornelio.data.models.PagingModel

data class VenueListRequest(
    var keyWord: String?,
    var venueTag: String?,
    var cityId: String?,
    var pagingModel: PagingModel
)

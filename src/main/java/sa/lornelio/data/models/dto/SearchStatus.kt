/*
 * Pairs the initial explore result and a filter result with a flag marking which applies.
 */
package sa.lornelio.data.models.dto

import sa.lornelio.data.models.Resource
import java.util.ArrayList

data class SearchStatus(
    var initStatus: Resource<ExploreEventsResponse>? = null,
    var filterStatus: Resource<ArrayList<Event>>? = null,
    val isFilterResult: Boolean
)

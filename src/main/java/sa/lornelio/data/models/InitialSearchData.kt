/*
 * Pairs the city lookups with the category lookups used for search.
 */
package sa.lornelio.data.models

import sa.lornelio.data.models.dto.Lookup

data class InitialSearchData(val cities : List<Lookup>, val categories: List<Lookup>)

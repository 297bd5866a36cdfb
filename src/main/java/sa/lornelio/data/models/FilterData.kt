/*
 * Bundles the filter option lists; only categories come wrapped in Resource, and the others are
 * plain lists.
 */
package sa.lornelio.data.models

import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup

data class FilterData(
 val dates: List<LocalLookup>,
    val audience: List<LocalLookup>,
    val categories: Resource<List<Lookup>>,
    val children: List<LocalLookup>,
    val prices: List<LocalLookup>
) {
    /**
     * A second name that returns the same audience list.
     */
    val audiences: List<LocalLookup> get() = audience
}

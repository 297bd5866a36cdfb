/*
 * Holds the current search filter choices in mutable fields, with value equality over those
 * choices, so two snapshots holding the same filters compare equal.
 */
package sa.lornelio.data.models

import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup

data class FilterStatus(
    var selectedCity: Lookup? = null,
    var selectedDate: LocalLookup? = null,
    var selectedAudiences: ArrayList<LocalLookup> = arrayListOf(),
    var selectedCategory: ArrayList<Lookup> = arrayListOf(),
    var kidsAllowed: LocalLookup? = null,
    var price: LocalLookup? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var cleared: Boolean = false
) {
    // Cities are compared by id only; the cleared flag is not part of the comparison.
    override fun equals(other: Any?): Boolean {
        // A non-FilterStatus argument becomes null here; the non-null audience list never equals
        // null, so equals returns false.
        val status = other as? FilterStatus
        return selectedCity?.id == status?.selectedCity?.id &&
                selectedDate == status?.selectedDate &&
                selectedAudiences == status?.selectedAudiences &&
                selectedCategory == status?.selectedCategory &&
                kidsAllowed == status?.kidsAllowed &&
                price == status?.price &&
                startDate == status?.startDate &&
                endDate == status?.endDate
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects share a hash. Because every
     * field is a var, changing one alters the hash of an object already stored as a key.
     */
    override fun hashCode(): Int =
        listOf(selectedCity?.id, selectedDate, selectedAudiences, selectedCategory,
            kidsAllowed, price, startDate, endDate).hashCode()

    fun isCleared() = cleared

    // The names the search filter sheet reads these choices under.
    val city: Lookup? get() = selectedCity
    val selectedCategories: ArrayList<Lookup> get() = selectedCategory
    val selectedChildren: LocalLookup? get() = kidsAllowed
    val selectedPrice: LocalLookup? get() = price
}

/*
 * Pairs each partner type with a numeric code and a string resource used as its label; ALL takes
 * code 0.
 */
package sa.lornelio.data.models

import androidx.annotation.StringRes
import sa.talviro.ids.R

enum class PartnerType(val code: Int, @StringRes val labelResId: Int) {
    ALL(0, R.string.any_),
    VENUE_OWNER(1, R.string.VenueOwner),
    GOVERNMENT_ENTITY(2, R.string.GovernmentEntity),
    EVENT_ORGANIZER(3, R.string.EventOrganizer)
}

/*
 * Builds the navigation action from the venue list to venue details. The companion factory is the
 * only way to get one, and it packs a venue id and a nav graph id into the action's argument
 * bundle.
 */
package sa.lornelio.ui.venues.venue_list

import android.os.Bundle
import androidx.navigation.NavDirections
import sa.talviro.ids.R

class VenueListFragmentDirections private constructor() {
    private data class ActionVenueListToVenueDetails(
        val venueId: Int, val navGraphId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_venueList_to_venueDetails

        override fun getArguments(): Bundle = Bundle().apply {
            putInt("venueId", this@ActionVenueListToVenueDetails.venueId)
            putInt("navGraphId", this@ActionVenueListToVenueDetails.navGraphId)
        }
    }

    companion object {
        fun actionVenueListToVenueDetails(
            venueId: Int, navGraphId: Int
        ): NavDirections = ActionVenueListToVenueDetails(venueId, navGraphId)
    }
}

/*
 * Wraps the generated SelectCity navigation action. It forwards a graph id, the displayAny flag
 * and the selected city id as a string, and the fragment passes "-1" when no city is set.
 */
package sa.lornelio.ui.venues.venues_filtration

import androidx.navigation.NavDirections
import sa.talviro.ids.SelectCityDirections as SelectCityWithOptionsDirections

class VenuesFiltrationNav {
    companion object {
        fun buildNavDirections(
            navGraphId: Int,
            displayAny: Boolean,
            selectedCity: String
        ): NavDirections {
            return SelectCityWithOptionsDirections.actionToSelectCityWithOptions(
                navGraphId,
                displayAny,
                selectedCity
            )
        }
    }
}

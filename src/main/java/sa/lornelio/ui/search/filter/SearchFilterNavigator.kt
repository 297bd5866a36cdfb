/*
 * Wraps the generated SelectCityDirections action, so callers get NavDirections carrying
 * SelectCityArguments through a static call.
 */
package sa.lornelio.ui.search.filter

import androidx.navigation.NavDirections
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.talviro.ids.SelectCityDirections

class SearchFilterNavigator {

    companion object {
        fun toNavDirections(arguments : SelectCityArguments) : NavDirections {
           return SelectCityDirections.actionToSelectCity(arguments)
        }
    }
}

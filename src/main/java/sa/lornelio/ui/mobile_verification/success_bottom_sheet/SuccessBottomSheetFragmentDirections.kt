/*
 * Gives the success sheet named routes that delegate to SelectionDirections actions for choosing
 * interests and city.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import androidx.navigation.NavDirections
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.SelectionDirections

class SuccessBottomSheetFragmentDirections private constructor() {
  companion object {
    /**
     * Passes nullable interests arguments straight through, whereas the city route takes non-null
     * arguments.
     */
    fun toSetInterestsDestination(
      arguments: SetInterestsArguments?
    ): NavDirections = SelectionDirections.actionToSelectInterests(arguments)

    fun toSelectCityDestination(
      selectCityArguments: SelectCityArguments
    ): NavDirections = SelectionDirections.actionToSelectCity(selectCityArguments)

  }
}

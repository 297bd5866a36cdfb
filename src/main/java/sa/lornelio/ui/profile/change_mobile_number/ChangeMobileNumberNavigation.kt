/*
 * Wraps the generated ProfileDirections actions that leave the change-mobile-number screen, either
 * for the country-code picker or for mobile verification. Each method only builds NavDirections,
 * and the caller still has to navigate with them.
 */
package sa.lornelio.ui.profile.change_mobile_number

import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.talviro.ids.ProfileDirections

class ChangeMobileNumberNavigation {
    companion object  NavigationActions {
        /**
         * The graph id and the current country code go into the action unchanged, so the picker
         * receives the code that should start out selected.
         */
        fun actionToCountryCodes(navigationGraph: Int, countryCode: CountryCode): NavDirections =
            ProfileDirections.actionChangeMobileNumberToCountryCodes(
                navigationGraph,
                countryCode
            )

        fun actionToMobileVerification(arguments: MobileVerificationArguments): NavDirections =
            ProfileDirections.actionChangeMobileNumberToMobileVerification(arguments)

        // The names the change-mobile sheet uses for the two actions
        fun toVerification(arguments: MobileVerificationArguments?): NavDirections =
            ProfileDirections.actionChangeMobileNumberToMobileVerification(arguments)

        /**
         * Unlike the methods above, this one and toVerification accept null arguments, yet both
         * build the same two ProfileDirections actions.
         */
        fun toCountryCodes(navigationGraph: Int, countryCode: CountryCode?): NavDirections =
            ProfileDirections.actionChangeMobileNumberToCountryCodes(navigationGraph, countryCode)
    }
}

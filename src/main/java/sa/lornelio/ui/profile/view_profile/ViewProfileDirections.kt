/*
 * Gives the profile screen its navigation actions, each a thin wrapper over a generated
 * ProfileDirections action. The edit-profile action carries the loaded profile response, and the
 * set-interests action carries arguments that may be null.
 */
package sa.lornelio.ui.profile.view_profile

import androidx.navigation.NavDirections
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.talviro.ids.ProfileDirections

class ViewProfileDirections {
    companion object{
        fun actionHome(): NavDirections = ProfileDirections.actionViewProfileToAllFavoritesEvents()
        fun actionBack(): NavDirections = ProfileDirections.actionViewProfileToSetting()

        fun actionToEditProfile( getUserProfileResponse: GetUserProfileResponse): NavDirections = ProfileDirections.actionViewProfileFragmentToEditProfileFragment(getUserProfileResponse)

        fun actionToSetInterests( setInterestsArguments: SetInterestsArguments?): NavDirections = ProfileDirections.actionToSetInterests(setInterestsArguments)

        // The names the profile screen uses: its favourites "view all" and its settings icon
        fun actionToFavourites(): NavDirections = actionHome()
        /**
         * actionToSettings goes through actionBack to the settings destination, and
         * actionToFavourites goes through actionHome to the all-favourite-events destination.
         */
        fun actionToSettings(): NavDirections = actionBack()
        fun actionToFavouriteVenues(): NavDirections = ProfileDirections.actionViewProfileToAllFavoritesVenues()

    }
}

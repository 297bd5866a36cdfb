/*
 * Builds the navigation action from the set-city screen to interest selection and packs
 * SetInterestsArguments into the action's Bundle.
 */
package sa.lornelio.ui.city.selectCity

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R

/**
 * The constructor is private, so callers use the companion's actionSetCityToSelectInterests.
 */
class SetCityFragmentDirections private constructor() {
    private data class ActionSetCityToSelectInterests(val setInterestsArguments: SetInterestsArguments?) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable wins over Serializable when the type implements both, and a null value is
            // stored as null under the key. Any other type throws UnsupportedOperationException
            // when getArguments runs, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putSerializable("setInterestsArguments", this.setInterestsArguments as Serializable?)
            } else {
                throw java.lang.UnsupportedOperationException(SetInterestsArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

        /**
         * Resource id of the navigation graph action that this direction triggers.
         */
        override fun getActionId(): Int {
            return R.id.action_setCity_to_SelectInterests
        }
    }

    companion object {
        fun actionSetCityToSelectInterests(setInterestsArguments: SetInterestsArguments?): NavDirections {
            return SetCityFragmentDirections.ActionSetCityToSelectInterests(setInterestsArguments)
        }
    }
}

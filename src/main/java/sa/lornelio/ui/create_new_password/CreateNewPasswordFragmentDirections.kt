/*
 * Builds NavDirections objects that carry the create-password screen's action ids and arguments.
 * Each private data class pairs one action id with one argument. Its getArguments puts that
 * argument into a new Bundle under a fixed key, as a Parcelable or else as a Serializable. The
 * companion returns these private classes as NavDirections, with two factory names for each
 * action.
 */
package sa.lornelio.ui.create_new_password

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R

/**
 * The private constructor leaves the class as a namespace for its companion's factories.
 */
class CreateNewPasswordFragmentDirections private constructor() {

        /**
         * Because this is a data class, two directions built from equal arguments compare equal.
         */
        private data class ActionCreatePasswordToSelectCity (val selectCityArguments: SelectCityArguments) : NavDirections {
            override fun getActionId(): Int  = R.id.action_createPassword_to_SelectCity

            override fun getArguments(): Bundle {
                val result = Bundle()
                // The type test checks the declared class, not the runtime value, so every call
                // takes the same branch. If SelectCityArguments implemented neither interface,
                // every call would throw.
                if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putSerializable("selectCityArguments", this.selectCityArguments as Serializable)
                } else {
                    throw UnsupportedOperationException(SelectCityArguments::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
        }

        private data class ActionCreatePasswordToSelectInterests(val setInterestsArguments: SetInterestsArguments?) : NavDirections {

            override fun getActionId(): Int {
                return R.id.action_createPassword_to_SelectInterests
            }

            override fun getArguments(): Bundle {
                val __result: Bundle = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                    // The argument may be null. The nullable cast stores that null under the key,
                    // so the key is present even when there is no value.
                    __result.putParcelable("setInterestsArguments", setInterestsArguments as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                    __result.putSerializable("setInterestsArguments", setInterestsArguments as Serializable?)
                } else {
                    throw UnsupportedOperationException(SetInterestsArguments::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return __result
            }
        }

        companion object {
            fun actionToSelectCity(selectCityArguments: SelectCityArguments): NavDirections = ActionCreatePasswordToSelectCity(selectCityArguments)

            fun actionToSelectInterests(setInterestsArguments: SetInterestsArguments?): NavDirections? {
                return ActionCreatePasswordToSelectInterests(setInterestsArguments)
            }

            fun actionCreatePasswordToSelectCity(selectCityArguments: SelectCityArguments): NavDirections =
                actionToSelectCity(selectCityArguments)

            fun actionCreatePasswordToSetInterests(setInterestsArguments: SetInterestsArguments?): NavDirections =
                ActionCreatePasswordToSelectInterests(setInterestsArguments)
        }
}

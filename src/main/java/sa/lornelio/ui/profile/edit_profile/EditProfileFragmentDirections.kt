/*
 * Builds the navigation actions the edit-profile screen can fire, each pairing a destination
 * action id with the argument Bundle it needs. Callers get plain NavDirections from the companion
 * factories while the concrete data classes stay private. The password action carries no
 * arguments.
 */
package sa.lornelio.ui.profile.edit_profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.talviro.ids.R

class EditProfileFragmentDirections private constructor() {

    companion object {

        fun actionEditProfileFragmentToSelectedCityFragment(
            selectCityArguments: SelectCityArguments?
        ): NavDirections = ActionEditProfileFragmentToSelectedCityFragment(
            selectCityArguments
        )

        fun actionEditProfileToChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.action_editProfile_to_changePassword)

        fun actionEditProfileToChangeEmail(
            currentEmail: String
        ): NavDirections = ActionEditProfileToChangeEmail(
            currentEmail
        )
    }

    private data class ActionEditProfileToChangeEmail(private val currentEmail: String) : NavDirections {

        override fun getActionId(): Int = R.id.actionEditProfileToChangeEmail

        /**
         * The email is stored under the key "currentEmail", which the receiving screen must read
         * by the same name.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("currentEmail", this@ActionEditProfileToChangeEmail.currentEmail)
        }
    }

    /**
     * Null is allowed and is written into the bundle as a null entry.
     */
    private data class ActionEditProfileFragmentToSelectedCityFragment(
        private val selectCityArguments: SelectCityArguments? = null
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_EditProfileFragment_to_selectedCityFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // Picks putParcelable or putSerializable by the argument type; if the type is neither,
            // the bundle stays empty and no argument is passed.
            if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                putParcelable(
                    "selectCityArguments", this@ActionEditProfileFragmentToSelectedCityFragment.selectCityArguments as Parcelable?
                )
            } else if (Serializable::class.java.isAssignableFrom(
                    SelectCityArguments::class.java
                )
            ) {
                putSerializable(
                    "selectCityArguments", this@ActionEditProfileFragmentToSelectedCityFragment.selectCityArguments as Serializable?
                )
            }
        }
    }
}

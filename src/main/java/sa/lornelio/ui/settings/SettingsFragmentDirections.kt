/*
 * Builds the navigation action from settings to city selection, and actionToSelectedCity is the
 * only way to create it. The action bundles an optional SelectCityArguments under the key
 * "selectCityArguments". Two actions compare equal when their arguments are equal.
 */
package sa.lornelio.ui.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.talviro.ids.R

class SettingsFragmentDirections private constructor() {
  private class ActionSettingsFragmentToSelectedCityFromSettingsFragment(
    private val selectCityArguments: SelectCityArguments?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settingsFragment_to_selectedCityFromSettingsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is made on the declared class, not on the value, so a null argument is still
      // stored. It is stored as Parcelable if the class allows that, and as Serializable
      // otherwise.
      if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
        result.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
        result.putSerializable("selectCityArguments", this.selectCityArguments as Serializable?)
      } else {
        // This is reached only if SelectCityArguments implements neither interface, and then every
        // call fails whatever the value.
        throw UnsupportedOperationException(SelectCityArguments::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionSettingsFragmentToSelectedCityFromSettingsFragment

      if (selectCityArguments != other.selectCityArguments) return false

      return true
    }

    /**
     * Matches equals: the hash depends only on the argument, and a null argument hashes to 0.
     */
    override fun hashCode(): Int {
      return selectCityArguments?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "ActionSettingsFragmentToSelectedCityFromSettingsFragment(selectCityArguments=$selectCityArguments)"
    }
  }

  companion object {
    fun actionToSelectedCity(selectCityArguments: SelectCityArguments?): NavDirections =
        ActionSettingsFragmentToSelectedCityFromSettingsFragment(selectCityArguments)
  }
}

/*
 * Provides two navigation actions for selection flows: picking a city, which requires arguments,
 * and picking interests, whose arguments may be null. Each companion method wraps its argument in
 * a private NavDirections class that holds the action ID. getArguments puts the object into a
 * Bundle as Parcelable or Serializable, chosen by its declared class, and throws when the class is
 * neither.
 */
package sa.talviro.ids

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import java.io.Serializable

class SelectionDirections private constructor() {
  companion object Factory {
    /**
     * selectCityArguments is non-null, so the Bundle always holds a value under
     * selectCityArguments when the type is supported.
     */
    fun actionToSelectCity(selectCityArguments: SelectCityArguments): NavDirections {
      return ActionToSelectCity(selectCityArguments)
    }

    /**
     * Passing null is allowed; the direction then stores a null value under setInterestsArguments.
     */
    fun actionToSelectInterests(arguments: SetInterestsArguments?): NavDirections {
      return ActionToSelectInterests(arguments)
    }

  }

  private class ActionToSelectCity(
    val selectCityArguments: SelectCityArguments
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_SelectCity

    /**
     * The checks look at the declared class, so every instance takes the same branch; an
     * unsupported class makes getArguments throw instead of returning a Bundle.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
        result.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
        result.putSerializable("selectCityArguments", this.selectCityArguments as Serializable)
      } else {
        throw UnsupportedOperationException(SelectCityArguments::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionToSelectCity

      if (selectCityArguments != other.selectCityArguments) return false

      return true
    }

    /**
     * The hash is the argument's own hashCode, which is consistent with equals on that one field.
     */
    override fun hashCode(): Int {
      return selectCityArguments.hashCode()
    }

    override fun toString(): String {
      return "ActionToSelectCity(selectCityArguments=$selectCityArguments)"
    }

  }

  private class ActionToSelectInterests(
    val setInterestsArguments: SetInterestsArguments?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_SelectInterests

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Unlike ActionToSetInterests in ProfileDirections, which writes nothing, this throws for an
      // unsupported type, even when the argument is null.
      if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
        result.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
        result.putSerializable("setInterestsArguments", this.setInterestsArguments as Serializable?)
      } else {
        throw UnsupportedOperationException(SetInterestsArguments::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionToSelectInterests

      if (setInterestsArguments != other.setInterestsArguments) return false

      return true
    }

    /**
     * A null argument hashes to 0, so two directions built with null are equal and hash alike.
     */
    override fun hashCode(): Int {
      return setInterestsArguments?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "ActionToSelectInterests(setInterestsArguments=$setInterestsArguments)"
    }

  }
}

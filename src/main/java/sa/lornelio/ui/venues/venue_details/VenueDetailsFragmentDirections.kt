/*
 * Builds the navigation actions that leave the venue details screen, each a NavDirections that
 * pairs a navigation action id with a Bundle of arguments. Callers can only use the companion
 * factory methods, because the constructor and every action class are private. Each action class
 * builds a new Bundle on every getArguments call from the values it was created with, and defines
 * equals, hashCode and toString over those same values.
 */
package sa.lornelio.ui.venues.venue_details

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.Arrays
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.talviro.ids.R

class VenueDetailsFragmentDirections private constructor() {
  /**
   * Carries the string array under the key "urls" to the book event destination.
   */
  private class ActionVenueDetailsFragmentToBookEventFragment(private val urls: Array<String>) : NavDirections {
    override fun getActionId(): Int = R.id.action_venueDetailsFragment_to_bookEventFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putStringArray("urls", this.urls)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionVenueDetailsFragmentToBookEventFragment
      if (urls !== other.urls) return false

      return true
    }

    override fun hashCode(): Int = Arrays.hashCode(urls)

    override fun toString(): String = "ActionVenueDetailsFragmentToBookEventFragment(urls=${Arrays.toString(urls)})"
  }

  /**
   * Carries a string resource id for the toolbar title as an Int and the organizer id as a Long.
   */
  private class ActionVenueDetailsFragmentToOrganizer(private val toolBarTitle: Int, private val organizerId: Long) : NavDirections {
    override fun getActionId(): Int = R.id.action_venueDetailsFragment_to_organizer

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("toolBarTitle", this.toolBarTitle)
      result.putLong("organizerId", this.organizerId)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionVenueDetailsFragmentToOrganizer
      if (toolBarTitle != other.toolBarTitle) return false
      if (organizerId != other.organizerId) return false

      return true
    }

    /**
     * Combines both fields in the usual way: toolBarTitle 5 and organizerId 2 give 5 * 31 + 2 =
     * 157, because Long.hashCode of a small non-negative value is the value itself.
     */
    override fun hashCode(): Int = toolBarTitle.hashCode() * 31 + organizerId.hashCode()

    override fun toString(): String = "ActionVenueDetailsFragmentToOrganizer(toolBarTitle=$toolBarTitle, organizerId=$organizerId)"
  }

  private class ActionVenueDetailsFragmentToRate(private val rateArguments: RateArguments) : NavDirections {
    override fun getActionId(): Int = R.id.action_venueDetailsFragment_to_rate

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Decides how to store the argument by checking at runtime which interface RateArguments
      // implements. Parcelable is preferred and Serializable is the fallback, and a type that
      // implements neither makes getArguments throw UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(RateArguments::class.java)) {
        result.putParcelable("rateArguments", this.rateArguments as Parcelable)
      } else {
        if (!Serializable::class.java.isAssignableFrom(RateArguments::class.java)) {
          throw UnsupportedOperationException("${RateArguments::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putSerializable("rateArguments", this.rateArguments as Serializable)
      }

      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionVenueDetailsFragmentToRate
      if (rateArguments != other.rateArguments) return false

      return true
    }

    override fun hashCode(): Int = rateArguments.hashCode()

    override fun toString(): String = "ActionVenueDetailsFragmentToRate(rateArguments=$rateArguments)"
  }

  /**
   * Stores the occasions with putParcelableArray, so SpecialOccasion must be a Parcelable type for
   * this to compile.
   */
  private class ActionVenueDetailsToSpecialOccasionsList(private val specialOccasions: Array<SpecialOccasion>) : NavDirections {
    override fun getActionId(): Int = R.id.action_venueDetails_to_specialOccasionsList

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelableArray("specialOccasions", this.specialOccasions)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionVenueDetailsToSpecialOccasionsList
      if (specialOccasions !== other.specialOccasions) return false

      return true
    }

    override fun hashCode(): Int = Arrays.hashCode(specialOccasions)

    override fun toString(): String = "ActionVenueDetailsToSpecialOccasionsList(specialOccasions=${Arrays.toString(specialOccasions)})"
  }

  /**
   * The only public way to create these actions; each method returns its action typed as
   * NavDirections, which keeps the private classes hidden.
   */
  companion object {
    fun actionToRate(rateArguments: RateArguments): NavDirections = ActionVenueDetailsFragmentToRate(rateArguments)
    fun actionToSpecialOccasionsList(specialOccasions: Array<SpecialOccasion>): NavDirections = ActionVenueDetailsToSpecialOccasionsList(specialOccasions)

    fun actionToBookEventFragment(urls: Array<String>): NavDirections = ActionVenueDetailsFragmentToBookEventFragment(urls)

    /**
     * Because the defaulted toolBarTitle comes first, callers who want the owner title must name
     * the other argument, as in actionToOrganizer(organizerId = 7L).
     */
    fun actionToOrganizer(
            @StringRes toolBarTitle: Int = R.string.owner,
            organizerId: Long
    ): NavDirections = ActionVenueDetailsFragmentToOrganizer(toolBarTitle, organizerId)
  }
}

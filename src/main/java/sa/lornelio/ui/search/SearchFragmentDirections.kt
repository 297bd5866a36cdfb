/*
 * Builds the navigation action from search to the event list, carrying an optional EventListArgs
 * and an optional string in its arguments Bundle.
 */
package sa.lornelio.ui.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.talviro.ids.R

class SearchFragmentDirections private constructor() {
  companion object {
    /**
     * Both arguments default to null, so the action can be built with either, both or neither.
     */
    public fun actionSearchFragmentToEventListFragment(eventListArgs: EventListArgs? = null,
        eventListArgsString: String? = null): NavDirections = ActionSearchFragmentToEventListFragment(eventListArgs, eventListArgsString)
  }

  private class ActionSearchFragmentToEventListFragment(
    private val eventListArgs: EventListArgs? = null,
    private val eventListArgsString: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_searchFragment_to_eventListFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The class check tries Parcelable first and then Serializable; if EventListArgs were
        // neither, the eventListArgs key would be left out.
        if (Parcelable::class.java.isAssignableFrom(EventListArgs::class.java)) {
          result.putParcelable("eventListArgs", this.eventListArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(EventListArgs::class.java)) {
          result.putSerializable("eventListArgs", this.eventListArgs as Serializable?)
        }
        // Put even when null, so this key is always present.
        result.putString("eventListArgsString", this.eventListArgsString)
        return result
      }

    /**
     * Equality and hashCode both use the two arguments, with null counting as 0 in the hash, so
     * two actions with equal arguments compare as the same.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionSearchFragmentToEventListFragment

      if (eventListArgs != other.eventListArgs) return false
      if (eventListArgsString != other.eventListArgsString) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = eventListArgs?.hashCode() ?: 0
      result = 31 * result + (eventListArgsString?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String {
      return "ActionSearchFragmentToEventListFragment(eventListArgs=$eventListArgs, eventListArgsString=$eventListArgsString)"
    }
  }
}

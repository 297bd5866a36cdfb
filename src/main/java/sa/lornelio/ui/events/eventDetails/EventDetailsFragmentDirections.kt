/*
 * Builds the navigation actions that leave the event details screen, each as a private
 * NavDirections that pairs an action id with an argument Bundle. actionToBookEvent and
 * actionToLookupDetails only forward to the longer-named builders, so the fragment's lookup
 * navigation uses the organizer action.
 */
package sa.lornelio.ui.events.eventDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.talviro.ids.R
import java.io.Serializable

class EventDetailsFragmentDirections private constructor() {
    companion object {
        fun actionToRate(rateArguments: RateArguments) : NavDirections =
                ActionEventDetailsFragmentToRate(rateArguments)

        fun actionToBookEventFragment(urls: Array<String>) : NavDirections =
                ActionEventFragmentToBookEventFragment(urls)

        fun actionToOrganizerFragment(toolBarTitle: Int, organizerId: Long) : NavDirections =
                ActionEventFragmentToOrganizerFragment(toolBarTitle, organizerId)

        fun actionToBookEvent(urls: Array<String>) = actionToBookEventFragment(urls)

        fun actionToLookupDetails(toolBarTitle: Int, organizerId: Long) =
                actionToOrganizerFragment(toolBarTitle, organizerId)
    }

    private data class ActionEventDetailsFragmentToRate(val rateArguments: RateArguments) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventDetailsFragment_to_rate

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Chooses the Bundle method from the runtime interfaces of RateArguments. A Parcelable
            // class goes through putParcelable, otherwise a Serializable one goes through
            // putSerializable, and a class with neither makes getArguments throw
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(RateArguments::class.java)) {
                result.putParcelable("rateArguments", this.rateArguments as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RateArguments::class.java)) {
                result.putSerializable("rateArguments", this.rateArguments as Serializable)
            } else {
                throw UnsupportedOperationException(RateArguments::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionEventFragmentToBookEventFragment(val urls: Array<String>) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventFragment_to_bookEventFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putStringArray("urls", this.urls)
            return result
        }
    }

    /**
     * Serves both organizers and sponsors, which differ only in toolBarTitle.
     */
    private data class ActionEventFragmentToOrganizerFragment(val toolBarTitle: Int, val organizerId: Long) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventFragment_to_organizerFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("toolBarTitle", this.toolBarTitle)
            result.putLong("organizerId", this.organizerId)
            return result
        }
    }
}

/*
 * Builds the navigation actions that leave the event list. One goes to an event list with optional
 * typed and string arguments; the other enters the event-details graph, keyed by event ID. Three
 * companion methods produce the same event-details direction, so their results compare equal for
 * equal inputs. Each private direction class turns its fields into a Bundle whose keys the
 * destinations read.
 */
package sa.talviro.ids

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import sa.lornelio.data.models.navArgs.EventListArgs
import java.io.Serializable

class EventListFragmentDirections private constructor() {
    companion object Factory {
        fun actionEventListFragment(
            eventListArgs: EventListArgs?,
            eventListArgsString: String?
        ): NavDirections {
            return ActionEventListFragment(eventListArgs, eventListArgsString)
        }

        /**
         * navGraphId defaults to -1 when the caller passes none, and the value goes into the
         * Bundle unchanged.
         */
        fun actionEventDetailsNavGraph(
            eventId: Long,
            navGraphId: Int = -1
        ): NavDirections {
            return ActionEventDetailsNavGraph(eventId, navGraphId)
        }

        /**
         * Gives the same direction as actionEventDetailsNavGraph under another name;
         * actionGlobalEventDetails below does the same.
         */
        fun toEventDetails(eventId: Long, navGraphId: Int = -1): NavDirections =
            actionEventDetailsNavGraph(eventId, navGraphId)

        fun actionGlobalEventDetails(eventId: Long, navGraphId: Int = -1): NavDirections =
            actionEventDetailsNavGraph(eventId, navGraphId)

    }

    private class ActionEventListFragment(
        val eventListArgs: EventListArgs? = null,
        val eventListArgsString: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_eventListFragment

        /**
         * Whether putParcelable or putSerializable is used depends on the declared class
         * EventListArgs, not on the runtime instance. If that class is neither type, the
         * eventListArgs key is left out, but the string key is still written. A null eventListArgs
         * is stored as a null value under its key.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(EventListArgs::class.java)) {
                result.putParcelable("eventListArgs", this.eventListArgs)
            } else if (Serializable::class.java.isAssignableFrom(EventListArgs::class.java)) {
                result.putSerializable("eventListArgs", this.eventListArgs as Serializable?)
            }
            result.putString("eventListArgsString", this.eventListArgsString)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionEventListFragment

            if (eventListArgs != other.eventListArgs) return false
            if (eventListArgsString != other.eventListArgsString) return false

            return true
        }

        /**
         * Null fields hash as 0. For example, with both fields null the result is 31 * 0 + 0 = 0.
         */
        override fun hashCode(): Int {
            var result = eventListArgs?.hashCode() ?: 0
            result = 31 * result + (eventListArgsString?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionEventListFragment(eventListArgs=$eventListArgs, eventListArgsString=$eventListArgsString)"
        }

    }

    private class ActionEventDetailsNavGraph(
        val eventId: Long,
        val navGraphId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_event_details_nav_graph

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("eventId", this.eventId)
            result.putInt("navGraphId", this.navGraphId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionEventDetailsNavGraph

            if (eventId != other.eventId) return false
            if (navGraphId != other.navGraphId) return false

            return true
        }

        /**
         * Long.hashCode folds the high and low 32 bits together. For eventId 5 and navGraphId -1,
         * the result is 5 * 31 + (-1) = 154.
         */
        override fun hashCode(): Int {
            var result = eventId.hashCode()
            result = 31 * result + navGraphId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionEventDetailsNavGraph(eventId=$eventId, navGraphId=$navGraphId)"
        }

    }
}

/*
 * Builds NavDirections for the destinations reachable from the explore screen: private data
 * classes put their arguments in a Bundle, and the companion's factories return one of them, a
 * bare action id, or the event-list directions.
 */
package sa.lornelio.ui.explore

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sa.lornelio.data.models.navArgs.EventListArgs
import sa.talviro.ids.EventListFragmentDirections
import sa.talviro.ids.R

class ExploreFragmentDirections {
    /**
     * As a data class, two actions with the same message compare equal.
     */
    private data class WelcomeAction(private val welcomeMessage: String) : NavDirections {
        override fun getActionId() = R.id.action_exploreFragment_to_welcomeFragment

        override fun getArguments() = Bundle().apply {
            // The key must match the argument name the welcome destination reads.
            putString("welcomeMessage", welcomeMessage)
        }

        override fun toString() = "ActionExploreFragmentToWelcomeFragment(welcomeMessage=" + welcomeMessage + ")"
    }

    private data class OrganizerNavGraphAction(private val toolBarTitle: Int, private val organizerId: Long) : NavDirections {
        override fun getActionId() = R.id.action_exploreFragment_to_organizer_nav_graph

        /**
         * A fresh Bundle on each call, holding the title resource id as an Int and the organizer
         * id as a Long.
         */
        override fun getArguments() = Bundle().apply {
            putInt("toolBarTitle", toolBarTitle)
            putLong("organizerId", organizerId)
        }

        override fun toString() =
            "ActionExploreFragmentToOrganizerNavGraph(toolBarTitle=" + toolBarTitle + ", organizerId=" + organizerId + ")"
    }

    companion object {
        fun toWelcome(welcomeMessage: String): NavDirections = WelcomeAction(welcomeMessage)

        /**
         * Partners and notifications take no arguments, so only the action id is carried.
         */
        fun toPartners(): NavDirections = ActionOnlyNavDirections(R.id.action_exploreFragment_to_partners_nav_graph)

        fun toNotifications(): NavDirections = ActionOnlyNavDirections(R.id.action_exploreFragment_to_notificationsFragment)

        fun toOrganizer(toolBarTitle: Int, organizerId: Long): NavDirections = OrganizerNavGraphAction(toolBarTitle, organizerId)

        /**
         * Both arguments default to null and are passed straight to the event-list directions.
         */
        fun toEventList(
            eventListArgs: EventListArgs? = null,
            navGraphId: String? = null,
        ): NavDirections = EventListFragmentDirections.actionEventListFragment(eventListArgs, navGraphId)
    }
}

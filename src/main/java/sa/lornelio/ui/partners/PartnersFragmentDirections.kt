/*
 * Builds the navigation action from the partners screen to the organizer graph. The toolbar title
 * resource and the organizer id are packed into the action's argument bundle.
 */
package sa.lornelio.ui.partners

import android.os.Bundle
import androidx.navigation.NavDirections
import sa.talviro.ids.R

class PartnersFragmentDirections private constructor() {
    companion object {

        fun toOrganizerNavGraph(
            toolBarTitle: Int,
            organizerId: Long
        ): NavDirections =
            ToOrganizerNavGraphAction(
                toolBarTitle = toolBarTitle,
                organizerId = organizerId
            )

    }

    private class ToOrganizerNavGraphAction(
        private val toolBarTitle: Int,
        private val organizerId: Long
    ) : NavDirections {
        override fun getArguments(): Bundle {
            // The destination receives these values under the keys "toolBarTitle" and
            // "organizerId", so a renamed key no longer reaches it.
            return Bundle().also {
                it.putInt("toolBarTitle", this.toolBarTitle)
                it.putLong("organizerId", this.organizerId)
            }
        }

        override fun getActionId(): Int = R.id.action_partnersFragment_to_organizer_nav_graph

        /**
         * Two actions are equal only when both the title and the id match, which keeps equals
         * consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToOrganizerNavGraphAction) return false
            if (this.toolBarTitle != other.toolBarTitle) return false
            if (this.organizerId != other.organizerId) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the fields as 31 * title hash + id hash, so the same title with a different
            // id gives a different hash.
            var result = this.toolBarTitle.hashCode()
            result = 31 * result + this.organizerId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionPartnersFragmentToOrganizerNavGraph(toolBarTitle=$toolBarTitle, organizerId=$organizerId)"
        }
    }
}

/*
 * Builds directions for the same action id as SelectCityDirections, but passes navGraphId,
 * displayAny and selectedCity as three separate Bundle entries instead of one object.
 */
package sa.talviro.ids

import android.os.Bundle
import androidx.navigation.NavDirections

class SelectCityWithOptionsDirections {
    private data class ActionToSelectCity(
        public val navGraphId: Int,
        public val displayAny: Boolean,
        public val selectedCity: String?
    ) : NavDirections {
        public override fun getActionId(): Int
            = R.id.action_to_select_city

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Each value goes under a key equal to its field name; a null selectedCity is
                // stored as a null String entry rather than left out.
                result.putInt("navGraphId", this.navGraphId)
                result.putBoolean("displayAny", this.displayAny)
                result.putString("selectedCity", this.selectedCity)
                return result
            }
    }

    public companion object {
        public fun actionToSelectCityWithOptions(
            navGraphId: Int,
            displayAny: Boolean,
            selectedCity: String?
        ): NavDirections = ActionToSelectCity(navGraphId, displayAny, selectedCity)
    }
}

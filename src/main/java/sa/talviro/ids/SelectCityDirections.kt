/*
 * Builds navigation directions for the city-selection action by packing an optional
 * SelectCityArguments into a Bundle under the key "selectCityArguments". The companion factories
 * are the entry points. The options factory builds SelectCityArguments from its three values and
 * forwards to the plain factory, so both paths yield the same private NavDirections type.
 */
package sa.talviro.ids

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments

class SelectCityDirections {
    private data class ActionToSelectCity(
        public val selectCityArguments: SelectCityArguments? = null
    ) : NavDirections {
        public override fun getActionId(): Int
            = R.id.action_to_select_city

        public override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Reflection on the SelectCityArguments class picks how the value is stored,
                // checking Parcelable before Serializable; a null value is still stored under the
                // key, and if the class is neither type the Bundle comes back empty.
                if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putParcelable("selectCityArguments",
                        this.selectCityArguments as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putSerializable("selectCityArguments",
                        this.selectCityArguments as Serializable?)
                }
                return result
            }
    }

    public companion object {
        public fun actionToSelectCity(selectCityArguments: SelectCityArguments?): NavDirections =
            ActionToSelectCity(selectCityArguments)

        // The venues filtration sheet's form: the same arguments, handed over as one parcelable.
        public fun actionToSelectCityWithOptions(navGraphId: Int, displayAny: Boolean, selectedCity: String?): NavDirections =
            actionToSelectCity(SelectCityArguments(navGraphId = navGraphId, displayAny = displayAny, selectedCity = selectedCity))
    }
}

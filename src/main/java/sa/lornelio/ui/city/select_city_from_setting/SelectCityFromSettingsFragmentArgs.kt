/*
 * Rebuilds the settings city-selection screen's navigation arguments from a Bundle. The
 * "selectCityArguments" key must be present, and its value is read as a nullable
 * SelectCityArguments.
 */
package sa.lornelio.ui.city.select_city_from_setting

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments

data class SelectCityFromSettingsFragmentArgs(
    val selectCityArguments: SelectCityArguments?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCityFromSettingsFragmentArgs {
            // Points the bundle at this class's loader so the stored object can be unmarshalled as
            // an app type.
            bundle.classLoader = SelectCityFromSettingsFragmentArgs::class.java.classLoader
            // Only a missing key fails here; a key that is present with a null value yields args
            // holding null.
            if (!bundle.containsKey("selectCityArguments")) {
                throw IllegalArgumentException("Required argument \"selectCityArguments\" is missing and does not have an android:defaultValue")
            } else {
                // Throws UnsupportedOperationException when SelectCityArguments is neither
                // Parcelable nor Serializable.
                if (!Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java) && !Serializable::class.java.isAssignableFrom(
                        SelectCityArguments::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        SelectCityArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    val selectCityArguments =
                        bundle["selectCityArguments"] as SelectCityArguments?
                    return SelectCityFromSettingsFragmentArgs(selectCityArguments)
                }
            }
        }
    }
}

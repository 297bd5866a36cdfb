/*
 * Reads the required selectCityArguments value out of a navigation Bundle into a typed holder.
 */
package sa.lornelio.ui.city.selectCity

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments

data class SelectCityFragmentArgs(val selectCityArguments: SelectCityArguments?) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCityFragmentArgs {
            // The Bundle must use this class's loader so that a custom Parcelable or Serializable
            // type can be unmarshalled.
            bundle.classLoader = SelectCityFragmentArgs::class.java.classLoader
            // The key must be present, but its value may be null, which gives args that hold null.
            if (!bundle.containsKey("selectCityArguments")) {
                throw java.lang.IllegalArgumentException("Required argument \"selectCityArguments\" is missing and does not have an android:defaultValue")
            }
            val selectCityArguments: SelectCityArguments?
            if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java) || Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                selectCityArguments = bundle.get("selectCityArguments") as SelectCityArguments?
            } else {
                throw UnsupportedOperationException(SelectCityArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return SelectCityFragmentArgs(selectCityArguments)
        }
    }
}

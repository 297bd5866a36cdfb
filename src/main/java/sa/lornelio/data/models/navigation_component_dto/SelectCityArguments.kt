/*
 * Holds a city picker's arguments as a Parcelable that is written and read in one fixed order,
 * with an optional nested SetCityArguments.
 */
package sa.lornelio.data.models.navigation_component_dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SelectCityArguments(
    var setCityArguments: SetCityArguments? = null,
    var navGraphId: Int? = null,
    var displayAny: Boolean = false,
    var selectedCity: String? = null
) : Parcelable {
    /**
     * The nested SetCityArguments is read in place from this same parcel, so it must consume
     * exactly what its own writeToParcel wrote before navGraphId's flag is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().run {
            if (this != 0) SetCityArguments.createFromParcel(parcel) else null
        },
        parcel.readInt().run {
            if (this != 0) parcel.readInt() else null
        },
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        setCityArguments?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,0)
        } ?: run {
            parcel.writeInt(0)
        }
        navGraphId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        // The Boolean is written as 1 or 0, and the parcel constructor reads any non-zero int back
        // as true.
        parcel.writeInt(if (displayAny)1 else 0)
        parcel.writeString(selectedCity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectCityArguments> {
        override fun createFromParcel(parcel: Parcel): SelectCityArguments {
            return SelectCityArguments(parcel)
        }

        override fun newArray(size: Int): Array<SelectCityArguments?> {
            return arrayOfNulls(size)
        }
    }
}

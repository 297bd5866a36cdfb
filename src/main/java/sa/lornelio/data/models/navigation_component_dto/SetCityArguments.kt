/*
 * Packs four values into an Android Parcel by hand and rebuilds them in CREATOR.createFromParcel,
 * so both sides must use the same field order. The booleans travel as 1 or 0 ints around the
 * token, and the credentials are preceded by a presence int, so a null value costs one int and no
 * payload.
 */
package sa.lornelio.data.models.navigation_component_dto

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import sa.lornelio.data.models.UserCredentials

 @Keep
data class SetCityArguments(
    var loggedInUser: Boolean,
    var token: String?,
    var changeCity:Boolean,
    var userCredentials: UserCredentials?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, and the reader treats any non-zero value as true.
        parcel.writeInt(if (loggedInUser) 1 else 0)
        parcel.writeString(token)
        parcel.writeInt(if (changeCity) 1 else 0)
        // Presence flag followed by the credentials' own fields
        val credentials = userCredentials
        if (credentials != null) {
            parcel.writeInt(1)
            credentials.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetCityArguments> {
        override fun createFromParcel(parcel: Parcel): SetCityArguments {
            // Arguments are read in the order writeToParcel wrote them; reordering them would
            // shift every later field.
            return SetCityArguments(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) UserCredentials.CREATOR.createFromParcel(parcel) as UserCredentials else null
            )
        }

        override fun newArray(size: Int): Array<SetCityArguments?> {
            return arrayOfNulls(size)
        }
    }
}

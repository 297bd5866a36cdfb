/*
 * Carries optional user credentials, an optional login response and a navigation target between
 * Android components as a Parcel. writeToParcel writes a presence flag before each nullable member
 * and then the target's enum name. createFromParcel reads these back in the same order, so the two
 * methods must always be changed together.
 */
package sa.lornelio.data.models.login

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.UserCredentials

@Keep
data class LoginNeededData(
    val userCredentials: UserCredentials?,
    var loginResponse: LoginResponse?,
    var loginTo: NavigationTarget
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 means the nested object's fields follow. A flag of 0 means nothing follows,
        // and the reader produces null.
        if (userCredentials != null) {
            parcel.writeInt(1)
            userCredentials.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (loginResponse != null) {
            parcel.writeInt(1)
            loginResponse?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The target is stored by its constant name. On reading, valueOf throws if that name no
        // longer matches a NavigationTarget constant.
        parcel.writeString(loginTo.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginNeededData> =
            object : Parcelable.Creator<LoginNeededData> {
                // Each nested creator consumes only its own fields, which keeps the stream aligned
                // for the next flag and the final name.
                override fun createFromParcel(parcel: Parcel): LoginNeededData {
                    return LoginNeededData(
                        if (parcel.readInt() == 0) null else UserCredentials.CREATOR.createFromParcel(
                            parcel
                        ),
                        if (parcel.readInt() == 0) null else LoginResponse.CREATOR.createFromParcel(
                            parcel
                        ),
                        NavigationTarget.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<LoginNeededData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * Holds login details for either a password login or a social login. It parcels itself by writing
 * each field in declaration order, with loginType stored as its enum name. The companion object is
 * itself the Parcelable creator, so SuccessScreenData can call UserCredentials.createFromParcel
 * directly to read credentials embedded inline in its own parcel.
 */
package sa.lornelio.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserCredentials(
    val password: String? = "",
    val countryCode: String? = "",
    val mobileNumber: String? = "",
    val socialId: String? = "",
    val loginType: LoginType,
    var userWelcomeMessage: String? = null
) : Parcelable {

    /**
     * True for Google and Facebook, and false only for Server.
     */
    fun isSocialMediaAccount() = loginType != LoginType.Server

    val isSocialMediaAccount: Boolean
        /**
         * The JvmName gives this getter a JVM name distinct from the isSocialMediaAccount()
         * function, which it would otherwise clash with.
         */
        @JvmName("isSocialMediaAccountValue") get() = isSocialMediaAccount()
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(password)
        parcel.writeString(countryCode)
        parcel.writeString(mobileNumber)
        parcel.writeString(socialId)
        parcel.writeString(loginType.name)
        parcel.writeString(userWelcomeMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserCredentials> {
        override fun createFromParcel(parcel: Parcel): UserCredentials {
            return UserCredentials(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                LoginType.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserCredentials?> {
            return arrayOfNulls(size)
        }
    }
}

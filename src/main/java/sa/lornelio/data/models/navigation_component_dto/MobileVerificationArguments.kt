/*
 * Carries the inputs of a mobile verification step between navigation destinations as a Parcelable
 * by flattening them into a Parcel in a fixed order and rebuilding them from it. The parcel
 * constructor and writeToParcel must list the fields in the same sequence, because nothing in the
 * parcel marks where one field ends. CREATOR passes the parcel to that constructor so Android can
 * restore the object.
 */
package sa.lornelio.data.models.navigation_component_dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.LoginType

@Keep
data class MobileVerificationArguments(
    var starterScreen: AccountFlow = AccountFlow.REGISTER,
    var countryCode: String,
    var mobileNumber: String,
    var socialId: String? = null,
    var password: String? = null,
    var navGraphId: Int,
    var loginType: LoginType = LoginType.Server,
    var oldCountryCode: String? = null,
    var oldMobileNumber: String? = null,
    var token: String? = null
) : Parcelable {


    /**
     * Reads the fields back in writeToParcel's order. The enums come back from their stored names
     * through valueOf, which throws if a name matches no current constant, and the !! reads expect
     * that a non-null string was written at that position.
     */
    constructor(parcel: Parcel) : this(
        AccountFlow.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        LoginType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(starterScreen.name)
        parcel.writeString(countryCode)
        parcel.writeString(mobileNumber)
        parcel.writeString(socialId)
        parcel.writeString(password)
        parcel.writeInt(navGraphId)
        parcel.writeString(loginType.name)
        parcel.writeString(oldCountryCode)
        parcel.writeString(oldMobileNumber)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MobileVerificationArguments> {
        override fun createFromParcel(parcel: Parcel): MobileVerificationArguments {
            return MobileVerificationArguments(parcel)
        }

        override fun newArray(size: Int): Array<MobileVerificationArguments?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries login credentials and device details as nullable strings, which Gson maps to capitalized
 * JSON keys, and copies them through a Parcel by hand. When a caller leaves oSVersion out, it
 * defaults to the device's API level as text, for example "30" on API 30.
 */
package sa.lornelio.data.models.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LoginRequest(
    @SerializedName("CountryCode")
    var countryCode: String? = null,
    @SerializedName("MobileNumber")
    var mobileNumber: String? = null,
    @SerializedName("DeviceToken")
    var deviceToken: String? = null,
    @SerializedName("Password")
    var password: String? = null,
    @SerializedName("LoginProvider")
    var loginProvider: String? = null,
    @SerializedName("SocialId")
    var socialId: String? = null,
    @SerializedName("AnonymousUserId")
    var anonymousUserId: String? = null,
    @SerializedName("DeviceType")
    var deviceType: String? = null,
    @SerializedName("OSVersion")
    var oSVersion : String? = Build.VERSION.SDK_INT.toString()
) : Parcelable {
    /**
     * Nine strings are written in constructor order, and createFromParcel reads the same nine by
     * position. Adding, removing or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(mobileNumber)
        parcel.writeString(deviceToken)
        parcel.writeString(password)
        parcel.writeString(loginProvider)
        parcel.writeString(socialId)
        parcel.writeString(anonymousUserId)
        parcel.writeString(deviceType)
        parcel.writeString(oSVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            // The ninth read fills oSVersion, so a parceled null stays null rather than falling
            // back to the SDK default.
            return LoginRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}

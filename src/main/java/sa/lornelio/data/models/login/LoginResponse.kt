/*
 * Holds the login reply that Gson fills using the SerializedName keys, and flattens it into a
 * Parcel. Strings are written directly, since Parcel handles null strings itself. Each nullable
 * Int or Boolean gets a presence int and then its value, with Booleans stored as 1 or 0.
 * createFromParcel passes its reads as positional constructor arguments that match the write
 * order, so a new field must be added at the same position in both.
 */
package sa.lornelio.data.models.login

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LoginResponse(
    @SerializedName("Token") var token: String? = null,
    @SerializedName("UserId") var userId: Int? = null,
    @SerializedName("ExpiryData") var expiryData: String? = null,
    @SerializedName("HasCity") var hasCity: Boolean? = null,
    @SerializedName("HasInterests") var hasInterests: Boolean? = null,
    @SerializedName("MobileNumber") var mobileNumber: String? = null,
    @SerializedName("CountryCode") var countryCode: String? = null,
    @SerializedName("CityId") var cityId: Int? = null,
    @SerializedName("ShowWelcomeMessage") var showWelcome: Boolean? = null,
    @SerializedName("WelcomeMessage") var welcomeMessage: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        // For example, a userId of 42 writes 1 and then 42, while null writes only 0. Entries
        // therefore differ in length, and the reader must check the flag before reading the value.
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(expiryData)
        if (hasCity != null) {
            parcel.writeInt(1)
            // true is stored as 1 and false as 0. The reader treats any nonzero value as true.
            parcel.writeInt(if (hasCity!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (hasInterests != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasInterests!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mobileNumber)
        parcel.writeString(countryCode)
        if (cityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cityId!!)
        } else {
            parcel.writeInt(0)
        }
        if (showWelcome != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showWelcome!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(welcomeMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponse> =
            object : Parcelable.Creator<LoginResponse> {
                override fun createFromParcel(parcel: Parcel): LoginResponse {
                    // The arguments are evaluated in order, so each conditional reads its flag
                    // first and reads a value only when the flag is nonzero. For example, hasCity
                    // false was written as 1 then 0, so the flag is 1 and the value 0 becomes
                    // false.
                    val loginResponse = LoginResponse(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString()
                    )
                    return loginResponse
                }

                override fun newArray(size: Int): Array<LoginResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * Holds the four strings of a new-password request, which Gson maps to capitalized JSON keys, and
 * passes them between Android components through a hand-written Parcelable implementation. The
 * parcel carries no field names, so writeToParcel and CREATOR.createFromParcel must write and read
 * the fields in the same order.
 */
package sa.lornelio.data.models.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The companion object named CREATOR supplies the creator that this lint check looks for.
 */
@SuppressLint("ParcelCreator")
@Keep
data class CreateNewPasswordRequest(
    @SerializedName("CountryCode")
    var countryCode: String? = null,
    @SerializedName("MobileNumber")
    var mobileNumber: String? = null,
    @SerializedName("NewPassword")
    var newPassword: String? = null,
    @SerializedName("SmsCode")
    var smsCode: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(mobileNumber)
        parcel.writeString(newPassword)
        parcel.writeString(smsCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateNewPasswordRequest> {
        override fun createFromParcel(parcel: Parcel): CreateNewPasswordRequest {
            // Arguments are positional, so the read order must match the write order: country
            // code, mobile number, new password, SMS code. Null strings come back as null.
            return CreateNewPasswordRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CreateNewPasswordRequest?> {
            return arrayOfNulls(size)
        }
    }
}

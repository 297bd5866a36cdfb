/*
 * Holds the fields of a social-media sign-up request and lets it pass through a Parcel. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them, so any field added or
 * moved must be changed in both places together.
 */
package sa.lornelio.data.models.registration

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import okhttp3.MultipartBody

import sa.lornelio.data.models.dto.Lookup

@Keep
data class SocialMediaRegistrationRequest(
    var countryCode: String?,
    var mobileNumber: String?,
    var fullName: String?,
    var socialMediaAccessToken: String,
    var email: String?,
    var birthDate: String?,
    val gender: Lookup? = null,
    var profileImage: MultipartBody.Part?,
    var profileImagePath: String?,
    var socialId: String?,
    var isRequireMobileVerification: Boolean = false,
    var provider: Int,
    var subscribeToNewsLetter: Boolean?,
) : Parcelable {
    /**
     * The multipart image is never parcelled, so it always comes back null. Only profileImagePath
     * survives, and the caller must rebuild the part from it if it is needed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Lookup::class.java.classLoader),
        profileImage = null,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
    )

    /**
     * A null parcel makes every safe call skip, so nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(countryCode)
        parcel?.writeString(mobileNumber)
        parcel?.writeString(fullName)
        parcel?.writeString(socialMediaAccessToken)
        parcel?.writeString(email)
        parcel?.writeString(birthDate)
        parcel?.writeParcelable(gender, 0)
        parcel?.writeString(profileImagePath)
        parcel?.writeString(socialId)
        parcel?.writeInt(if (isRequireMobileVerification) 1 else 0)
        parcel?.writeInt(provider)
        // A null subscription flag is written as 0 and therefore reads back as false, not null.
        parcel?.writeInt(if (subscribeToNewsLetter == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialMediaRegistrationRequest> {
        override fun createFromParcel(parcel: Parcel): SocialMediaRegistrationRequest {
            return SocialMediaRegistrationRequest(parcel)
        }

        override fun newArray(size: Int): Array<SocialMediaRegistrationRequest?> {
            return arrayOfNulls(size)
        }
    }
}

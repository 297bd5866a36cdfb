/*
 * Carries a user's profile, filled by Gson from JSON keys such as FullName and Email, and passes
 * it between Android components as a Parcelable. A Parcel holds no field names, so writeToParcel
 * and CREATOR.createFromParcel must walk the fields in one fixed order. Strings go straight
 * through, while every nullable object, number, list and Boolean is led by an int flag: 1 for
 * present, 0 for null. genderResID maps the numeric gender to a display string.
 */
package sa.lornelio.data.models.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import sa.lornelio.data.models.CREATOR

import sa.lornelio.data.models.VenueItem
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

/**
 * Tells the code shrinker to keep this class and its fields, so Gson's reflection can still find
 * them.
 */
@Keep
data class GetUserProfileResponse(
    /**
     * FullName : String
     * ProfilePicture : String
     * CountryCode : String
     * MobileNumber : String
     * City : #/definitions/Lookup
     * Gender : int32
     * BirthDate : String
     * Email : String
     * Interests : Array
     * FavoriteEvents : Array
     * FavoriteVenues : Array
     * IsEmailverified: Boolean
     * IsEmailEditable: Boolean
     * IsSubscribed: Boolean
     * IsAllNotificationsShouldRecived: Boolean
     */

    @SerializedName("FullName")
    var fullName: String? = null,
    @SerializedName("ProfilePicture")
    var profilePicture: String? = null,
    @SerializedName("CountryCode")
    var countryCode: String? = null,
    @SerializedName("MobileNumber")
    var mobileNumber: String? = null,
    @SerializedName("City")
    var city: Lookup? = null,
    @SerializedName("Gender")
    var gender: Int? = null,
    @SerializedName("BirthDate")
    var birthDate: String? = null,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("Interests")
    var interests: ArrayList<Lookup>? = null,
    @SerializedName("FavoriteEvents")
    var favoriteEvents: ArrayList<Event>? = null,
    @SerializedName("FavoriteVenues")
    var favoriteVenues: ArrayList<VenueItem>? = null,
    @SerializedName("IsEmailverified")
    var isEmailVerified: Boolean? = null,
    @SerializedName("IsEmailEditable")
    var isEmailEditable: Boolean? = null,
    @SerializedName("IsSubscribed")
    var isSubscribed: Boolean? = null,
    @SerializedName("IsAllNotificationsShouldRecived")
    var isAllNotificationsShouldRecived: Boolean? = null
) : Parcelable {
    /**
     * Picks a string resource for the gender code: 0 gives R.string.male, 1 gives R.string.female,
     * and null or any other number, such as 2, gives R.string.emptyString.
     */
    val genderResID: Int
        get() = when (gender) {
            0 -> R.string.male
            1 -> R.string.female
            else -> R.string.emptyString
        }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetUserProfileResponse> {
            // Reads values back in exactly the order writeToParcel wrote them; reordering or
            // adding a field on one side only would shift every later read onto the wrong bytes.
            override fun createFromParcel(parcel: Parcel): GetUserProfileResponse {
                val fullName = parcel.readString()
                val profilePicture = parcel.readString()
                val countryCode = parcel.readString()
                val mobileNumber = parcel.readString()
                // A 0 flag means city was null and no Lookup record follows; otherwise Lookup's
                // own CREATOR reads its record.
                val city = if (parcel.readInt() != 0) Lookup.CREATOR.createFromParcel(parcel) else null
                val gender = if (parcel.readInt() != 0) parcel.readInt() else null
                val birthDate = parcel.readString()
                val email = parcel.readString()
                // Null and empty lists stay distinct: a null list is the single int 0, while an
                // empty one is 1 then size 0 and comes back as an empty ArrayList.
                val interests = if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    ArrayList<Lookup>(len).apply {
                        for (i in 0 until len) {
                            this.add(Lookup.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                val favoriteEvents = if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    ArrayList<Event>(len).apply {
                        for (i in 0 until len) {
                            this.add(Event.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                val favoriteVenues = if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    ArrayList<VenueItem>(len).apply {
                        for (i in 0 until len) {
                            this.add(VenueItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                // A present Boolean takes two ints, so false is written as 1 then 0, while null is
                // the lone 0; all three states come back intact.
                val isEmailVerified = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val isEmailEditable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val isSubscribed = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val isAllNotificationsShouldRecived = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

                // Arguments are positional and follow the constructor's declared order, which here
                // matches the read order.
                return GetUserProfileResponse(fullName,
                    profilePicture,
                    countryCode,
                    mobileNumber,
                    city,
                    gender,
                    birthDate,
                    email,
                    interests,
                    favoriteEvents,
                    favoriteVenues,
                    isEmailVerified,
                    isEmailEditable,
                    isSubscribed,
                    isAllNotificationsShouldRecived)
            }

            // Makes an array of the requested size with every slot null, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<GetUserProfileResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each block below must mirror createFromParcel step for step; flags is ignored and nested
     * objects are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(fullName)
            writeString(profilePicture)
            writeString(countryCode)
            writeString(mobileNumber)
            if (city != null) {
                parcel.writeInt(1)
                // The nested Lookup writes its own fields right after the presence flag, inside
                // this same parcel.
                city?.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (gender != null) {
                parcel.writeInt(1)
                gender?.let { writeInt(it) }
            } else {
                writeInt(0)
            }
            writeString(birthDate)
            writeString(email)
            if (interests != null) {
                parcel.writeInt(1)
                // The size goes before the elements so the reader knows how many records to read;
                // for two interests the stream holds 1, 2, then two Lookup records.
                parcel.writeInt(interests!!.size)
                interests?.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            if (favoriteEvents != null) {
                parcel.writeInt(1)
                parcel.writeInt(favoriteEvents!!.size)
                favoriteEvents?.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            if (favoriteVenues != null) {
                parcel.writeInt(1)
                parcel.writeInt(favoriteVenues!!.size)
                favoriteVenues?.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            if (isEmailVerified != null) {
                parcel.writeInt(1)
                isEmailVerified?.let { writeInt(if (it) 1 else 0) }
            } else {
                writeInt(0)
            }

            if (isEmailEditable != null) {
                parcel.writeInt(1)
                isEmailEditable?.let { writeInt(if (it) 1 else 0) }
            } else {
                writeInt(0)
            }

            if (isSubscribed != null) {
                parcel.writeInt(1)
                isSubscribed?.let { writeInt(if (it) 1 else 0) }
            } else {
                writeInt(0)
            }

            if (isAllNotificationsShouldRecived != null) {
                parcel.writeInt(1)
                isAllNotificationsShouldRecived?.let { writeInt(if (it) 1 else 0) }
            } else {
                writeInt(0)
            }
        }
    }
}

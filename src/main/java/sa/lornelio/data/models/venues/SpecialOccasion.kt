/*
 * Carries a special-occasion record of five nullable strings, mapped by Gson from JSON keys, and
 * copies it to and from an Android Parcel. writeToParcel writes the fields in declaration order.
 * ParcelCreator reads them back by position into the constructor, so both sides must change
 * together. CREATOR exposes the creator statically for the framework.
 */
package sa.lornelio.data.models.venues

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
@Keep
data class SpecialOccasion(
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("StartDate")
    var startDate: String? =null,
    @SerializedName("EndDate")
    var endDate: String? = null,
    @SerializedName("StartTime")
    var startTime: String? = null,
    @SerializedName("EndTime")
    var endTime: String? = null

) : Parcelable {

    /**
     * Null strings round-trip as null through writeString and readString, so no presence flags are
     * needed, unlike OpeningTime's Boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<SpecialOccasion> {

        /**
         * Arguments bind by position (title, startDate, endDate, startTime, endTime), matching the
         * write order exactly.
         */
        override fun createFromParcel(parcel: Parcel): SpecialOccasion {
            return SpecialOccasion(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<SpecialOccasion?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        @SuppressWarnings("unused")
        val CREATOR: Parcelable.Creator<SpecialOccasion> = ParcelCreator()
    }
}

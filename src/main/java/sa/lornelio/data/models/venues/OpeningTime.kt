/*
 * Holds an opening-hours record mapped by Gson from JSON keys and copies it into an Android Parcel
 * and back. writeToParcel and ParcelCreator.createFromParcel must stay in lockstep, reading
 * exactly what was written in the same order. The nullable Boolean is sent as a presence int
 * followed by a value int. CREATOR publishes the creator under the static name that Android's
 * Parcelable lookup expects.
 */
package sa.lornelio.data.models.venues

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
@Keep
data class OpeningTime(
    @SerializedName("IsAlwaysOpening")
    var isAlwaysOpening: Boolean? = null,
    @SerializedName("Days")
    var days: List<String>? = null,
    @SerializedName("OpeningTime")
    var openingTime: String? = null,
    @SerializedName("EndingTime")
    var endingTime: String? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present value, a lone 0 marks null
        isAlwaysOpening?.let { isAlwaysOpening ->
            parcel.writeInt(1)
            // In this encoding true writes 1,1, false writes 1,0 and null writes a single 0. The
            // elvis branch runs only for null, because the let block returns Unit rather than
            // null.
            parcel.writeInt(if (isAlwaysOpening) 1 else 0)
        }?:parcel.writeInt(0)
        parcel.writeStringList(days)
        parcel.writeString(openingTime)
        parcel.writeString(endingTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<OpeningTime> {

        /**
         * Reads in write order. A first int of 0 yields null without a second read; otherwise the
         * next int maps nonzero to true. Reordering any read shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): OpeningTime {
            return OpeningTime(
                parcel.run{readInt().takeIf{it!=0 }?.let{readInt() != 0}},
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<OpeningTime?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        @SuppressWarnings("unused")
        val CREATOR: Parcelable.Creator<OpeningTime> = ParcelCreator()
    }
}

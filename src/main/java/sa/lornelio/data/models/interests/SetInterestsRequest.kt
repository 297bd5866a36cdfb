/*
 * Sends the chosen interest ids and an all-notifications flag as JSON, and moves them between
 * Android components as a Parcelable. The parcel holds the id count, each id, then the flag as 0
 * or 1, and the private constructor reads them back in that same order.
 */
package sa.lornelio.data.models.interests

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SetInterestsRequest(
    @SerializedName("InterestesIds")
    var interestesIds: ArrayList<Int>,
    @SerializedName("ReceiveAllNotificationOfAllInterests")
    var receiveAllNotificationOfAllInterests: Boolean = false
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<Int>(size).apply {
                // Ids are read in the order they were written, so a count of 2 followed by 5 and 9
                // yields [5, 9].
                repeat(size) { add(parcel.readInt()) }
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(interestesIds.size)
        interestesIds.forEach { parcel.writeInt(it) }
        parcel.writeInt(if (receiveAllNotificationOfAllInterests) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetInterestsRequest> {
        override fun createFromParcel(parcel: Parcel): SetInterestsRequest {
            return SetInterestsRequest(parcel)
        }

        override fun newArray(size: Int): Array<SetInterestsRequest?> {
            return arrayOfNulls(size)
        }
    }
}

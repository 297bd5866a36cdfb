/*
 * Pairs an Events page and a Venues page, decoded by Gson from the JSON keys "Events" and
 * "Venues", and moves them across an Android Parcel.
 */
package sa.lornelio.data.models.goingto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
@SuppressLint("ParcelCreator")
data class GetUserGoingToResponse(
    @SerializedName("Events")
    var events: Events? = null,
    @SerializedName("Venues")
    var venues: Venues? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Events.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Venues.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * Nested objects go inline with no length prefix, so the venues flag is found only after
     * Events has read back exactly what it wrote; events present and venues null gives 1, the
     * Events data, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val events = this.events
        if (events != null) {
            parcel.writeInt(1)
            events.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val venues = this.venues
        if (venues != null) {
            parcel.writeInt(1)
            venues.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is how Android rebuilds this object from a parcel, and newArray returns an all-null
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GetUserGoingToResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserGoingToResponse {
            return GetUserGoingToResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetUserGoingToResponse?> {
            return arrayOfNulls(size)
        }
    }

}

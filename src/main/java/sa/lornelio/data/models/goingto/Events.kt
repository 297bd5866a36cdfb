/*
 * Carries a page of events, filled by Gson from the JSON keys in the annotations, and moves it
 * across an Android Parcel. The parcel constructor reads the items list, totalCount and
 * totalRetrievedItems in the same order writeToParcel writes them, so both must change together.
 */
package sa.lornelio.data.models.goingto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import sa.lornelio.data.models.dto.Event

@Keep
@SuppressLint("ParcelCreator")
data class Events(
    @SerializedName("Items")
    var items: ArrayList<Event>? = null,
    @SerializedName("TotalCount")
    var totalCount: Int? = null,
    @SerializedName("TotalRetrievedItems")
    var totalRetrievedItems: Int? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            // The size comes from the parcel, so an empty list round-trips as empty (flag 1, size
            // 0), not as null.
            val list = ArrayList<Event>(size)
            repeat(size) {
                list.add(Event.CREATOR.createFromParcel(parcel) as Event)
            }
            list
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    /**
     * For items of two events, totalCount 5 and totalRetrievedItems null, this writes 1, 2, both
     * events, 1, 5, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val items = this.items
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (event in items) {
                // Each Event must write exactly what Event.CREATOR reads, or the flags after the
                // list are read from the wrong position.
                event.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val totalCount = this.totalCount
        if (totalCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        } else {
            parcel.writeInt(0)
        }
        val totalRetrievedItems = this.totalRetrievedItems
        if (totalRetrievedItems != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalRetrievedItems)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Events> {
        override fun createFromParcel(parcel: Parcel): Events {
            return Events(parcel)
        }

        override fun newArray(size: Int): Array<Events?> {
            return arrayOfNulls(size)
        }
    }

}

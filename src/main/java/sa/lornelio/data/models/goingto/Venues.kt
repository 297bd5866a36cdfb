/*
 * Carries a page of venues, filled by Gson from the JSON keys in the annotations, and moves it
 * across an Android Parcel in the same layout as Events: a presence flag and size for the list,
 * then each VenueItem, then flagged totalCount and totalRetrievedItems. The parcel constructor
 * must read in the order writeToParcel writes.
 */
package sa.lornelio.data.models.goingto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.CREATOR

import sa.lornelio.data.models.VenueItem

@Keep
@SuppressLint("ParcelCreator")
data class Venues(
    @SerializedName("Items")
    var items: ArrayList<VenueItem>? = null,
    @SerializedName("TotalCount")
    var totalCount: Int? = null,
    @SerializedName("TotalRetrievedItems")
    var totalRetrievedItems: Int? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // Any nonzero flag counts as present, but writeToParcel only ever writes 1 or 0.
            val size = parcel.readInt()
            val list = ArrayList<VenueItem>(size)
            repeat(size) {
                // Each VenueItem must read exactly what its writeToParcel wrote, or every later
                // read is misaligned.
                list.add(VenueItem.CREATOR.createFromParcel(parcel) as VenueItem)
            }
            list
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val items = this.items
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                // Nested items get flags 0 whatever flags this call received.
                item.writeToParcel(parcel, 0)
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

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Venues> {
        override fun createFromParcel(parcel: Parcel): Venues {
            return Venues(parcel)
        }

        override fun newArray(size: Int): Array<Venues?> {
            return arrayOfNulls(size)
        }
    }

}

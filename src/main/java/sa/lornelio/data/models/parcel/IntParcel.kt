/*
 * Parcelable wrapper for a single Int. writeToParcel stores it as one int, and the Parcel
 * constructor, reached through the CREATOR, reads it back.
 */
package sa.lornelio.data.models.parcel

import android.os.Parcel
import android.os.Parcelable

class IntParcel(val value: Int) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntParcel> {
        override fun createFromParcel(parcel: Parcel): IntParcel {
            return IntParcel(parcel)
        }

        override fun newArray(size: Int): Array<IntParcel?> {
            return arrayOfNulls(size)
        }
    }
}

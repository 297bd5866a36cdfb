/*
 * Wraps one Int so it can be passed as a Parcelable. The value is written as a single int and read
 * back by the Parcel constructor, which the CREATOR calls.
 */
package sa.lornelio.data.models.parcel

import android.os.Parcel
import android.os.Parcelable

class IntHolder(val value: Int) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntHolder> {
        override fun createFromParcel(parcel: Parcel): IntHolder {
            return IntHolder(parcel)
        }

        override fun newArray(size: Int): Array<IntHolder?> {
            return arrayOfNulls(size)
        }
    }
}

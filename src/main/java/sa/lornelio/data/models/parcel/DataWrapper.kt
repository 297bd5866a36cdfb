/*
 * Pairs an integer id with an optional nested Parcelable so both can travel through a Parcel. The
 * Parcel constructor must read the int first and then the nested object, matching the order
 * writeToParcel writes them.
 */
package sa.lornelio.data.models.parcel

import android.os.Parcel
import android.os.Parcelable

class DataWrapper(var id: Int, var data: Parcelable?) : Parcelable {
    /**
     * Read-only alias that returns id.
     */
    val value get() = id

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(DataWrapper::data.javaClass.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataWrapper> {
        override fun createFromParcel(parcel: Parcel): DataWrapper {
            return DataWrapper(parcel)
        }

        override fun newArray(size: Int): Array<DataWrapper?> {
            return arrayOfNulls(size)
        }
    }
}

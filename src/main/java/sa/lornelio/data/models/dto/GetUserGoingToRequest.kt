/*
 * Parcelable request with an optional location, a type and a paging model, so it can pass between
 * Android components. writeToParcel and createFromParcel must keep the same field order: latitude,
 * longitude, type, then the paging model's own data.
 */
package sa.lornelio.data.models.dto

import android.os.Parcel
import android.os.Parcelable
import sa.lornelio.data.models.CREATOR
import sa.lornelio.data.models.PagingModel

data class GetUserGoingToRequest(var latitude: Double? = null, var longitude: Double? = null, var type:Int, var pagingModel: PagingModel):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable double is written after a 1 or 0 flag, so null and 0.0 stay distinct. A
        // null latitude writes only the 0, and the reader then skips readDouble.
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)

        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)

        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(type)
        pagingModel.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserGoingToRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserGoingToRequest {
            return GetUserGoingToRequest(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt(),
                PagingModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetUserGoingToRequest?> {
            return arrayOfNulls(size)
        }
    }
}

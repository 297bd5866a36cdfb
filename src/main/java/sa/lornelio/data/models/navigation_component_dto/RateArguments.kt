/*
 * Packs a rating screen's arguments (an id, two ratings, a reviewer count, a graph id and a type)
 * into a Parcelable. Each nullable field is written as a presence flag, followed by its value only
 * when it is present. The parcel constructor reads that flag first to decide whether to consume a
 * value, so both sides must keep the same field order. The casts in the second constructor make
 * its delegating call match the nullable primary signature rather than the second constructor
 * itself.
 */
package sa.lornelio.data.models.navigation_component_dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RateArguments(
    val id: Int,
    val currentUserRate: Float? = 0f,
    val navGraphId: Int,
    val type: Int,
    val allUsersRate: Float? = 0f,
    val countOfReviewers: Int? = 0,
) : Parcelable {
    /**
     * The names the event details screen builds the arguments with: the user's rating, the graph
     * to refresh, the content type (0 event), the overall rating and the number of raters.
     */
    constructor(
        id: Int,
        userRating: Float,
        nextDestinationId: Int,
        fromId: Int,
        contentRating: Float,
        ratersCount: Int
    ) : this(id, userRating as Float?, nextDestinationId, fromId, contentRating as Float?, ratersCount as Int?)

    /**
     * Because of the flags, a null currentUserRate comes back as null instead of the 0f default.
     * For 4.5f the parcel holds 1 and then 4.5, and for null it holds only 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().run { if (this != 0) parcel.readFloat() else null },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().run { if (this != 0) parcel.readFloat() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        currentUserRate?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(navGraphId)
        parcel.writeInt(type)
        allUsersRate?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        countOfReviewers?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RateArguments> {
        override fun createFromParcel(parcel: Parcel): RateArguments {
            return RateArguments(parcel)
        }

        override fun newArray(size: Int): Array<RateArguments?> {
            return arrayOfNulls(size)
        }
    }

}

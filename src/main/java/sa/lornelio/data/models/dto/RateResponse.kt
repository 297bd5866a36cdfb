/*
 * Rating values read from JSON by Gson that can also travel in an Android Parcel. writeToParcel
 * and CREATOR must handle userRate, contentRate and countOfMemberRating in the same order: for
 * each one, an int flag and then the value only when it is present. Adding or reordering a field
 * means changing both sides in step, or later reads shift onto the wrong values.
 */
package sa.lornelio.data.models.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, and the lint suppression silences
 * the missing-CREATOR check for the companion field.
 */
@Keep
@SuppressLint("ParcelCreator")
data class RateResponse(
        @SerializedName("UserRate") var userRate: Double? = null,
        @SerializedName("ContentRate") var contentRate: Double? = null,
        @SerializedName("CountOfMemberRating") var countOfMemberRating: Int? = null) :
        Parcelable {

    // Each nullable value is written after a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets the mutable property smart-cast to non-null for writeDouble.
        val userRate = this.userRate
        if (userRate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(userRate)
        } else {
            parcel.writeInt(0)
        }
        val contentRate = this.contentRate
        if (contentRate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(contentRate)
        } else {
            parcel.writeInt(0)
        }
        val countOfMemberRating = this.countOfMemberRating
        if (countOfMemberRating != null) {
            parcel.writeInt(1)
            parcel.writeInt(countOfMemberRating)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RateResponse> = object : Parcelable.Creator<RateResponse> {
            override fun createFromParcel(input: Parcel): RateResponse {
                // Arguments are read left to right, matching write order: a null userRate, 4.5 and
                // 3 give the ints 0, 1, then 4.5, then 1, 3.
                return RateResponse(
                        if (input.readInt() != 0) input.readDouble() else null,
                        if (input.readInt() != 0) input.readDouble() else null,
                        if (input.readInt() != 0) input.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<RateResponse?> {
                // Parcelable array creation needs an array of nulls of the given size.
                return arrayOfNulls(size)
            }
        }

    }

}

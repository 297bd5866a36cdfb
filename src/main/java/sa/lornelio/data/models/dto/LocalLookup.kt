/*
 * Pairs an integer id with a TextResource title and makes the pair Parcelable by hand. The id is
 * written as an int and the title with writeValue, and createFromParcel reads them back in that
 * order.
 */
package sa.lornelio.data.models.dto

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import sa.lornelio.data.models.TextResource

@Keep
data class LocalLookup(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Title")
    val title: TextResource
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeValue(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalLookup> {
        override fun createFromParcel(parcel: Parcel): LocalLookup {
            // readValue needs TextResource's class loader to rebuild the title, and the result is
            // cast to the non-null title type.
            return LocalLookup(
                parcel.readInt(),
                parcel.readValue(TextResource::class.java.classLoader) as TextResource
            )
        }

        override fun newArray(size: Int): Array<LocalLookup?> {
            return arrayOfNulls(size)
        }
    }
}

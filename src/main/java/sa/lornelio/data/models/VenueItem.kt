/*
 * A venue record that Gson fills from capitalized JSON keys and that is passed between Android
 * components as a Parcelable generated by @Parcelize.
 */
package sa.lornelio.data.models

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable and defaults to null, so a key absent from the JSON leaves its field
 * null.
 */
@SuppressLint("ParcelCreator")
@Keep
@Parcelize
data class VenueItem(
        @SerializedName("Id")
        var id: Int? = null,
        @SerializedName("Name")
        var name: String? = null,
        @SerializedName("City")
        var city: String? = null,
        @SerializedName("ImgUrl")
        var imgUrl: String? = null,
        @SerializedName("Tags")
        var tags: ArrayList<String>? = null,
        @SerializedName("IsFavorite")
        var isFavorite: Boolean? = null
) : Parcelable {
    /**
     * An empty companion lets other code declare companion extension functions on VenueItem.
     */
    companion object {}
}

/*
 * Describes a selectable item with display fields from JSON. The Parcelize plugin generates its
 * parcel code from the primary constructor. isDivider and isCheckable have no SerializedName, so
 * Gson matches them by their field names.
 */
package sa.lornelio.data.models.dto

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Lookup(
    @SerializedName("Icon")
    var icon: String? = null,
    @SerializedName("Id")
    val id: Int? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("SelectedIcon")
    val SelectedIcon: String? = null,
    @SerializedName("BackgroundColor")
    val backgroundColor: String? = null,
    @SerializedName("BackgroundImage")
    val backgroundImage: String? = null,
    @SerializedName("IsFeatured")
    val isFeatured: Boolean = false,
    var isDivider: Boolean = false,
    var isCheckable: Boolean = true
) : Parcelable {
    companion object {}

    /** The name the view holders use for SelectedIcon. */
    val selectedIcon: String?
        @JvmName("selectedIconValue") get() = SelectedIcon

    // Lookups are considered equal when their ids match
    override fun equals(other: Any?): Boolean {
        // Only id counts, so two lookups with the same id but different titles are equal, and
        // every lookup with a null id equals every other one.
        return other is Lookup && id == other.id
    }

    /**
     * This matches equals: a null id hashes to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}

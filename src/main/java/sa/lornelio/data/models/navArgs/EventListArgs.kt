/*
 * Carries the arguments for an event list screen: a section, an Int title id, an optional
 * category, an optional title colour and back icon, and a background colour string. Both secondary
 * constructors take non-null Ints and cast them to Int?, so that the delegation resolves to the
 * primary constructor rather than back to themselves. The type is Parcelable by hand, and fields
 * are read back purely by position. So writeToParcel and CREATOR.createFromParcel must keep the
 * same order, with each nullable category or Int preceded by a 1/0 presence flag.
 */
package sa.lornelio.data.models.navArgs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.CREATOR
import sa.lornelio.data.models.EventSection
import sa.lornelio.data.models.dto.Lookup

@Keep
data class EventListArgs(@SerializedName("section") val section: EventSection = EventSection.ALL,
                         @SerializedName("titleId") val titleId: Int,
                         @SerializedName("category") val category: Lookup? = null,
                         val titleColor: Int?,
                         val backIconRes: Int?,
                         val backgroundColorRes: String?
) : Parcelable {
    /**
     * The names the explore screen builds the arguments with: the title's text colour, the back
     * icon and the background colour.
     */
    constructor(
        section: EventSection = EventSection.ALL,
        title: Int,
        category: Lookup? = null,
        buttonTextColorRes: Int,
        buttonDrawableRes: Int,
        backgroundColor: String?
    ) : this(section, title, category, buttonTextColorRes as Int?, buttonDrawableRes as Int?, backgroundColor)

    /**
     * The names the search screen builds the arguments with: the title's text colour, the back
     * icon and the background colour.
     */
    constructor(
        section: EventSection,
        title: Int,
        backgroundColorRes: Int,
        iconRes: Int,
        tintColor: String?
    ) : this(section, title, null, backgroundColorRes as Int?, iconRes as Int?, tintColor)

    /**
     * Rebuilds the arguments by reading the Parcel in exactly the order writeToParcel wrote it.
     */
    companion object CREATOR : Parcelable.Creator<EventListArgs> {
        override fun createFromParcel(parcel: Parcel): EventListArgs {
            // The section is restored by enum name, so readString()!! throws on a null string and
            // valueOf throws IllegalArgumentException for an unknown name. A flag of 0 yields null
            // without reading a value.
            return EventListArgs(EventSection.valueOf(parcel.readString()!!),
                parcel.readInt(),
                if (parcel.readInt() != 0) Lookup.CREATOR.createFromParcel(parcel) as Lookup else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<EventListArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A presence flag precedes each nullable value. For example, a titleColor of 5 writes 1 and
     * then 5, while null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(section.name)
        parcel.writeInt(titleId)
        if (category != null) {
            parcel.writeInt(1)
            category!!.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        if (titleColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(titleColor)
        } else
            parcel.writeInt(0)
        if (backIconRes != null) {
            parcel.writeInt(1)
            parcel.writeInt(backIconRes)
        } else
            parcel.writeInt(0)

        // writeString accepts null and readString returns it, so this field needs no flag.
        parcel.writeString(backgroundColorRes)
    }

}

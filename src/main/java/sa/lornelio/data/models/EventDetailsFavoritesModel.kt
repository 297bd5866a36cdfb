/*
 * Carries one entry for the event details screen, either the details or a related event, and
 * flattens it into an Android Parcel. writeToParcel and the creator's createFromParcel must walk
 * the fields in the same order: the type name, then id, isFavorite, item and position. Each
 * nullable field is preceded by a presence flag, so a change to one side must be made on the
 * other.
 */
package sa.lornelio.data.models

import android.os.Parcel
import android.os.Parcelable
import sa.lornelio.data.models.dto.Event

data class EventDetailsFavoritesModel(
    val eventDetailsFavoritesType: EventDetailsFavoritesType,
    val id: Int? = null,
    val isFavorite: Boolean? = null,
    val item: Event? = null,
    val position: Int? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by enum name; enumValueOf throws on read if the name matches no constant.
        dest.writeString(this.eventDetailsFavoritesType.name)
        // For example, id 5 writes 1 then 5, while a null id writes a lone 0.
        if (this.id != null) {
            dest.writeInt(1)
            dest.writeInt(this.id)
        } else {
            dest.writeInt(0)
        }
        if (this.isFavorite != null) {
            dest.writeInt(1)
            dest.writeInt(if (this.isFavorite) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (this.item != null) {
            dest.writeInt(1)
            // The reader rebuilds this value through Event.CREATOR, reading right after the flag.
            this.item.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.position != null) {
            dest.writeInt(1)
            dest.writeInt(this.position)
        } else {
            dest.writeInt(0)
        }
    }

    class EventDetailsFavoritesModelCreator : Parcelable.Creator<EventDetailsFavoritesModel> {
        /**
         * Named arguments run in written order, so each flag is read just before its value.
         */
        override fun createFromParcel(parcel: Parcel): EventDetailsFavoritesModel = EventDetailsFavoritesModel(
            eventDetailsFavoritesType = enumValueOf(parcel.readString() as String),
            id = if (parcel.readInt() != 0) parcel.readInt() else null,
            isFavorite = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            item = if (parcel.readInt() != 0) Event.CREATOR.createFromParcel(parcel) else null,
            position = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int): Array<EventDetailsFavoritesModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventDetailsFavoritesModel> = EventDetailsFavoritesModelCreator()
    }
}

// Names the event details screen reads
val EventDetailsFavoritesModel.type get() = eventDetailsFavoritesType
val EventDetailsFavoritesModel.eventId get() = id
val EventDetailsFavoritesModel.isGoingTo get() = isFavorite
val EventDetailsFavoritesModel.event get() = item

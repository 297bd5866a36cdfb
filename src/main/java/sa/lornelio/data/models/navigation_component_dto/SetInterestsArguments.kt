/*
 * Flattens seven argument values into a Parcel and reads them back in createFromParcel, keeping
 * the field order identical on both sides. The two booleans and the token are written directly.
 * The credentials, the lookup list, the graph id and the notifications flag are each preceded by a
 * presence int of 1 or 0, and their payload follows only when it is 1. The lookup list is written
 * as a count and then each element's own fields.
 */
package sa.lornelio.data.models.navigation_component_dto

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import sa.lornelio.data.models.CREATOR

import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.Lookup

 @Keep
data class SetInterestsArguments(
    var loggedInUser: Boolean,
    var token: String?,
    var changeInterests:Boolean,
    var userCredentials: UserCredentials?,
    var selectedLookUps: ArrayList<Lookup>? = null,
    var navGraphId: Int? = null,
    var isAllNotificationsShouldRecived: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (loggedInUser) 1 else 0)
        parcel.writeString(token)
        parcel.writeInt(if (changeInterests) 1 else 0)
        // Each nullable value is preceded by a presence flag
        val credentials = userCredentials
        if (credentials != null) {
            parcel.writeInt(1)
            credentials.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val lookups = selectedLookUps
        if (lookups != null) {
            parcel.writeInt(1)
            // The count tells the reader how many Lookup records follow. An empty list writes flag
            // 1 and count 0, so it comes back as an empty list rather than null.
            parcel.writeInt(lookups.size)
            for (lookup in lookups) {
                lookup.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val graphId = navGraphId
        if (graphId != null) {
            parcel.writeInt(1)
            parcel.writeInt(graphId)
        } else {
            parcel.writeInt(0)
        }
        val allNotifications = isAllNotificationsShouldRecived
        if (allNotifications != null) {
            parcel.writeInt(1)
            // The nullable Boolean takes two ints when present: false writes 1 then 0, true writes
            // 1 then 1, and null writes a single 0.
            parcel.writeInt(if (allNotifications) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetInterestsArguments> {
        override fun createFromParcel(parcel: Parcel): SetInterestsArguments {
            // Each read must match writeToParcel's order exactly, because a skipped or extra read
            // misaligns all the values after it.
            val loggedInUser = parcel.readInt() != 0
            val token = parcel.readString()
            val changeInterests = parcel.readInt() != 0
            val credentials =
                if (parcel.readInt() != 0) UserCredentials.CREATOR.createFromParcel(parcel) as UserCredentials else null
            val lookups: ArrayList<Lookup>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                lookups = ArrayList(count)
                // The loop reads exactly count elements: a count of 3 consumes three Lookup
                // records, and a count of 0 leaves the list empty.
                while (count != 0) {
                    lookups.add(Lookup.CREATOR.createFromParcel(parcel) as Lookup)
                    count--
                }
            } else {
                lookups = null
            }
            // The payload int is read only when the presence flag is non-zero, which mirrors the
            // writer skipping it for null.
            val graphId = if (parcel.readInt() != 0) parcel.readInt() else null
            val allNotifications = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return SetInterestsArguments(
                loggedInUser,
                token,
                changeInterests,
                credentials,
                lookups,
                graphId,
                allNotifications
            )
        }

        override fun newArray(size: Int): Array<SetInterestsArguments?> {
            return arrayOfNulls(size)
        }
    }
}

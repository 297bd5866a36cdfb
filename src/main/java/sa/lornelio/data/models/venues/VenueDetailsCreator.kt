/*
 * Rebuilds a VenueDetails from a Parcel written by VenueDetails.writeToParcel, consuming values in
 * exactly the order they were written. It starts from an all-null instance and assigns each field
 * in turn. A presence int of 0 leaves the field null. Otherwise the value follows, and lists give
 * a count and then that many elements. Nested SpecialOccasion, Lookup and OpeningTime values are
 * read through their own CREATORs. A mismatch with the writer's order or markers misaligns every
 * read after it.
 */
package sa.lornelio.data.models.venues

import android.os.Parcel
import android.os.Parcelable
import sa.lornelio.data.models.CREATOR
import sa.lornelio.data.models.dto.Lookup

class VenueDetailsCreator : Parcelable.Creator<VenueDetails> {
    /**
     * Called by the framework when it needs a typed array; every slot starts null.
     */
    override fun newArray(size: Int): Array<VenueDetails?> = arrayOfNulls(size)

    override fun createFromParcel(`in`: Parcel): VenueDetails {
        // Fields not yet assigned stay null, and the assignments below must follow the writer's
        // field order exactly.
        val details = VenueDetails()
        // Reads the presence flag, then the count, then counts i down to zero while adding
        // strings. Example: input 1, 2, "a", "b" gives ["a","b"]; 1, 0 gives an empty list; 0
        // gives null with no count read. A negative count makes the ArrayList constructor throw.
        details.tags = if (`in`.readInt() != 0) {
            var i = `in`.readInt()
            val list = ArrayList<String>(i).apply {
                while (i != 0){
                    add(`in`.readString())
                    i--
                }
            }
            list
        } else {
            null
        }

        details.galleryImagesURLs = if (`in`.readInt() != 0) {
            var i = `in`.readInt()
            val list = ArrayList<String>(i).apply {
                while (i != 0){
                    add(`in`.readString())
                    i--
                }
            }
            list
        } else {
            null
        }
        details.videoUrl = `in`.readString()

        details.specialOccasions = if (`in`.readInt() != 0) {
            var i = `in`.readInt()
            val list = ArrayList<SpecialOccasion>(i).apply {
                while (i != 0){
                    // Each call must consume exactly the bytes that SpecialOccasion.writeToParcel
                    // wrote, or the next element starts at the wrong position.
                    add(SpecialOccasion.CREATOR.createFromParcel(`in`))
                    i--
                }
            }
            list
        } else {
            null
        }
        // Single objects have a presence flag but no count: a non-zero flag means one Lookup
        // follows.
        details.venueOwner = if (`in`.readInt() != 0) Lookup.CREATOR.createFromParcel(`in`) else null
        details.mobileNumbers =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<String>(i).apply {
                    while (i != 0){
                        add(`in`.readString())
                        i--
                    }
                }
                list
               } else {
                null
            }
        details.email = `in`.readString()
        details.openingTime = if (`in`.readInt() != 0) OpeningTime.CREATOR.createFromParcel(`in`) else null
        // The first readInt is the presence flag and the second is the id itself, so a stored id
        // of 0 still comes back as 0 and not as null.
        details.id = if (`in`.readInt() != 0) `in`.readInt() else null
        details.webUrl = `in`.readString()
        details.name = `in`.readString()
        details.description = `in`.readString()
        details.image = `in`.readString()
        details.city = `in`.readString()
        details.longitude = if (`in`.readInt() != 0) `in`.readDouble() else null
        details.latitude = if (`in`.readInt() != 0) `in`.readDouble() else null
        details.activities =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<Lookup>(i).apply {
                    while (i != 0){
                        add(Lookup.CREATOR.createFromParcel(`in`))
                        i--
                    }
                }
                list
            } else {
                null
            }

        details.amenities =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<Lookup>(i).apply {
                    while (i != 0){
                        add(Lookup.CREATOR.createFromParcel(`in`))
                        i--
                    }
                }
                list
            } else {
                null
            }
        details.floorMap = `in`.readString()
        details.beforeYouCome =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<String>(i).apply {
                    while (i != 0){
                        add(`in`.readString())
                        i--
                    }
                }
                list
            } else {
                null
            }

        details.lawAndRegulations =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<String>(i).apply {
                    while (i != 0){
                        add(`in`.readString())
                        i--
                    }
                }
                list
            } else {
                null
            }

        details.myRating = if (`in`.readInt() != 0) `in`.readDouble() else null

        details.currentUsersRating = if (`in`.readInt() != 0) `in`.readDouble() else null


        // Matches the writer's two ints: 1, 1 gives true, 1, 0 gives false, and a lone 0 gives
        // null.
        details.isFavorite = if (`in`.readInt() != 0) `in`.readInt() != 0 else null

        details.isFreeTicket = if (`in`.readInt() != 0) `in`.readInt() != 0 else null

        details.isAvailableOnline = if (`in`.readInt() != 0) `in`.readInt() != 0 else null

        details.ticketUrls =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<String>(i).apply {
                    while (i != 0){
                        add(`in`.readString())
                        i--
                    }
                }
                list
            } else {
                null
            }

        details.isRequireRegistration =
            if (`in`.readInt() != 0) `in`.readInt() != 0 else null

        details.registrationUrl = `in`.readString()

        details.minPrice = if (`in`.readInt() != 0) `in`.readDouble() else null

        details.maxPrice = if (`in`.readInt() != 0) `in`.readDouble() else null

        details.bookingURLs =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<String>(i).apply {
                    while (i != 0){
                        add(`in`.readString())
                        i--
                    }
                }
                list
            } else {
                null
            }

        details.isAvailableOnGates =
            if (`in`.readInt() != 0) `in`.readInt() != 0 else null

        details.isAvailableInShops =
            if (`in`.readInt() != 0) `in`.readInt() != 0 else null


        // This is the final read, which matches the last field the writer emits.
        details.shops =
            if (`in`.readInt() != 0) {
                var i = `in`.readInt()
                val list = ArrayList<Lookup>(i).apply {
                    while (i != 0){
                        add(Lookup.CREATOR.createFromParcel(`in`))
                        i--
                    }
                }
                list
            } else {
                null
            }

        // All fields not present in the parcel are left as null from the empty constructor.
        return details
    }

}

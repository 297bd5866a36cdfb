/*
 * Carries a venue record that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. writeToParcel writes every field in one fixed order, and
 * VenueDetailsCreator reads them back in that same order, so adding, removing or reordering a
 * field means changing both together. Nullable numbers, booleans, objects and lists are each
 * preceded by a presence int: 0 alone for null, or 1 followed by the value. Lists then write a
 * count and each element. Strings are written bare because Parcel records null strings itself.
 */
package sa.lornelio.data.models.venues

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.dto.Lookup

/**
 * Every constructor parameter defaults to null, so Gson can build an instance when keys are
 * missing, and the creator can start from an empty VenueDetails() and assign fields one by one.
 */
@Keep
@SuppressLint("ParcelCreator")
data class VenueDetails(
        @SerializedName("Tags") var tags: ArrayList<String>? = null,
        @SerializedName("GalleryImagesURLs") var galleryImagesURLs: ArrayList<String>? = null,
        @SerializedName("VideoUrl") var videoUrl: String? = null,
        @SerializedName("SpecialOccasions") var specialOccasions: ArrayList<SpecialOccasion>? = null,
        @SerializedName("VenueOwner") var venueOwner: Lookup? = null,
        @SerializedName("MobileNumbers") var mobileNumbers: ArrayList<String>? = null,
        @SerializedName("Email") var email: String? = null,
        @SerializedName("OpeningTime") var openingTime: OpeningTime? = null,
        @SerializedName("Id") var id: Int? = null,
        @SerializedName("WebUrl") var webUrl: String? = null,
        @SerializedName("Name") var name: String? = null,
        @SerializedName("Description") var description: String? = null,
        @SerializedName("Image") var image: String? = null,
        @SerializedName("City") var city: String? = null,
        @SerializedName("Longitude") var longitude: Double? = null,
        @SerializedName("Latitude") var latitude: Double? = null,

    @SerializedName("Activities") var activities: ArrayList<Lookup>? = null,
    @SerializedName("Amenities") var amenities: ArrayList<Lookup>? = null,
    @SerializedName("FloorMap") var floorMap: String? = null,
    @SerializedName("BeforeYouCome") var beforeYouCome: ArrayList<String>? = null,
    @SerializedName("LawAndRegulations") var lawAndRegulations: ArrayList<String>? = null,
    @SerializedName("MyRating") var myRating: Double? = null,
    @SerializedName("CurrentUsersRating") var currentUsersRating: Double? = null
,
    @SerializedName("IsFavorite") var isFavorite: Boolean? = null,
    @SerializedName("IsFreeTicket") var isFreeTicket: Boolean? = null,
    @SerializedName("IsAvailableOnline") var isAvailableOnline: Boolean? = null,
    @SerializedName("TicketUrls") var ticketUrls: ArrayList<String>? = null,
    @SerializedName("IsRequireRegistration") var isRequireRegistration: Boolean? = null,
    @SerializedName("RegistrationUrl") var registrationUrl: String? = null,
    @SerializedName("MinPrice") var minPrice: Double? = null,
    @SerializedName("MaxPrice") var maxPrice: Double? = null,
    @SerializedName("BookingURLs") var bookingURLs: ArrayList<String>? = null,
    @SerializedName("IsAvailableOnGates") var isAvailableOnGates: Boolean? = null,
    @SerializedName("IsAvailableInShops") var isAvailableInShops: Boolean? = null,
    @SerializedName("Shops") var shops: ArrayList<Lookup>? = null

) : Parcelable {

    // The parcel layout is a flat sequence with no field names, so the reader's only guide is
    // position: an extra or missing int here shifts every later read in
    // VenueDetailsCreator.createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // apply returns the non-null list, so the elvis branch runs only when tags itself is null.
        // Example: ["a","b"] writes 1, 2, "a", "b"; an empty list writes 1, 0; null writes just 0,
        // which keeps empty and null apart after the round trip.
        tags?.apply{
            dest.writeInt(1)
            dest.writeInt(tags!!.size)
            tags?.forEach { dest.writeString(it) }}
        ?: dest.writeInt(0)

        galleryImagesURLs?.apply{
            dest.writeInt(1)
            dest.writeInt(galleryImagesURLs?.size ?: 0)
            galleryImagesURLs?.forEach { dest.writeString(it) }}
        ?: dest.writeInt(0)

        // No presence marker here: writeString stores null itself and readString returns it, so
        // the reader uses a plain readString.
        dest.writeString(videoUrl)

        specialOccasions?.apply{
            dest.writeInt(1)
            dest.writeInt(specialOccasions?.size ?: 0)
            // Each SpecialOccasion appends its own layout, and the reader relies on
            // SpecialOccasion.CREATOR consuming exactly those bytes before the next element.
            specialOccasions?.forEach { it.writeToParcel(dest, 0) }}
        ?: dest.writeInt(0)

        venueOwner?.apply{
            dest.writeInt(1)
            venueOwner?.writeToParcel(dest, 0)}
                ?: dest.writeInt(0)

        mobileNumbers?.apply{
            dest.writeInt(1)
            dest.writeInt(mobileNumbers?.size ?: 0)
            mobileNumbers?.forEach { dest.writeString(it) }}
                ?: dest.writeInt(0)

        dest.writeString(email)

        // Inside apply the receiver is the OpeningTime, so this writeToParcel call is the nested
        // object's own method, not a recursive call to this one.
        openingTime?.apply { dest.writeInt(1)
            writeToParcel(dest, 0)}
                ?: dest.writeInt(0)

        id?.apply { dest.writeInt(1)
            dest.writeInt(id ?: -1)}
                ?: dest.writeInt(0)

        dest.writeString(webUrl)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(image)
        dest.writeString(city)

        // Coordinates keep the same presence-then-value shape: 1 and an 8-byte double when set, or
        // 0 alone when null, which lets a missing coordinate come back as null and not as 0.0.
        longitude?.apply { dest.writeInt(1)
            dest.writeDouble(longitude ?: 0.0)}
                ?: dest.writeInt(0)

        latitude?.apply { dest.writeInt(1)
            dest.writeDouble(latitude ?: 0.0)}
                ?: dest.writeInt(0)

        activities?.apply { dest.writeInt(1)
            dest.writeInt(activities?.size ?: 0)
            activities?.forEach { it.writeToParcel(dest, 0) }}
        ?: dest.writeInt(0)

        amenities?.apply { dest.writeInt(1)
            dest.writeInt(amenities?.size ?: 0)
            amenities?.forEach { it.writeToParcel(dest, 0) }}
        ?: dest.writeInt(0)


        dest.writeString(floorMap)


        beforeYouCome?.apply{
            dest.writeInt(1)
            dest.writeInt(beforeYouCome?.size ?: 0)
            beforeYouCome?.forEach { dest.writeString(it) }}
                ?: dest.writeInt(0)

        lawAndRegulations?.apply{
            dest.writeInt(1)
            dest.writeInt(lawAndRegulations?.size ?: 0)
            lawAndRegulations?.forEach { dest.writeString(it) }}
                ?: dest.writeInt(0)

        myRating?.apply { dest.writeInt(1)
            dest.writeDouble(myRating ?: 0.0)}
                ?: dest.writeInt(0)

        currentUsersRating?.apply { dest.writeInt(1)
            dest.writeDouble(currentUsersRating ?: 0.0)}
                ?: dest.writeInt(0)

        // Booleans take two ints, a presence flag and then 1 or 0. So true writes 1, 1; false
        // writes 1, 0; null writes 0. False and null therefore stay distinct.
        isFavorite?.apply { dest.writeInt(1)
            dest.writeInt(if(isFavorite == true) 1 else 0)}
        ?: dest.writeInt(0)

        isFreeTicket?.apply { dest.writeInt(1)
            dest.writeInt(if(isFreeTicket == true) 1 else 0)}
        ?: dest.writeInt(0)

        isAvailableOnline?.apply { dest.writeInt(1)
            dest.writeInt(if(isAvailableOnline == true) 1 else 0)}
        ?: dest.writeInt(0)

        ticketUrls?.apply{
            dest.writeInt(1)
            dest.writeInt(ticketUrls?.size ?: 0)
            ticketUrls?.forEach { dest.writeString(it) }}
        ?: dest.writeInt(0)

        isRequireRegistration?.apply { dest.writeInt(1)
            dest.writeInt(if(isRequireRegistration == true) 1 else 0)}
        ?: dest.writeInt(0)

        dest.writeString(registrationUrl)

        minPrice?.apply { dest.writeInt(1)
            dest.writeDouble(minPrice ?: 0.0)}
        ?: dest.writeInt(0)

        maxPrice?.apply { dest.writeInt(1)
            dest.writeDouble(maxPrice ?: 0.0)}
        ?: dest.writeInt(0)

        bookingURLs?.apply{
            dest.writeInt(1)
            dest.writeInt(bookingURLs?.size ?: 0)
            bookingURLs?.forEach { dest.writeString(it) }}
        ?: dest.writeInt(0)

        isAvailableOnGates?.apply { dest.writeInt(1)
            dest.writeInt(if(isAvailableOnGates == true) 1 else 0)}
        ?: dest.writeInt(0)

        isAvailableInShops?.apply { dest.writeInt(1)
            dest.writeInt(if(isAvailableInShops == true) 1 else 0)}
        ?: dest.writeInt(0)

        // shops is the last field written, so it must also stay the last field read in the
        // creator.
        shops?.apply { dest.writeInt(1)
            dest.writeInt(shops?.size ?: 0)
            shops?.forEach { it.writeToParcel(dest, 0) }}
        ?: dest.writeInt(0)

            }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // @JvmField exposes CREATOR as a static field, which is where Android looks for a Parcelable's
    // creator. Reading is handed to VenueDetailsCreator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueDetails> = VenueDetailsCreator()
    }
}

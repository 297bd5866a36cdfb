/*
 * Holds one event's details as decoded from a JSON object, with key names set by the Gson
 * SerializedName annotations and nearly every field nullable, so a missing key leaves a null.
 * Member helpers turn the integer event mode into yes/no checks, turn the three private audience
 * flags into non-null Booleans, and parse the start date string. Top-level extension properties
 * then read those fields and helpers under the names the details screen uses, recomputing each
 * value on every access.
 */
package sa.lornelio.data.models.dto

import app.util.DateUtils
import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.EventDate

/**
 * Properties declared var (the ratings, favourite state and calendar flag) can be reassigned on
 * the same instance; all the others are fixed once the object is built.
 */
data class EventDetailsResponse(
    @SerializedName("Amenities") val amenities: List<Lookup>?,
    @SerializedName("BookingURLs") val bookingURLs: List<String>?,
    @SerializedName("Category") val category: Lookup?,
    @SerializedName("City") val city: String?,
    @SerializedName("Distance") val distance: Double?,
    @SerializedName("DistanceUnit") val distanceUnit: Int?,
    @SerializedName("EndDate") val endDate: String?,
    @SerializedName("EndTime") val endTime: String?,
    @SerializedName("EventActivities") val eventActivities: List<Lookup>?,
    @SerializedName("EventURL") val eventURL: String?,
    @SerializedName("FloorMap") val floorMap: String?,
    @SerializedName("Id") val id: Int?,
    @SerializedName("Image") val image: String?,
    @SerializedName("Instructions") val instructions: List<String>?,
    @SerializedName("IsAvailableInShops") val isAvailableInShops: Boolean?,
    @SerializedName("IsAvailableForRating") val isAvailableForRating: Boolean?,
    @SerializedName("IsAvailableOnGates") val isAvailableOnGates: Boolean?,
    @SerializedName("IsAvailableOnline") val isAvailableOnline: Boolean?,
    @SerializedName("IsFamilyAllowed") private val _isFamilyAllowed: Boolean?,
    @SerializedName("IsFemaleAllowed") private val _isFemaleAllowed: Boolean?,
    @SerializedName("IsFreeTicket") val isFreeTicket: Boolean?,
    @SerializedName("IsKidsAllowed") val isKidsAllowed: Boolean?,
    @SerializedName("IsMaleAllowed") private val _isMaleAllowed: Boolean?,
    @SerializedName("IsRequireRegistration") val isRequireRegistration: Boolean?,
    @SerializedName("Latitude") val latitude: Double?,
    @SerializedName("Longitude") val longitude: Double?,
    @SerializedName("MaxPrice") val maxPrice: Int?,
    @SerializedName("MinPrice") val minPrice: Int?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Organizers") val organizers: List<Lookup>?,
    @SerializedName("Promotions") val promotions: List<Promotion>?,
    @SerializedName("RegistrationUrl") val registrationUrl: String?,
    @SerializedName("RelatedEvents") val relatedEvents: List<Event>?,
    @SerializedName("SecondaryBookingURL") val secondaryBookingURL: String?,
    @SerializedName("Shops") val shops: List<Lookup>?,
    @SerializedName("StartDate") val startDate: String?,
    @SerializedName("StartTime") val startTime: String?,
    @SerializedName("Venue") val venue: Lookup?,
    @SerializedName("Description") val description: String?,
    @SerializedName("LawAndRegulations") val lawAndRegulations: List<String>?,
    @SerializedName("MyRating") var myRating: Double?,
    @SerializedName("CurrentUsersRating") var currentUsersRating: Double?,
    @SerializedName("Address") val address: String?,
    @SerializedName("EventMode") val eventMode: Int?,
    @SerializedName("IsFavorite") var isFavorite: Boolean?,
    @SerializedName("Sponsors") val sponsors: ArrayList<Lookup>?,
    @SerializedName("Tags") val tags: ArrayList<String>?,
    @SerializedName("CountUsersRating") var countUsersRating: Int?,
    @SerializedName("Gallery") val gallery: ArrayList<MediaUrl>?,
    @SerializedName("EventTimes") val eventTimes: ArrayList<EventTime>?,
    @SerializedName("ShowTawakkalnaMessage") val showTawkalanaMessage: Boolean?,
    var isEventAddedToCalendar: Boolean = false,
) {
    // Each mode check is a plain equality test on eventMode, so a null or unknown mode such as 5
    // makes all four checks false, while eventMode 3 makes only this one true.
    fun isEventModeThree() = eventMode == 3

    fun isEventModeOne() = eventMode == 1

    fun isEventModeFour() = eventMode == 4

    fun isEventModeTwo() = eventMode == 2

    // A missing IsFamilyAllowed key leaves the private field null, which reads here as false; the
    // female and male helpers below treat null the same way.
    fun isFamilyAllowedOrFalse() = _isFamilyAllowed ?: false

    fun isFemaleAllowedOrFalse() = _isFemaleAllowed ?: false

    fun isMaleAllowedOrFalse() = _isMaleAllowed ?: false

    // Returns whatever DateUtils.parseDateParts yields for the raw StartDate string; the result is
    // nullable and is not cached.
    fun parseStartDate(): EventDate? = DateUtils.parseDateParts(startDate)
}

// Names the event details screen reads. Event modes: 1 coming soon, 2 initial announcement,
// 3 cancelled, 4 expired.
val EventDetailsResponse.title get() = name
val EventDetailsResponse.activities get() = eventActivities
val EventDetailsResponse.times get() = eventTimes
val EventDetailsResponse.lawsAndRegulations get() = lawAndRegulations
/**
 * Parses the start date again on every read, because the getter calls parseStartDate each time.
 */
val EventDetailsResponse.eventDate get() = parseStartDate()
val EventDetailsResponse.region get() = address
val EventDetailsResponse.rating get() = currentUsersRating
val EventDetailsResponse.reviewersCount get() = countUsersRating
val EventDetailsResponse.isGoingTo get() = isFavorite
val EventDetailsResponse.isAddedToCalendar get() = isEventAddedToCalendar
val EventDetailsResponse.isRateEnabled get() = isAvailableForRating
val EventDetailsResponse.isTawakkalnaRequired get() = showTawkalanaMessage
val EventDetailsResponse.isFree get() = isFreeTicket
val EventDetailsResponse.isRegistrationRequired get() = isRequireRegistration
/**
 * This property and the other ticket and registration flags pass the nullable Boolean through
 * unchanged, so callers must handle null separately from false.
 */
val EventDetailsResponse.isBookable get() = isAvailableOnline
val EventDetailsResponse.ticketsAtGate get() = isAvailableOnGates
val EventDetailsResponse.ticketsAtShops get() = isAvailableInShops
/**
 * Unlike the flags above, the three audience properties are never null because they go through the
 * OrFalse helpers.
 */
val EventDetailsResponse.isForMales get() = isMaleAllowedOrFalse()
val EventDetailsResponse.isForFemales get() = isFemaleAllowedOrFalse()
val EventDetailsResponse.isForFamilies get() = isFamilyAllowedOrFalse()
/**
 * Returns the nullable kids-allowed flag as it stands.
 */
val EventDetailsResponse.ageGroup get() = isKidsAllowed
/**
 * The four status properties map one-to-one onto the mode helpers, so at most one of them is true
 * for any instance.
 */
val EventDetailsResponse.isComingSoon get() = isEventModeOne()
val EventDetailsResponse.isInitialAnnouncement get() = isEventModeTwo()
val EventDetailsResponse.isCanceled get() = isEventModeThree()
val EventDetailsResponse.isExpired get() = isEventModeFour()

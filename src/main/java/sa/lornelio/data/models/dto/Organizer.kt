/*
 * Holds one organizer record read from JSON by Gson, where each field-level SerializedName binds a
 * property to a capitalized key. Every property is nullable and defaults to null, so a missing key
 * leaves it null. Nested Event lists and Lookup venues are filled in the same pass.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

/**
 * The upComingEvents getter has no backing field, so Gson never reads or writes it, and it always
 * returns the same list as upcomingEvents.
 */
data class Organizer(
    @field:SerializedName("City") val city: String? = null,
    @field:SerializedName("Description") val description: String? = null,
    @field:SerializedName("Email") val email: String? = null,
    @field:SerializedName("Facebook") val facebook: String? = null,
    @field:SerializedName("Id") val id: Int? = null,
    @field:SerializedName("Image") val image: String? = null,
    @field:SerializedName("Instagram") val instagram: String? = null,
    @field:SerializedName("Landline") val landline: String? = null,
    @field:SerializedName("Mobile") val mobile: String? = null,
    @field:SerializedName("Name") val name: String? = null,
    @field:SerializedName("PastEvents") val pastEvents: List<Event>? = null,
    @field:SerializedName("Snapchat") val snapchat: String? = null,
    @field:SerializedName("Twitter") val twitter: String? = null,
    @field:SerializedName("UpcomingEvents") val upcomingEvents: List<Event>? = null,
    @field:SerializedName("Venues") val venues: List<Lookup>? = null,
    @field:SerializedName("Website") val website: String? = null
) {
    // The name the organizer screen reads the upcoming events under.
    val upComingEvents: List<Event>? get() = upcomingEvents
}

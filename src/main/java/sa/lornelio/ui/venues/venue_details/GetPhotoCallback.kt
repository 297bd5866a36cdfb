/*
 * Passes each String status it receives on to the fragment's onGetPhoto handler.
 */
package sa.lornelio.ui.venues.venue_details

import sa.lornelio.data.models.Resource as Status

internal class GetPhotoCallback(private val fragment: VenueDetailsFragment) : (Status<String>) -> Unit {
    override fun invoke(status: Status<String>) = fragment.onGetPhoto(status)
}

/*
 * Forwards each Throwable it receives to the fragment's onError handler.
 */
package sa.lornelio.ui.venues.venue_details

internal class ErrorCallback(private val fragment: VenueDetailsFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = fragment.onError(throwable)
}

/*
 * Supplies a new NoNetwork status for the venue details response; the repository calls it when no
 * network is available.
 */
package sa.lornelio.ui.venues.venue_details

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.venues.VenueDetails

internal object EmptyResultCallable : Callable<Status.NoNetwork<ApiResponse<VenueDetails>>> {
    override fun call() = Status.NoNetwork<ApiResponse<VenueDetails>>()
}

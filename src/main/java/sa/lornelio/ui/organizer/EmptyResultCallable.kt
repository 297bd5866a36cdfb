/*
 * Supplies a new NoNetwork organizer resource on each call, letting the repository answer offline
 * loads without making a request.
 */
package sa.lornelio.ui.organizer

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Organizer

/**
 * reusable [Callable] that always returns [Status.NoNetwork]
 */
internal object EmptyResultCallable : Callable<Status<ApiResponse<Organizer>>> {
    override fun call(): Status<ApiResponse<Organizer>> = Status.NoNetwork()
}

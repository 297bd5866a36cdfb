/*
 * Produces a new NoNetwork resource on each call, and the repository runs it for profile updates
 * when no network is available.
 */
package sa.lornelio.ui.profile.edit_profile

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

internal object EmptyProfileCallable : Callable<Resource.NoNetwork<ApiResponse>> {

    override fun call(): Resource.NoNetwork<ApiResponse> = Resource.NoNetwork<ApiResponse>()
}

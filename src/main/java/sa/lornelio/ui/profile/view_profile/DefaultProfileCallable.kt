/*
 * Offline fallback that the repository passes to callSingle when no network is available. It
 * always returns a NoNetwork resource with no data.
 */
package sa.lornelio.ui.profile.view_profile

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.profile.GetUserProfileResponse

internal object DefaultProfileCallable : Callable<Resource<ApiResponse<GetUserProfileResponse>>> {
    override fun call(): Resource<ApiResponse<GetUserProfileResponse>> {
        return Resource.NoNetwork()
    }
}

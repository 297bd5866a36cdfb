/*
 * Stateless callable that yields a fresh NoNetwork resource on each call, used for the photo
 * request when offline.
 */
package sa.lornelio.ui.profile.edit_profile

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

internal object EmptyPhotoCallable : Callable<Resource.NoNetwork<ApiResponse>> {

    override fun call(): Resource.NoNetwork<ApiResponse> = Resource.NoNetwork<ApiResponse>()
}

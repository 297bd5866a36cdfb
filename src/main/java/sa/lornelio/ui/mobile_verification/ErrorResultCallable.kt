/*
 * A stateless singleton whose call always returns a new NoNetwork resource; verifyAndChangeMobile
 * uses it when offline.
 */
package sa.lornelio.ui.mobile_verification

import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

object ErrorResultCallable : Callable<Resource.NoNetwork<ApiResponse>> {
    override fun call(): Resource.NoNetwork<ApiResponse> {
        return Resource.NoNetwork()
    }
}

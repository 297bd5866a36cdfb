/*
 * Ignores the tag it receives and always returns a NoNetwork resource; sendVerificationCode uses
 * it when there is no connection.
 */
package sa.lornelio.ui.mobile_verification

import app.api.Converter
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

class EmptyResultFetcher : Converter<Resource<ApiResponse>> {
     override fun convert(timestampedTag: String): Resource<ApiResponse> {
        return Resource.NoNetwork()
    }
}

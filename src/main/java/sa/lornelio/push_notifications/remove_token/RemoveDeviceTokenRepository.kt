/*
 * Turns a device-token removal into an RxJava Single of Resource, choosing between a real remote
 * call and an offline result. Both paths go through callApi from BaseRepository. Each path passes
 * a Converter that callApi invokes with a tag string it derives from the caller's tag.
 */
package sa.lornelio.push_notifications.remove_token

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.device.RemoveTokenKeyRequest
import sa.lornelio.data.models.dto.ApiResponse

class RemoveDeviceTokenRepository (
        connectionUtils: ConnectivityChecker,
        private val iRemoteDataSource: RemoteDataSource,
        iPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, iRemoteDataSource, iPreferencesDataSource) {

     fun removeToken(removeTokenKeyRequest: RemoveTokenKeyRequest, tag: String): io.reactivex.Single<Resource<ApiResponse<*>>> {
        // Connectivity is checked once, when removeToken is called, not when the Single is
        // subscribed.
        if (isNetworkAvailable())
            return callApi(tag, object : Converter<Resource<ApiResponse<*>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<*>> {
                    return Resource.Success(iRemoteDataSource.removeDeviceToken(removeTokenKeyRequest, timestampedTag))
                }
            })
        return callApi(tag, EmptyRemoveTokenCallback())
    }

    /**
     * Offline converter that yields NoNetwork without touching the remote source.
     */
    internal class EmptyRemoveTokenCallback : Converter<Resource<ApiResponse<*>>> {

        override fun convert(timestampedTag: String): Resource<ApiResponse<*>> {
            return Resource.NoNetwork()
        }
    }
}

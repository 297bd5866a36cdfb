/*
 * Sends the create-new-password request through the base repository's callApi, choosing the
 * converter from the network state. When online, the converter calls the remote data source with
 * the request, the base headers and the timestamped tag, and wraps the reply as Success. When
 * offline, EmptyResultCallback yields NoNetwork and makes no remote call.
 */
package sa.lornelio.ui.create_new_password

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.CreateNewPasswordRequest

class CreateNewPasswordRepository constructor(
        connectionUtils: ConnectivityChecker,
        private val remoteDataSource: RemoteDataSource,
        preferencesDataSource: PreferencesDataSource
                ): BaseRepository(connectionUtils,remoteDataSource,preferencesDataSource) {

        fun createNewPassword(tag: String, params: CreateNewPasswordRequest?): Single<Resource<ApiResponse>> {
            // Network state is read once, when this Single is built, not when it is subscribed.
            return if (isNetworkAvailable) {
                callApi(tag, object : Converter<Resource<ApiResponse>> {
                    override fun convert(timestampedTag: String): Resource<ApiResponse> {
                        val response = remoteDataSource.createNewPassword(params, getHeaders(), timestampedTag)
                        return Resource.Success(response)
                    }
                })
            } else {
                //set up a function to create no network result
                callApi(tag, EmptyResultCallback())
            }
        }

         class EmptyResultCallback : Converter<Resource<ApiResponse>> {
            override fun convert(timestampedTag: String): Resource<ApiResponse> {
                return Resource.NoNetwork()
            }
        }
}

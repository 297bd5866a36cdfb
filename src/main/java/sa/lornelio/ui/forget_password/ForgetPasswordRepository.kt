/*
 * Wraps the forgot-password API call in a Single that goes through the shared callApi. When the
 * network is available, the converter calls the remote forgetPassword with the request, the
 * current headers and the tag it receives, and wraps the reply as Success. Otherwise the fallback
 * converter returns NoNetwork without calling the remote source.
 */
package sa.lornelio.ui.forget_password

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.api.Converter
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.ForgetPasswordRequest

class ForgetPasswordRepository(
  connectionUtils: ConnectivityChecker,
  private val mIRemoteDataSource: RemoteDataSource,
  mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

  fun resetPassword(tag: String, request: ForgetPasswordRequest?): Single<Resource<ApiResponse>> {
    return if (isNetworkAvailable) {
      callApi(tag, Converter {
        val response =
            this@ForgetPasswordRepository.mIRemoteDataSource.forgetPassword(request, headers(), it)
        return@Converter Resource.Success(response)
      })
    } else {
      callApi(tag, FallbackCallback())
    }
  }

  /**
   * Ignores the tag it receives and always answers NoNetwork.
   */
  private class FallbackCallback : Converter<Resource<ApiResponse>> {
    override fun convert(timestampedTag: String): Resource<ApiResponse> {
      return Resource.NoNetwork()
    }
  }
}

/*
 * Checks the app version against the server through the base repository's callApi, which runs a
 * Converter under a request tag and returns a Single. When the network is up, the converter calls
 * the remote data source with the version code, the version name and the tag string passed to
 * convert, then wraps the response as Success. Otherwise FallbackSupplier returns NoNetwork and
 * makes no remote call.
 */
package sa.lornelio.ui.forceupdate

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.ForceUpdateResponse

class ForceUpdateRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private class FallbackSupplier : Converter<Resource<ApiResponse<ForceUpdateResponse>>> {

        override fun convert(timestampedTag: String): Resource<ApiResponse<ForceUpdateResponse>> {
            return Resource.NoNetwork()
        }
    }

    fun checkVersion(
        tag: String,
        versionCode: Int,
        versionName: Double
    ): Single<Resource<ApiResponse<ForceUpdateResponse>>> {

        // Connectivity is checked once, when checkVersion is called, not when the returned Single
        // is subscribed.
        return if (isNetworkAvailable()) {
            callApi(
                tag,
                object : Converter<Resource<ApiResponse<ForceUpdateResponse>>> {
                    override fun convert(timestampedTag: String): Resource<ApiResponse<ForceUpdateResponse>> {
                        return Resource.Success(
                            mIRemoteDataSource.checkVersion(
                                versionCode, versionName,
                                timestampedTag
                            )
                        )
                    }

                }
            )
        } else callApi(tag, FallbackSupplier())


    }
}

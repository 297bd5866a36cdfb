/*
 * Fetches map events from the remote source when the network is up, and reads and writes the map
 * ask-permission preference flag.
 */
package sa.lornelio.ui.map

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.GetEventListResponse

class MapRepository(connectivityChecker: ConnectivityChecker, private val remoteDataSource: RemoteDataSource,
                    private val preferencesDataSource: PreferencesDataSource
) : BaseRepository(connectivityChecker, remoteDataSource, preferencesDataSource) {

    /**
     * tag names the request, so the view model can cancel it through the base class by the same
     * tag; latitude and longitude may be null and are passed through as given.
     */
    fun fetchMapEvents(tag: String, latitude: Double?, longitude: Double?
    ): io.reactivex.Single<Resource<ApiResponse<GetEventListResponse>>> {
        return when {
            // Both branches go through callApi, so an offline call still produces a Resource, a
            // NoNetwork one, rather than an error.
            isNetworkAvailable() -> callApi(tag, object : Converter<Resource<ApiResponse<GetEventListResponse>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<GetEventListResponse>> {
                    return Resource.Success(remoteDataSource.getMapEvents(timestampedTag, latitude, longitude, getHeaders(emptyMap())))
                }
            })
            else -> callApi(tag, EmptyEventsCallback())
        }
    }

    /**
     * This is the same isMapAskPermission flag that MapViewModel reads to decide both the progress
     * display and the permission prompt.
     */
    fun isPreferenceEnabled(): Boolean {
        return preferencesDataSource.isMapAskPermission
    }

    fun setPreferenceEnabled(enabled: Boolean) {
        preferencesDataSource.isMapAskPermission = enabled
    }

    internal class EmptyEventsCallback : Converter<Resource<ApiResponse<GetEventListResponse>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<GetEventListResponse>> {
            return Resource.NoNetwork()
        }
    }

}

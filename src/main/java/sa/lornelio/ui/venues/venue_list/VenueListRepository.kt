/*
 * Loads one page of venues for a keyword, tag and city as a single Resource-wrapped API response.
 * When the network is reported available, the request runs through the base class's requestSingle
 * with a converter that calls the remote data source. Otherwise a shared callable yields a
 * NoNetwork resource and the remote source is not called.
 */
package sa.lornelio.ui.venues.venue_list

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.api.Converter
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.GetVenueListResponse
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.VenueListRequest

class VenueListRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) :
    BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val remoteDataSource30 = mIRemoteDataSource

    fun fetchVenueList(
        tag: String, venueListRequest: VenueListRequest
    ): Single<out Resource<ApiResponse<GetVenueListResponse>>> =
        if (isNetworkAvailable()) {
            this.requestSingle<ApiResponse<GetVenueListResponse>>(
                tag, object : Converter<ApiResponse<GetVenueListResponse>> {
                    // The string handed to convert is forwarded as timeStampedTag. Headers are
                    // built from the base class's auth headers each time convert runs.
                    override fun convert(t: String) =
                        remoteDataSource30.getVenueList(
                            venueListRequest.keyWord,
                            venueListRequest.venueTag,
                            venueListRequest.cityId,
                            venueListRequest.pagingModel.pageNumber,
                            venueListRequest.pagingModel.pageSize,
                            headers = buildHeaders(authHeaders),
                            timeStampedTag = t
                        )
                }
            )
        } else {
            this.callSingle(
                EmptyResultCallable.EMPTY
            )
        }

    /**
     * Holds no state, so one shared EMPTY instance serves every offline call, yet each call still
     * returns a new NoNetwork resource.
     */
    private class EmptyResultCallable :
        Callable<Resource.NoNetwork<ApiResponse<GetVenueListResponse>>> {

        override fun call(): Resource.NoNetwork<ApiResponse<GetVenueListResponse>> {
            return Resource.NoNetwork()
        }

        companion object {
            val EMPTY = EmptyResultCallable()
        }
    }
}

/*
 * Sends a venue rating through the remote data source as a tagged single request. The tag lets
 * callers cancel it later. When no network is available it skips the call and emits a NoNetwork
 * resource.
 */
package sa.lornelio.ui.venues.rate

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.RateResponse

class RateRepository(connectionUtils: ConnectivityChecker, mIRemoteDataSource: RemoteDataSource,
                      mIPreferencesDataSource: PreferencesDataSource)
    : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource){

    private val rateDataSource: RemoteDataSource

    init {
        rateDataSource = mIRemoteDataSource
    }

    /**
     * Used only on the offline path. It yields Resource.NoNetwork with no data, so the subscriber
     * still receives a value instead of an error.
     */
    private object EmptyRateCallable : Callable<Resource<ApiResponse<RateResponse>>> {
        override fun call(): Resource<ApiResponse<RateResponse>> {
            return Resource.NoNetwork()
        }
    }

    fun rate(tag: String, venueId: Int, rateType:Int, rating: Int): Single<Resource<ApiResponse<RateResponse>>> {
        // The converter receives a timestamped form of tag and passes it to the remote call
        // together with the auth headers. The network check happens once per call to rate, not at
        // subscription time.
        return if (isNetworkAvailable) requestSingle<ApiResponse<RateResponse>>(tag,
                (object : Converter<ApiResponse<RateResponse>> {
                    override fun convert(timestampedTag: String): ApiResponse<RateResponse> {
                        return rateDataSource.rate(getHeaders(authHeaders), venueId, rateType, rating, timestampedTag)
                    }
                }))
        else callSingle(EmptyRateCallable)
    }


}

/*
 * Supplies the explore screen's data: it picks the city id from preferences, reads and writes a
 * stored ask-permission flag, and fetches explore events through the base repository only when the
 * network is available. Offline, it returns a no-network resource instead of making a request.
 */
package sa.lornelio.ui.explore

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.ExploreEventsResponse

class ExploreRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource,

    ) : BaseRepository(
    connectionUtils,
    mIRemoteDataSource,
    mIPreferencesDataSource,
) {

    /*****************************************************************************
     * Public API.
     *****************************************************************************/
    val currentCityId: String
        get() = if (mIPreferencesDataSource.hasToken()) {
            // A stored token means a logged-in user, whose city takes precedence.
            mIPreferencesDataSource.loggedInUserCity
        } else {
            // Without a token the city chosen as a guest is returned.
            mIPreferencesDataSource.userCity
        }

    /**
     * Reads the same preference that setStoredFlag writes.
     */
    fun isStoredFlagSet() = mIPreferencesDataSource.isHomeAskPermission


    fun setStoredFlag(value: Boolean) {
        mIPreferencesDataSource.setHomeAskPermission(value)
    }

    /**
     * Fetch City's Explore Event Data.
     *
     * @param cityId the CityId to fetch its data.
     */
    fun fetchExploreData(
        tag: String,
        cityId: String,
        lat: Double?,
        lng: Double?,
    ): Single<out Resource<ApiResponse<ExploreEventsResponse>>> =
        if (isNetworkAvailable()) {
            // The converter receives the tag handed in by requestSingle and passes it to the
            // remote call together with the auth headers; latitude and longitude may be null.
            requestSingle(
                tag,
                object : Converter<ApiResponse<ExploreEventsResponse>> {
                    public override fun convert(timestampedTag: String): ApiResponse<ExploreEventsResponse> =
                        mIRemoteDataSource.getExploreData(
                            cityId,
                            lat,
                            lng,
                            timestampedTag,
                            getHeaders(getAuthHeaders()))
                },
            )
        } else {
            // Offline, no request is made and the single yields a NoNetwork resource.
            callSingle(EmptyResultCallable)
        }

    private object EmptyResultCallable : Callable<Resource.NoNetwork<ApiResponse<ExploreEventsResponse>>> {
        override fun call(): Resource.NoNetwork<ApiResponse<ExploreEventsResponse>> = Resource.NoNetwork()
    }
}

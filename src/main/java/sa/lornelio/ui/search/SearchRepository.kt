/*
 * Fetches search data from the remote data source: the event list, city events and two kinds of
 * lookups. Each method checks the network when it is called. Online, it hands BaseRepository a
 * Converter whose convert calls the remote source with the tag it is given; offline, it returns a
 * NoNetwork resource without any request. Event list and city calls go through requestSingle,
 * whose converters return the raw ApiResponse, while lookups go through callApi, whose converters
 * wrap the response in Resource.Success themselves.
 */
package sa.lornelio.ui.search

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.api.Converter
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.EventListRequest
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.GetEventListResponse
import sa.lornelio.data.models.dto.Lookup

class SearchRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    /**
     * Returns a city from preferences, not a URL: the logged-in user's city when a token is
     * stored, otherwise the saved user city.
     */
    val baseUrl: String
        get() = if (mIPreferencesDataSource.hasToken()) mIPreferencesDataSource.loggedInUserCity else
            mIPreferencesDataSource.userCity


    fun fetchEventList(
        tag: String,
        eventListRequest: EventListRequest
    ): Single<out Resource<ApiResponse<GetEventListResponse>>> {

        // The check runs when the Single is built, not when it is subscribed, so a Single kept and
        // subscribed later still follows the earlier network state.
        return if (isNetworkAvailable())
            requestSingle(tag, object : Converter<ApiResponse<GetEventListResponse>> {
                override fun convert(timestampedTag: String): ApiResponse<GetEventListResponse> {
                    // Sends headers built by getHeaders from the auth headers, as fetchCityEvents
                    // does.
                    return mIRemoteDataSource.getEventList(
                        eventListRequest = eventListRequest,
                        tag = timestampedTag,
                        headers = getHeaders(getAuthHeaders())
                    )
                }
            })
        else
            callSingle(EmptyEventListCallable)
    }

    /**
     * Fetches the lookup list with type id 1.
     */
    fun addTag(tag: String): Single<Resource<ApiResponse<ArrayList<Lookup>>>> {
        // Offline still goes through callApi, with a converter that returns NoNetwork without
        // calling the server.
        return if (isNetworkAvailable())
            callApi(tag, object : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup>>> {
                    // Type 1 lookups pass an empty map to getHeaders instead of auth headers,
                    // while type 2 in createTag calls getHeaders with no argument.
                    return Resource.Success(
                        mIRemoteDataSource.getLookups(
                            tagType = 1,
                            tag = timestampedTag,
                            headers = getHeaders(emptyMap())
                        )
                    )
                }
            })
        else
            callApi(tag, EmptyLookupFetcher())
    }

    /**
     * Fetches the lookup list with type id 2.
     */
    fun createTag(
        tag: String
    ): Single<Resource<ApiResponse<ArrayList<Lookup>>>> {
        return if (isNetworkAvailable())
            callApi(tag, object : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup>>> {
                    return Resource.Success(
                        mIRemoteDataSource.getLookups(
                            tagType = 2,
                            tag = timestampedTag,
                            headers = getHeaders()
                        )
                    )
                }
            })
        else
            callApi(tag, EmptyTagLookupFetcher())
    }

    fun fetchCityEvents(
        tag: String,
        cityId: String,
        latitude: Double? = null,
        longitude: Double? = null
    ): Single<out Resource<ApiResponse<ExploreEventsResponse>>> {

        return if (isNetworkAvailable())
            requestSingle(tag, object : Converter<ApiResponse<ExploreEventsResponse>> {
                override fun convert(timestampedTag: String): ApiResponse<ExploreEventsResponse> {
                    // Latitude and longitude default to null and are passed on as they are.
                    return mIRemoteDataSource.getCityEvents(
                        cityId = cityId,
                        lat = latitude,
                        lng = longitude,
                        tag = timestampedTag,
                        headers = getHeaders(getAuthHeaders())
                    )
                }
            })
        else
            callSingle(EmptyCityCallable)
    }

    /**
     * The two callables are stateless singletons used with callSingle; the two lookup converters
     * below are created anew on each offline call and also return NoNetwork, ignoring the tag.
     */
    private object EmptyEventListCallable : Callable<Resource.NoNetwork<ApiResponse<GetEventListResponse>>> {
        override fun call(): Resource.NoNetwork<ApiResponse<GetEventListResponse>> {
            return Resource.NoNetwork()
        }
    }

    private object EmptyCityCallable : Callable<Resource.NoNetwork<ApiResponse<ExploreEventsResponse>>> {
        override fun call(): Resource.NoNetwork<ApiResponse<ExploreEventsResponse>> {
            return Resource.NoNetwork()
        }
    }

    private class EmptyLookupFetcher : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup>>> {
            return Resource.NoNetwork()
        }
    }

    private class EmptyTagLookupFetcher : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup>>> {
            return Resource.NoNetwork()
        }
    }

    /**
     * Same as fetchEventList under a second name.
     */
    fun getEventList(tag: String, eventListRequest: EventListRequest) = fetchEventList(tag, eventListRequest)
}

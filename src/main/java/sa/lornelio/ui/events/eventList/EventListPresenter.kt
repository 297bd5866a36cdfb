/*
 * Loads the event list from the remote source when a network is available and otherwise returns a
 * Single carrying Resource.NoNetwork. It also reads the user's city and the location permission
 * setting from stored preferences.
 */
package sa.lornelio.ui.events.eventList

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
import sa.lornelio.data.models.dto.GetEventListResponse

class EventListPresenter(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
):
    BaseRepository(
        connectionUtils,
        mIRemoteDataSource,
        mIPreferencesDataSource
    ){

    private val remoteDataSource: RemoteDataSource = mIRemoteDataSource
    private val preferencesDataSource = mIPreferencesDataSource

    /**
     * A stored token selects getLoggedInUserCity; without one getUserCity is used. getLocationId
     * returns this same value.
     */
    fun getBaseUrl() = if (preferencesDataSource.hasToken())
        preferencesDataSource.getLoggedInUserCity()
    else preferencesDataSource.getUserCity()

    fun getLocationId() = getBaseUrl()

    /**
     * Whether the event screens ask for the location permission before loading.
     */
    fun shouldAskLocation() = preferencesDataSource.isEventAskPermission

    fun requestEvents(tag: String, eventListRequest: EventListRequest):
            Single<out Resource<ApiResponse<GetEventListResponse>>> {
        // Connectivity is checked when requestEvents is called, not when the Single is subscribed,
        // so a Single built while offline never calls getEvents.
        return if (isNetworkAvailable())
            requestSingle(tag, object :
                    Converter<ApiResponse<GetEventListResponse>> {
                // convert receives the tag that requestSingle supplies and forwards it to
                // getEvents with the headers built from authHeaders.
                override fun convert(timestampedTag: String):
                        ApiResponse<GetEventListResponse> {
                    return remoteDataSource.getEvents(
                        eventListRequest,
                        timestampedTag,
                        getHeaders(authHeaders)
                    )
                }
            }) else callSingle(EmptyResultCallable.EMPTY)
    }

    /**
     * Every offline call shares the one EMPTY instance, but each call() builds a new NoNetwork
     * resource.
     */
    private class EmptyResultCallable<V> : Callable<Resource.NoNetwork<ApiResponse<GetEventListResponse>>> {
        override fun call(): Resource.NoNetwork<ApiResponse<GetEventListResponse>> {
            return Resource.NoNetwork()
        }

        companion object {
            val EMPTY = EmptyResultCallable<Any>()
        }
    }

}

/*
 * Loads event details and wraps one preference flag through the base repository's data sources.
 * loadEventDetails checks connectivity first. When online, it sends a request with the id, the
 * optional coordinates and the auth headers. When offline, it returns a NoNetwork resource from a
 * callable without touching the remote source.
 */
package sa.lornelio.ui.events.eventDetails

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.EventDetailsResponse
import java.util.concurrent.Callable

class EventDetailsRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
): BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun setEnabled(enabled: Boolean) = mIPreferencesDataSource.setEventAskPermission(enabled)
    fun isEnabled() = mIPreferencesDataSource.isEventAskPermission()

    fun loadEventDetails(tag: String, id: Int, latitude: Double?, longitude: Double?) =
        if (isNetworkAvailable())
            /**
             * The remote call receives the tag value that requestSingle passes to the Converter,
             * not the raw tag argument.
             */
            requestSingle(tag, Converter { timestampedTag -> mIRemoteDataSource.loadEventDetails(id, latitude, longitude, timestampedTag, getHeaders(getAuthHeaders())) })
        else
            callSingle(EmptyEventDetailsCallable)

    /**
     * Produces a fresh NoNetwork resource on each call.
     */
    private object EmptyEventDetailsCallable :
        Callable<Resource<ApiResponse<EventDetailsResponse>>> {
        override fun call(): Resource<ApiResponse<EventDetailsResponse>> = Resource.NoNetwork()
    }
}

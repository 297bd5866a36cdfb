/*
 * Fetches one organizer from the remote source when the network is available, and otherwise
 * returns a NoNetwork result without any request. The tag passed in is the same one the view model
 * gives to cancelRequests before each load.
 */
package sa.lornelio.ui.organizer

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Organizer

/**
 *
 * Loads organizer details through [mIRemoteDataSource]
 */
class OrganizerRepository(
        connectionUtils: ConnectivityChecker,
        private val mIRemoteDataSource: RemoteDataSource,
        mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    /**
     * fetch organizer with given [organizerId]
     */
    fun fetchOrganizer(tag: String,organizerId : Int): Single<out Status<ApiResponse<Organizer>>> {
        // The connectivity check runs when fetchOrganizer is called, not when the returned Single
        // is subscribed.
        return if (isNetworkAvailable()) {
            requestSingle(tag, object : Converter<ApiResponse<Organizer>> {
                // Receives a timestamped tag and passes it with the built headers to getOrganizer
                // for the given id.
                override fun convert(timestampedTag: String): ApiResponse<Organizer> =
                        mIRemoteDataSource.getOrganizer(organizerId, timestampedTag, buildHeaders(getHeaders()))
            })
        } else callSingle(EmptyResultCallable)
    }

}

/*
 * Loads a venue's details over the network when a network is available, and otherwise emits a
 * NoNetwork status without making a request.
 */
package sa.lornelio.ui.venues.venue_details

import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker

class VenueDetailsRepository(connectionUtils: ConnectivityChecker, private val mIRemoteDataSource: RemoteDataSource, mIPreferencesDataSource : PreferencesDataSource)
: BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

  fun loadVenueDetails(tag: String, venueId:Int) = if (isNetworkAvailable)
          /**
           * The lambda takes the tag value that requestSingle supplies and passes it, with the
           * auth headers, to the remote call.
           */
          requestSingle(tag) { timestampedTag -> mIRemoteDataSource.getVenueDetails(venueId,timestampedTag,headers = headers(getAuthHeaders())) }
  else
    callSingle(EmptyResultCallable)
}

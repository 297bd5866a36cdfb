/*
 * Adds nothing to BaseRepository. It only forwards the connectivity checker, remote source and
 * preferences source to the base constructor.
 */
package sa.lornelio.ui.venues.venues_filtration

import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker

class VenuesFiltrationRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

}

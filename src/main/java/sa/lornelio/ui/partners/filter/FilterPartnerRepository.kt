/*
 * Repository for the partner filter; it adds nothing of its own and passes the connectivity
 * checker and both data sources to BaseRepository.
 */
package sa.lornelio.ui.partners.filter

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker

class FilterPartnerRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {
}

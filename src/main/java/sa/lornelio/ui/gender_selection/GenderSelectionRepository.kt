/*
 * Declares a repository that passes its connectivity checker, remote source and preferences source
 * to BaseRepository, adding no members.
 */
package sa.lornelio.ui.gender_selection

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker

class GenderSelectionRepository(connectionUtils: ConnectivityChecker, mIRemoteDataSource: RemoteDataSource, mIPreferencesDataSource: PreferencesDataSource)
    : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource)

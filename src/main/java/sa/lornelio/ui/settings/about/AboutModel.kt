/*
 * A repository that adds nothing of its own: it passes the connectivity checker and both data
 * sources to BaseRepository. AboutRepository aliases it.
 */
package sa.lornelio.ui.settings.about

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker

class AboutModel(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource)

/** The name the view model and its factory use. */
typealias AboutRepository = AboutModel

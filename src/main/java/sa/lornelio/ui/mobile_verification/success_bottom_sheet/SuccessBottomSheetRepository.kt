/*
 * Repository for the success sheet that only forwards its connectivity, remote and preference
 * sources to BaseRepository and adds no members.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker

class SuccessBottomSheetRepository(
  connectionUtils: ConnectivityChecker,
  mIRemoteDataSource: RemoteDataSource,
  mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

}

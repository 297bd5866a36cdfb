/*
 * Sends the change-email request through the remote data source, or returns a NoNetwork status
 * when no network is available.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse

class ChangeEmailRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val remoteDataSource = mIRemoteDataSource

    fun changeEmail(email: String, tag: String): Single<out Status<ApiResponse<Any>>> {
        // Connectivity is checked when changeEmail is called, not when the returned Single is
        // subscribed.
        if (networkAvailable()) {
            return requestSingle(tag) {
                // The value requestSingle hands to the lambda is passed as the third argument, and
                // the response is cast to ApiResponse<Any>.
                remoteDataSource.changeEmail(getHeaders(authHeaders), email, it) as ApiResponse<Any>
            }
        }
        // The Callable creates the NoNetwork status only on subscription, and no remote call is
        // made.
        return callSingle(Callable { Status.NoNetwork<ApiResponse<Any>>() })
    }
}

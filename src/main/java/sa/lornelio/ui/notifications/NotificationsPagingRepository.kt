/*
 * Fetches one page of notifications as a Single of a status-wrapped API response. When the network
 * check passes it builds the remote call through requestSingle; when it fails it emits a NoNetwork
 * status and skips the remote source entirely.
 */
package sa.lornelio.ui.notifications

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker

import io.reactivex.Single

import java.util.concurrent.Callable

import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.notification2.NotificationResponse

class NotificationsPagingRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun getNotificationsPage(tag: String, pagingModel: PagingModel): Single<out Status<ApiResponse<NotificationResponse>>> =
        if (isNetworkAvailable) {
            // The converter lambda builds the call from the auth headers, the page size and index,
            // and the tag value it is given.
            requestSingle(tag, Converter<ApiResponse<NotificationResponse>> { timestampedTag ->
                mIRemoteDataSource.getNotifications(getHeaders(authHeaders), pagingModel.pageSize, pagingModel.pageIndex, timestampedTag)
            })
        } else callSingle(Callable { Status.NoNetwork<ApiResponse<NotificationResponse>>() })
}

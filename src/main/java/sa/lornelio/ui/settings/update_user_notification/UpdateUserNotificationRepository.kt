/*
 * Reads the device token, city, interests and user id from preferences and sends update or
 * add-user notification requests to the remote source. Each request method checks
 * isNetworkAvailable first. When offline it returns a Single that emits NoNetwork and never
 * contacts the remote source. The base helpers call each converter with a timestamped version of
 * the tag, and that string is passed on to the remote call.
 */
package sa.lornelio.ui.settings.update_user_notification

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.api.Converter
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.notification3.UpdateUserNotificationRequest

class UpdateUserNotificationRepository(
        connectionUtils: ConnectivityChecker,
        private val iRemoteDataSource: RemoteDataSource,
        private val iPreferencesDataSource: PreferencesDataSource) :
        BaseRepository(connectionUtils, iRemoteDataSource, iPreferencesDataSource) {

    fun getDeviceToken(): String {
        return iPreferencesDataSource.notificationToken
    }

    fun getUserCity(): String {
        return iPreferencesDataSource.userCity
    }

    /**
     * Nullable, so an add-user request may carry no tags.
     */
    fun getSavedTags(): Set<String>? {
        return iPreferencesDataSource.interests
    }

    fun getUserEmail(): String {
        // Returns the userId preference, which becomes the first AddUserRequest field.
        return iPreferencesDataSource.userId
    }

    fun updateUserNotification(
            updateUserNotificationRequest: UpdateUserNotificationRequest,
            tag: String
    ): Single<out Status<ApiResponse<*>>> {
        // Online updates go through requestSingle, which wraps the raw ApiResponse itself and
        // sends the auth headers.
        return if (isNetworkAvailable) requestSingle(tag, object: Converter<ApiResponse<*>> {
                override fun convert(timestampedTag: String): ApiResponse<*> =
                    iRemoteDataSource.updateUserNotification(getHeaders(authHeaders),
                            updateUserNotificationRequest, timestampedTag)
                }) else callApi(tag, object: Converter<Status<ApiResponse<*>>> {
                override fun convert(timestampedTag: String): Status<ApiResponse<*>> =
                        Status.NoNetwork()
                }
        )
    }

    fun addUserNotification(
            addUserRequest: AddUserRequest,
            tag: String
    ): Single<Status<ApiResponse<String>>> {
        return if (isNetworkAvailable)  {
            // Online adds go through callApi, and the converter itself wraps the response in
            // Success with default headers.
            callApi(tag, object: Converter<Status<ApiResponse<String>>> {
                override fun convert(timestampedTag: String): Status<ApiResponse<String>> =
                        Status.Success(iRemoteDataSource
                                .addUserNotification(
                                        addUserRequest,
                                        timestampedTag,
                                        getHeaders()
                                )
                        )
            })
        } else {
            callApi(tag, object: Converter<Status<ApiResponse<String>>> {
                override fun convert(timestampedTag: String): Status<ApiResponse<String>> =
                        Status.NoNetwork()
            })
        }
    }
}

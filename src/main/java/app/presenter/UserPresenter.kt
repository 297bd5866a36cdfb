/*
 * Sends a notification token to the server along with the stored user profile. addTag stores the
 * token locally first, then, only when a user id exists, sends an AddUserRequest through
 * BaseRepository's callApi and gives the caller only completion.
 */
package app.presenter

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import app.util.IntentHelper
import io.reactivex.Single
import io.reactivex.Completable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.dto.ApiResponse

class UserPresenter(
    private val connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {
    fun getUserId() = mIPreferencesDataSource.userId

    /**
     *  Saves the notification token and, when a user id is stored, sends it with the user's data via [addUser]
     */
    fun addTag(token: String): Completable {
        // Saved before the id check, so the token is kept even when nothing is sent.
        mIPreferencesDataSource.notificationToken = token
        if (getUserId().isNullOrEmpty())
            return Completable.complete()
        // ignoreElement drops the Resource, so Success and NoNetwork both complete; only an error
        // from the Single reaches the caller.
        return addUser(token, "ADD_USER")
            .ignoreElement()
    }

    private fun addUser(
        token: String,
        requestTag: String
    ): Single<Resource<ApiResponse<String>>> {
        // Connectivity is read when addUser is called, not when the result is subscribed.
        return if (isNetworkAvailable) {
            callApi(requestTag,
                object : Converter<Resource<ApiResponse<String>>> {
                    override fun convert(timestampedTag: String): Resource<ApiResponse<String>> {
                        with(mIPreferencesDataSource) {
                            // The request is filled from preferences at conversion time: the
                            // stored user id and city, the token passed in, IntentHelper's default
                            // code for the checker's context, and interests, which may be null.
                            return Resource.Success(
                                mIRemoteDataSource.submitRequest(
                                    AddUserRequest(
                                        getUserId(),
                                        userCity,
                                        token,
                                        IntentHelper.getDefaultCode(connectionUtils.context),
                                        interests
                                    ),
                                    timestampedTag,
                                    getHeaders()
                                )
                            )
                        }
                    }
                })
        } else
            callApi(requestTag,
                object : Converter<Resource<ApiResponse<String>>> {
                    override fun convert(timestampedTag: String): Resource<ApiResponse<String>> {
                        // Without network no request is made, yet the result still goes through
                        // callApi with the same tag.
                        return Resource.NoNetwork()
                    }
                })
    }
}

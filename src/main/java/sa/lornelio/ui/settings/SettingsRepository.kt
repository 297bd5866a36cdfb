/*
 * Gives the settings screen its stored session values and its two server calls. The getters and
 * setters go straight to PreferencesDataSource. sendRequest and logout check isNetworkAvailable
 * when they are called, not when the result is subscribed. When offline, they still go through
 * callApi with the caller's tag, but with a converter that returns NoNetwork without touching the
 * remote source. When online, each converter passes the tag string it is handed on to the remote
 * call.
 */
package sa.lornelio.ui.settings

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.logout.Logout

class SettingsRepository (
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    /**
     * Returns the stored notification token. SettingsViewModel sends it as the session token when
     * adding a user and as the device token on logout.
     */
    fun getSessionToken(): String = mIPreferencesDataSource.notificationToken

    fun getUserCity(): String = mIPreferencesDataSource.userCity

    fun getCredentials(): UserCredentials? = mIPreferencesDataSource.userCredentials

    fun getUserId(): String = mIPreferencesDataSource.userId

    fun getInterests(): Set<String>? = mIPreferencesDataSource.interests

    fun getLocale(): String = mIPreferencesDataSource.getAppLocale("en-US")

    fun clearPreferences() = mIPreferencesDataSource.clearSession()

    fun saveInterests(interests: Set<String>) {
        mIPreferencesDataSource.setInterests(interests)
    }

    /**
     * Stores the given city id as the user's city.
     */
    fun addTag(cityId: String) {
        mIPreferencesDataSource.userCity = cityId
    }

    /**
     * Stores the given value as the user id.
     */
    fun createTag(userId: String) {
        mIPreferencesDataSource.userId = userId
    }

    /**
     * When online, the remote reply is always wrapped in Resource.Success here, and
     * SettingsViewModel then classifies it with resolveState.
     */
    fun sendRequest(request: AddUserRequest, tag: String): Single<Resource<ApiResponse<String>>> =
        if (isNetworkAvailable) callApi(tag, object : Converter<Resource<ApiResponse<String>>> {

            override fun convert(timestampedTag: String): Resource<ApiResponse<String>> =
                Resource.Success(mIRemoteDataSource.addUser(request, timestampedTag, getHeaders()))
        })
        else callApi(tag, EmptyTagResponseProvider())

    private class EmptyTagResponseProvider : Converter<Resource<ApiResponse<String>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<String>> =
            Resource.NoNetwork()
    }

    /**
     * When online, the converter returns a bare ApiResponse, with the authorisation headers merged
     * into the standard ones, and requestSingle produces the Resource. The out-projected return
     * type is the one both branches fit.
     */
    fun logout(logoutRequest: Logout, tag: String): Single<out Resource<ApiResponse<*>>> =
        if (isNetworkAvailable) requestSingle(tag, object : Converter<ApiResponse<*>> {

            override fun convert(timestampedTag: String): ApiResponse<*> =
                mIRemoteDataSource.logout(headers = getHeaders(getAuthHeaders()),
                    logoutRequest = logoutRequest, tag = timestampedTag)
        })
        else callApi(tag, EmptyLogoutResponseProvider())

    private class EmptyLogoutResponseProvider : Converter<Resource<ApiResponse<*>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<*>> =
            Resource.NoNetwork()
    }
}

/*
 * Backs the profile screen. It fetches the user's profile from the remote source when a network is
 * available and answers with the offline fallback otherwise. It also reads or writes two stored
 * preferences: the background theme index and the ask-permission flag.
 */
package sa.lornelio.ui.profile.view_profile

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.profile.GetUserProfileResponse

class ViewProfileRepository(connectionUtils: ConnectivityChecker,
                            private val remoteDataSource: RemoteDataSource,
                            private val preferencesDataSource: PreferencesDataSource)
    : BaseRepository(connectionUtils, remoteDataSource, preferencesDataSource) {

    fun getThemeIndex() = preferencesDataSource.getProfileBackgroundTheme()
    /**
     * Reports the stored profile-ask-permission flag, not a session check; setLoggedIn writes the
     * same flag.
     */
    override fun isLoggedIn() = preferencesDataSource.isProfileAskPermission()

    fun getUserProfile(tag: String, latitude: Double?, longitude: Double?):
             Single<Resource<ApiResponse<GetUserProfileResponse>>> {
        // The network check runs when this method is called, not when the Single is subscribed.
        return if (isNetworkAvailable()) {
            requestSingle(tag, object : Converter<ApiResponse<GetUserProfileResponse>> {
                // convert receives a timestamped form of the tag and passes it as the request's
                // last argument, after the prepared headers and the optional coordinates.
                override fun convert(timestampedTag: String): ApiResponse<GetUserProfileResponse> {
                    return remoteDataSource.getUserProfile(prepareHeaders(getHeaders()), latitude, longitude, timestampedTag)
                }
            })
        } else {
            callSingle(DefaultProfileCallable)
        }
    }

    fun setLoggedIn(b: Boolean) {
        preferencesDataSource.setProfileAskPermission(b)
    }
}

/*
 * Sends a password change to the remote source and reads the stored user credentials from
 * preferences. changePassword checks connectivity first. When online, it puts the request inside a
 * Converter handed to requestSingle. When offline, it returns a Single built from
 * EmptyStatusCallable. Both read methods use the same stored userCredentials object.
 */
package sa.lornelio.ui.profile.change_password

import app.preferences.PreferencesDataSource as IPreferencesDataSource
import app.network.api.RemoteDataSource as IRemoteDataSource
import app.api.Converter
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

class ChangePasswordRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: IRemoteDataSource,
    mIPreferencesDataSource: IPreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val remoteDataSource = mIRemoteDataSource
    private val preferencesDataSource = mIPreferencesDataSource

    /**
     * The remote call runs only when convert is invoked, with the timestamped tag it receives;
     * both passwords are forwarded as given, null included.
     */
    fun changePassword(tag: String, oldPassword: String?, newPassword: String?): Single<out Resource<ApiResponse>> {
        return if (isNetworkAvailable()) {
            requestSingle(tag, object : Converter<ApiResponse> {
                override fun convert(timestampedTag: String): ApiResponse {
                    return remoteDataSource.changePassword(
                        getHeaders(authHeaders), oldPassword, newPassword, timestampedTag
                    )
                }
            })
        } else callSingle(EmptyStatusCallable.instance)
    }

    fun getCurrentPassword(): String? = preferencesDataSource.userCredentials?.password

    fun getCredentials(): UserCredentials? = preferencesDataSource.userCredentials

    /**
     * One shared instance is enough since it holds no state; call() yields Resource.NoNetwork, so
     * offline callers get a value without any remote call.
     */
    private class EmptyStatusCallable internal constructor() : Callable<Resource<ApiResponse>> {
        companion object {
            val instance = EmptyStatusCallable()
        }

        override fun call(): Resource<ApiResponse> {
            return Resource.NoNetwork()
        }
    }
}

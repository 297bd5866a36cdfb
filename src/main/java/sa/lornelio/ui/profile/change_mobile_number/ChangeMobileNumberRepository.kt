/*
 * Sends a change-mobile-number request to the remote data source and wraps the reply in a Resource
 * delivered through a Single. The network check happens when changeMobileNumber is called, and
 * with no network the remote source is not called at all. Stored user credentials are exposed from
 * preferences for the view model. Headers, tag handling and cancellation come from BaseRepository.
 */
package sa.lornelio.ui.profile.change_mobile_number

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.change_mobile_number.ChangeMobileNumberRequest
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

class ChangeMobileNumberRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
) :
    BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    val credentials: UserCredentials?
        get() = mIPreferencesDataSource.userCredentials


    fun changeMobileNumber(
        changeMobileNumberRequest: ChangeMobileNumberRequest,
        tag: String
    ): Single<out Resource<ApiResponse>> {
        return when {
            // The `when` runs at call time, not at subscription, so a Single created while offline
            // stays a NoNetwork result even if the connection returns before it is subscribed.
            isNetworkAvailable -> requestSingle(
                tag,
                object : Converter<ApiResponse> {
                    @Throws(Exception::class)
                    override fun convert(timestampedTag: String): ApiResponse {
                        return mIRemoteDataSource.changeMobileNumber(
                            prepareHeaders(headers),
                            changeMobileNumberRequest,
                            timestampedTag
                        )
                    }
                }
            )
            else -> callSingle(EmptyResultCallable)
        }
    }

    /**
     * A single shared object serves the offline branch. Each call still builds a new NoNetwork
     * with its default arguments.
     */
    private object EmptyResultCallable : Callable<Resource.NoNetwork<ApiResponse>> {
        override fun call(): Resource.NoNetwork<ApiResponse> {
            return Resource.NoNetwork()
        }

    }
}

/*
 * Loads the venues a user is going to for a location, type and page. It also stores a preference
 * flag that isLoggedIn reads back. When the network is unavailable at call time, it builds a
 * Single from a callable that gives NoNetwork instead of making a request.
 */
package sa.lornelio.ui.profile.goingto

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.api.Converter
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.GetUserGoingToRequest
import sa.lornelio.data.models.goingto.GetUserGoingToResponse

class GoingToRepository(
    connectionUtils: ConnectivityChecker,
    private val remoteDataSource: RemoteDataSource,
    private val preferencesDataSource: PreferencesDataSource
) : BaseRepository(
    connectionUtils,
    remoteDataSource,
    preferencesDataSource
) {

    /**
     * Login state here is the stored isProfileAskPermission preference, which setLoggedIn writes.
     */
    override fun isLoggedIn(): Boolean {
        return preferencesDataSource.isProfileAskPermission
    }

    fun setLoggedIn(loggedIn: Boolean) {
        preferencesDataSource.setProfileAskPermission(loggedIn)
    }

    fun fetchUserGoingTo(
        tag: String,
        params: GetUserGoingToRequest
    ): Single<out Resource<ApiResponse<GetUserGoingToResponse>>> {
        // Connectivity is checked when the Single is built, not when it is subscribed, so the
        // branch is fixed at that moment.
        return if (isNetworkAvailable) {
            requestSingle(tag, Converter {
                // The Converter's argument is passed as the last parameter, and the paging values
                // come from params.pagingModel.
                remoteDataSource.getUserGoingTo(
                    getHeaders(getAuthHeaders()),
                    params.latitude,
                    params.longitude,
                    params.type,
                    params.pagingModel.pageNumber,
                    params.pagingModel.pageSize,
                    it
                )
            })
        } else callSingle(EmptyGoingToCallable)
    }

    // The name the favourite venues view model calls.
    fun getUserGoingTo(tag: String, params: GetUserGoingToRequest) = fetchUserGoingTo(tag, params)

    // Result used when there is no network connection.
    private object EmptyGoingToCallable : Callable<Resource<ApiResponse<GetUserGoingToResponse>>> {
        override fun call(): Resource<ApiResponse<GetUserGoingToResponse>> {
            // A new NoNetwork is built on each call, with no placeholder.
            return Resource.NoNetwork()
        }

    }
}

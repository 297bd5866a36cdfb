/*
 * Sends a favourite change for an item to the remote source when the network is up, and otherwise
 * returns a NoNetwork resource without making a request. The online path goes through the base
 * class's requestSingle with a converter. That converter calls the remote source with auth-wrapped
 * default headers, the item fields and the tag string it receives.
 */
package app.ui.favourites

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import java.util.concurrent.Callable

class AddOrRemoveFavouritesRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    /**
     * Stateless callable for the offline case; the private constructor makes instance the only
     * object of this class.
     */
    private class EmptyResultCallable private constructor(): Callable<Resource.NoNetwork<ApiResponse>> {
        override fun call(): Resource.NoNetwork<ApiResponse> = Resource.NoNetwork()

        companion object {
            val instance = EmptyResultCallable()
        }
    }

    fun updateFavourites(tag: String, id: Int, type: Int, favourite: Int): Single<out Resource<ApiResponse>> {
        // Connectivity is checked when updateFavourites is called, not when the returned Single is
        // subscribed.
        return if (isNetworkAvailable) {
            requestSingle<ApiResponse>(tag, object: Converter<ApiResponse> {
                override fun convert(timestampedTag: String): ApiResponse =
                    mIRemoteDataSource.updateFavourites(
                        getAuthHeaders(defaultHeaders()),
                        id,
                        type,
                        favourite,
                        timestampedTag
                    )
            })
        } else {
            callSingle(EmptyResultCallable.instance)
        }
    }
}

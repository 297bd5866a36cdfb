/*
 * Serves the interests screen by reading saved interests from preferences, storing the seen flag
 * there, and calling the remote source for lookups and for saving interests. Each network method
 * first checks connectivity. When online, it wraps the remote call in an object passed with the
 * caller's tag to a BaseRepository helper. When offline, it returns a NoNetwork result and never
 * touches the remote source.
 */
package sa.lornelio.ui.interests

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.ArrayList
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.interests.SetInterestsRequest

class InterestsRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun getSavedInterests(): Set<String>? = mIPreferencesDataSource.getInterests()
    fun setInterestsSeen(interestsSeen: Boolean) = mIPreferencesDataSource.setShowInterests(interestsSeen)

    /**
     * Offline, EmptyLookupsProvider still goes through callApi with the same tag, so both branches
     * give the same type.
     */
    fun addTag(tag: String) =
        if (isNetworkAvailable())
            callApi(tag, object : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
                // getLookups receives the string handed to convert, not tag itself, together with
                // the fixed argument 2 and the default headers.
                override fun convert(timestampedTag: String) = Resource.Success(
                    mIRemoteDataSource.getLookups(2, timestampedTag, getHeaders())
                )
            })
        else
            callApi(tag, EmptyLookupsProvider())

    class EmptyLookupsProvider : Converter<Resource<ApiResponse<ArrayList<Lookup>>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup>>> = Resource.NoNetwork()
    }

    /**
     * Unlike addTag, saving sends auth headers. Offline, it skips requestSingle and emits
     * NoNetwork through callSingle instead.
     */
    fun setInterests(setInterestsRequest: SetInterestsRequest, tag: String): Single<out Resource<ApiResponse<Any?>>> {
        return if (isNetworkAvailable())
            requestSingle(tag, object : Converter<ApiResponse<Any?>> {
                override fun convert(timestampedTag: String): ApiResponse<Any?> = mIRemoteDataSource.setInterests(
                    getHeaders(getAuthHeaders()),
                        setInterestsRequest, timestampedTag)
            })
        else
            callSingle(EmptyInterestsCallable)
    }

    /**
     * One stateless object is shared by every offline setInterests call.
     */
    internal object EmptyInterestsCallable : Callable<Resource.NoNetwork<ApiResponse<Any?>>> {
        override fun call(): Resource.NoNetwork<ApiResponse<Any?>> {
            return Resource.NoNetwork()
        }
    }
}

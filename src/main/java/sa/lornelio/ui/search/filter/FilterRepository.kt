/*
 * Builds the Single behind the filter screen's city list and runs it through the base class's
 * callApi under the caller's tag. The network check happens once, when addTag is called, not when
 * the Single is subscribed. It picks either a converter that queries the remote source or
 * EmptyLookupsFetcher.
 */
package sa.lornelio.ui.search.filter

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup

class FilterRepository(connectionUtils: ConnectivityChecker, mIRemoteDataSource: RemoteDataSource, mIPreferencesDataSource: PreferencesDataSource) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val remoteDataSource = mIRemoteDataSource

    fun addTag(tag: String): Single<Status<ApiResponse<ArrayList<Lookup>>>> {
        return if (isNetworkAvailable()) {
            callApi(tag, object : Converter<Status<ApiResponse<ArrayList<Lookup>>>> {
                override fun convert(timestampedTag : String)  : Status<ApiResponse<ArrayList<Lookup>>> {
                     // The reply from getCitiesList is wrapped as Success here, and the view
                     // model's resolveState later decides what kind of result it is.
                     return Status.Success(remoteDataSource.getCitiesList(2, timestampedTag, headers(emptyMap())))
                }
            })
        } else {
            callApi(tag, EmptyLookupsFetcher())
        }
    }

    /**
     * This is the offline path: the tag is ignored and NoNetwork is returned.
     */
    class EmptyLookupsFetcher : Converter<Status<ApiResponse<ArrayList<Lookup>>>> {
        override fun convert(timestampedTag: String): Status<ApiResponse<ArrayList<Lookup>>> {
            return Status.NoNetwork()
        }
    }
}

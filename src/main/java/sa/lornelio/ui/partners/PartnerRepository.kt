/*
 * Fetches one page of partners for a given partner type from the remote source when the network is
 * available, and otherwise returns a no-network result without making a request. The tag is handed
 * to requestSingle, and the view model uses the same tag with cancelRequests before each fetch.
 * Page size and index come from the PagingModel that the caller passes in.
 */
package sa.lornelio.ui.partners

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.concurrent.Callable
import sa.lornelio.data.models.PagingModel
import sa.lornelio.data.models.PartnersResponse
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse

class PartnerRepository(connectionUtils: ConnectivityChecker, mIRemoteDataSource: RemoteDataSource, mIPreferencesDataSource: PreferencesDataSource) :
    BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val remoteDataSource = mIRemoteDataSource

    fun fetchPartners(tag: String, partnerType: Int, pagingModel: PagingModel): Single<Resource<ApiResponse<PartnersResponse>>> {
        return if (isNetworkAvailable())
            requestSingle(tag, Converter<ApiResponse<PartnersResponse>> {
                // The page fields are read from pagingModel when this lambda runs, and `it` is the
                // value the Converter receives from requestSingle.
                remoteDataSource.getPartners(getHeaders(getAuthHeaders()), partnerType, pagingModel.pageSize, pagingModel.pageIndex, it)

            })
        else
            callSingle(EmptyResultCallable)
    }

    /**
     * A shared object that always answers Resource.NoNetwork, so the offline path still returns a
     * Single that callers handle like any other result.
     */
    protected object EmptyResultCallable : Callable<Resource<ApiResponse<PartnersResponse>>> {

        @Throws(Exception::class)
        override fun call(): Resource<ApiResponse<PartnersResponse>> {
            return Resource.NoNetwork()
        }
    }

}

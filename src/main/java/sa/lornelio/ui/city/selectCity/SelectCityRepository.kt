/*
 * Data access for choosing a city. It makes remote calls for the city list and for a city's
 * details, and it reads and writes preferences for the chosen city id and the showCity flag. Each
 * remote method checks connectivity when it is called and returns a Single that carries NoNetwork
 * when offline. getCitiesList and setCity re-type the results of addTag and getCityDetails for
 * their callers.
 */
package sa.lornelio.ui.city.selectCity

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import java.util.ArrayList
import java.util.concurrent.Callable
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup

class SelectCityRepository (
        connectionUtils: ConnectivityChecker,
        private val mIRemoteDataSource: RemoteDataSource,
        private val mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun addTag(tag: String): Single<Resource<ApiResponse<ArrayList<Lookup?>?>>> {
        return if (isNetworkAvailable()) {
            callApi(tag, object : Converter<Resource<ApiResponse<ArrayList<Lookup?>?>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup?>?>> {
                    val headersMap = emptyMap<String, String>()
                    // Headers come from getHeaders over an empty map, so only what getHeaders adds
                    // itself is sent.
                    val cityList = mIRemoteDataSource.getCities(1, timestampedTag, getHeaders(headersMap))
                    return Resource.Success(cityList)
                }
            })
        } else callApi(tag, EmptyCitiesCallback())
    }

    fun createTag(cityId: String) {
        mIPreferencesDataSource.setLoggedInUserCity(cityId)
    }

    fun getSavedCityId(): String {
        return mIPreferencesDataSource.userCity
    }

    fun saveBooleanPreference(value: Boolean) {
        mIPreferencesDataSource.showCity = value
    }

    fun getCityDetails(tag: String, token: String, cityId: Int): Single<out Resource<ApiResponse<*>?>> {
        return if (isNetworkAvailable()) {
            // Unlike addTag, this goes through requestSingle, and the converter returns the raw
            // response instead of a Resource. The method's return type shows that requestSingle
            // supplies the Resource wrapper.
            requestSingle(tag, object : Converter<ApiResponse<*>?> {
                override fun convert(timestampedTag: String): ApiResponse<*>? {
                    // The caller's token is turned into headers by getTokenHeaders and then passed
                    // through getHeaders.
                    val headersMap = getTokenHeaders(token)
                    return mIRemoteDataSource.getCityDetails(getHeaders(headersMap), cityId, timestampedTag)
                }
            })
        } else callSingle(EmptyResultCallable)
    }

    internal class EmptyCitiesCallback : Converter<Resource<ApiResponse<ArrayList<Lookup?>?>>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse<ArrayList<Lookup?>?>> {
            return Resource.NoNetwork();
        }
    }

    /**
     * Offline result for getCityDetails. callSingle takes no tag, unlike the offline path of
     * addTag.
     */
    private object EmptyResultCallable : Callable<Resource.NoNetwork<ApiResponse<*>?>> {
        override fun call(): Resource.NoNetwork<ApiResponse<*>?> {
            return Resource.NoNetwork();
        }
    }

    // The names the view model uses: getCitiesList loads the list, setCity saves the user's city.
    @Suppress("UNCHECKED_CAST")
    fun getCitiesList(tag: String) = addTag(tag) as Single<Resource<ApiResponse<ArrayList<Lookup>>>>

    /**
     * Unchecked cast that widens the Resource type argument to out ApiResponse, and under erasure
     * it cannot fail at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun setCity(tag: String, token: String, cityId: Int) =
        getCityDetails(tag, token, cityId) as Single<Resource<out ApiResponse<*>>>
}

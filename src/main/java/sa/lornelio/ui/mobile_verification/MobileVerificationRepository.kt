/*
 * Wraps three phone-verification remote calls in Singles: sending a code, checking an SMS code,
 * and verifying while changing the number. Each method reads the inherited isNetworkAvailable
 * once, when it is called. If a connection exists, an anonymous converter receives a timestamped
 * tag and performs the remote call with a body built from buildRequestParams through
 * toRequestBody. If not, a fixed converter or callable returns NoNetwork instead. The first two
 * methods wrap the response in Resource.Success themselves and go through callApi; the third
 * returns the raw response to requestSingle, which is why its return type is Single<out
 * Resource<ApiResponse>>.
 */
package sa.lornelio.ui.mobile_verification

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse

class MobileVerificationRepository(connectionUtils: ConnectivityChecker,
                                   mIRemoteDataSource: RemoteDataSource,
                                   mIPreferencesDataSource: PreferencesDataSource) :
    BaseRepository(connectionUtils, mIRemoteDataSource,mIPreferencesDataSource) {

    /**
     * This is the same instance passed to the base class, kept here so the anonymous converters
     * can reach it.
     */
    private val mRemoteDataSource: RemoteDataSource

    init {
        this.mRemoteDataSource = mIRemoteDataSource
    }

    fun sendVerificationCode(tag: String,
                             countryCode: String,
                             mobileNumber:String,
                             token: String?): Single<Resource<ApiResponse>> {
        // The network check happens when this method runs, not when the returned Single is
        // subscribed to.
        return if (isNetworkAvailable){
            callApi(tag, object : Converter<Resource<ApiResponse>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse> {
                    // The remote call receives the timestampedTag that callApi passes to convert,
                    // not the raw tag argument.
                    return Resource.Success(mRemoteDataSource.sendVerificationCode(
                        toRequestBody(buildRequestParams(countryCode, mobileNumber, token = token)),
                        timestampedTag))
                }
            })
        } else {
            callApi(tag,EmptyResultFetcher())
        }
    }

    fun verifySmsCode(tag: String,
                      smsCode: String,
                      countryCode: String,
                      mobileNumber: String): Single<Resource<ApiResponse>> {
        return if (isNetworkAvailable){
            callApi(tag, object : Converter<Resource<ApiResponse>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse> {
                    // The SMS code is sent as its own argument; the body holds only the country
                    // code and the number, with no token headers.
                    return Resource.Success(mRemoteDataSource.verifySmsCode(smsCode,
                        toRequestBody(buildRequestParams(countryCode, mobileNumber)),
                        timestampedTag))
                }
            })
        } else {
            callApi(tag, FallbackResultFetcher())
        }
    }

    fun verifyAndChangeMobile(tag: String,
                              smsCode: String,
                              countryCode: String,
                              mobileNumber: String,
                              oldMobileNumber: String?,
                              oldCountryCode: String?,
                              token: String?): Single<out Resource<ApiResponse>> {
        return if (isNetworkAvailable){
            // The result is not wrapped in Success here; the converter hands the plain ApiResponse
            // to requestSingle.
            requestSingle(tag, object : Converter<ApiResponse> {
                override fun convert(timestampedTag: String): ApiResponse {
                    return mRemoteDataSource.verifyAndChangeMobile(smsCode,
                        toRequestBody(buildRequestParams(countryCode, mobileNumber, oldMobileNumber, oldCountryCode, token)),
                        timestampedTag)
                }
            })
        } else {
            // Unlike the other two methods, the offline path goes through callSingle with a
            // Callable instead of callApi with a Converter.
            callSingle(ErrorResultCallable)
        }
    }

    /**
     * The header entries from headers(token) are added only when the token is non-empty. The old
     * number and old country code are added whenever they are non-null, even if empty. countryCode
     * and MobileNumber, with a capital M, are always written last, so they replace any header
     * entry with the same key. For example, verifySmsCode yields exactly those two entries.
     */
    private fun buildRequestParams(countryCode: String,
                                   mobileNumber:String,
                                   oldMobileNumber:String? = null,
                                   oldCountryCode: String? = null,
                                   token:String? = null): Map<String, String> {
        val params = HashMap<String, String>()

        if (!token.isNullOrEmpty())
            params.putAll(headers(token))

        if (oldMobileNumber != null)
            params["oldMobileNumber"] = oldMobileNumber

        if (oldCountryCode != null)
            params["oldCountryCode"] = oldCountryCode

        params["countryCode"] = countryCode
        params["MobileNumber"] = mobileNumber

        return params
    }
}

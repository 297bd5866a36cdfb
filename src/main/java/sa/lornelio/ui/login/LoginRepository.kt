/*
 * Provides the login screen's preference reads and writes and its two remote sign-in calls. The
 * preference methods each pass straight through to a single PreferencesDataSource call. The two
 * network methods check connectivity once and then give callApi a converter. When online, that
 * converter makes the remote call with the tag string callApi passes to convert. When offline, it
 * returns NoNetwork and never touches the remote source.
 */
package sa.lornelio.ui.login

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import retrofit2.Response
import sa.lornelio.data.models.GoogleSignInAccessToken
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.LoginRequest
import sa.lornelio.data.models.login.LoginResponse

class LoginRepository(connectionUtils: ConnectivityChecker,
                      private val mIRemoteDataSource: RemoteDataSource,
                      private val mIPreferencesDataSource: PreferencesDataSource)
    : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {
    fun addTag(cityId: String){
        mIPreferencesDataSource.setLoggedInUserCity(cityId)
    }
    fun createTag(token:String){
        mIPreferencesDataSource.setToken(token)
    }
    fun clearPreferences(){
        mIPreferencesDataSource.clearUserData()
    }
    fun getSavedToken():String{
        return mIPreferencesDataSource.getNotificationToken()
    }
    fun getSavedCredentials():UserCredentials?{
        return mIPreferencesDataSource.getUserCredentials()
    }
    fun getSavedRefreshToken():String{
        // Returns the value stored as the user id.
        return mIPreferencesDataSource.getUserId()
    }
    fun clearToken(){
        mIPreferencesDataSource.clearSession()
    }
    /**
     * Both flags are read from preferences at call time: the logged-in state comes from
     * isShowCity, and first launch from isShowInterests.
     */
    override fun isLoggedIn() = mIPreferencesDataSource.isShowCity()
    fun isFirstLaunch() = mIPreferencesDataSource.isShowInterests()

    fun login(tag: String, loginRequest: LoginRequest) : Single<Resource<ApiResponse<LoginResponse>>>{
        // Connectivity is checked when login is called, not whenever the converter runs. If the
        // offline branch was chosen, its converter returns NoNetwork every time it runs, even
        // after the network comes back.
        return if(isNetworkAvailable()){
            callApi(tag, object : Converter<Resource<ApiResponse<LoginResponse>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<LoginResponse>> {
                    // The remote call happens inside convert, so it runs only when callApi invokes
                    // the converter. getHeaders from the base repository supplies the request
                    // headers.
                    return Resource.Success(
                            mIRemoteDataSource.login(getHeaders(),
                             loginRequest, timestampedTag)
                    )
                }
            })
        } else{
            callApi(tag, object : Converter<Resource<ApiResponse<LoginResponse>>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse<LoginResponse>> {
                    return Resource.NoNetwork()
                }
            })
        }
    }

   fun loginWithAuthCode (url: String,
                          grant_type: String,
                          client_id: String,
                          client_secret: String,
                          authCode: String,
                          id_token: String,
                          tag: String) : Single<Resource<Response<GoogleSignInAccessToken>>>{
       // Same online and offline split as login. Six parameters go straight to
       // getGoogleAccessToken, and the caller's tag goes only to callApi; the remote call gets the
       // tag string that callApi passes to convert.
       return if(isNetworkAvailable()){
           callApi(tag, object : Converter<Resource<Response<GoogleSignInAccessToken>>> {
               override fun convert(timestampedTag: String): Resource<Response<GoogleSignInAccessToken>> {
                   return Resource.Success(
                           mIRemoteDataSource.getGoogleAccessToken(url,
                                   grant_type,
                                   client_id,
                                   client_secret,
                                   authCode,
                                   id_token,
                                   timestampedTag)
                   )
               }
           })
       } else{
           callApi(tag, object : Converter<Resource<Response<GoogleSignInAccessToken>>> {
               override fun convert(timestampedTag: String): Resource<Response<GoogleSignInAccessToken>> {
                   return Resource.NoNetwork()
               }
           })
       }
    }

    /**
     * Stores the credentials that getSavedCredentials reads back through the same data source.
     */
    fun saveCredentials(userCredentials: UserCredentials) {
        mIPreferencesDataSource.setUserCredentials(userCredentials)
    }
}

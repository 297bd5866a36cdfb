/*
 * Declares each server endpoint as a Retrofit method. Each method's annotation sets the verb and
 * path, and each parameter's annotation places its value in the path, query string, headers, JSON
 * body, form body or multipart parts. Retrofit builds the implementation at runtime, and every
 * method returns an unstarted Call that the caller must execute or enqueue. All methods except
 * requestToken wrap their result in the ApiResponse envelope. Most methods take a header map,
 * whose entries are added to that one request as given.
 */
package app.api

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import sa.lornelio.data.models.GetVenueListResponse
import sa.lornelio.data.models.GoogleSignInAccessToken
import sa.lornelio.data.models.PartnersResponse
import sa.lornelio.data.models.change_mobile_number.ChangeMobileNumberRequest
import sa.lornelio.data.models.device.RemoveTokenKeyRequest
import sa.lornelio.data.models.dto.AddUserRequest
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.CreateNewPasswordRequest
import sa.lornelio.data.models.dto.EventDetailsResponse
import sa.lornelio.data.models.dto.EventListRequest
import sa.lornelio.data.models.dto.ExploreEventsResponse
import sa.lornelio.data.models.dto.ForceUpdateResponse
import sa.lornelio.data.models.dto.ForgetPasswordRequest
import sa.lornelio.data.models.dto.GetEventListResponse
import sa.lornelio.data.models.dto.LoginRequest
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.Organizer
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.goingto.GetUserGoingToResponse
import sa.lornelio.data.models.interests.SetInterestsRequest
import sa.lornelio.data.models.login.LoginResponse
import sa.lornelio.data.models.logout.Logout
import sa.lornelio.data.models.notification2.NotificationResponse
import sa.lornelio.data.models.notification3.UpdateUserNotificationRequest
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.lornelio.data.models.venues.VenueDetails

/**
 * The REST operations ApiClient runs. Paths are relative to the base URL set in NetworkModule.
 */
interface ApiInterface {

    /**
     * The LoginRequest is not a scalar type, so the Gson converter writes it as the JSON request
     * body.
     */
    @POST("api/account/login")
    fun login(@HeaderMap headers: Map<String, String>, @Body request: LoginRequest): Call<ApiResponse<LoginResponse>>

    /**
     * The integer replaces {type} in the path, so type 3 requests api/lookups/3, and the body is
     * read as a list of Lookup inside the envelope.
     */
    @GET("api/lookups/{type}")
    fun getLookup(@Path("type") type: Int, @HeaderMap headers: Map<String, String>): Call<ApiResponse<ArrayList<Lookup>>>

    /**
     * The city travels in the path, not a body: cityId 7 posts to api/account/city/7 with an empty
     * request body.
     */
    @POST("api/account/city/{cityId}")
    fun setCity(@HeaderMap headers: Map<String, String>, @Path("cityId") cityId: Int): Call<ApiResponse<Any>>

    @POST("api/account/interests")
    fun setInterests(@HeaderMap headers: Map<String, String>, @Body request: SetInterestsRequest): Call<ApiResponse<Any>>

    /**
     * In this multipart request, a null image part is skipped, so the request carries only the
     * fields. Each map entry becomes its own text part named by its key. Retrofit rejects a part
     * map that holds a null key or value.
     */
    @Multipart
    @POST("api/account/register")
    fun createMobileMember(
        @HeaderMap headers: Map<String, String>,
        @Part image: MultipartBody.Part?,
        @PartMap fields: HashMap<String, String>
    ): Call<ApiResponse<Any>>

    /**
     * Same multipart shape as createMobileMember, posted to the social registration path.
     */
    @Multipart
    @POST("api/account/register/social")
    fun socialMediaRegistration(
        @HeaderMap headers: Map<String, String>,
        @Part image: MultipartBody.Part?,
        @PartMap fields: HashMap<String, String>
    ): Call<ApiResponse<Any>>

    /**
     * Same multipart shape again, sent to the profile edit path.
     */
    @Multipart
    @POST("api/profile/edit")
    fun editProfile(
        @HeaderMap headers: Map<String, String>,
        @Part image: MultipartBody.Part?,
        @PartMap fields: HashMap<String, String>
    ): Call<ApiResponse<Any>>

    /**
     * The Boolean is written into the query string as text, e.g.
     * api/profile/newsletter?isSubscribed=true, on a POST with no body.
     */
    @POST("api/profile/newsletter")
    fun updateNewsLetterSubscription(
        @HeaderMap headers: Map<String, String>,
        @Query("isSubscribed") isSubscribed: Boolean
    ): Call<ApiResponse<Any>>

    @POST("api/account/password/forget")
    fun forgetPassword(@Body request: ForgetPasswordRequest?, @HeaderMap headers: Map<String, String>): Call<ApiResponse<Any>>

    @POST("api/account/password/new")
    fun createNewPassword(@HeaderMap headers: Map<String, String>, @Body request: CreateNewPasswordRequest?): Call<ApiResponse<Any>>

    /**
     * Sends only the caller's headers on an empty POST.
     */
    @POST("api/account/mobile/send-code")
    fun resendVerificationCode(@HeaderMap headers: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * The code goes in the query string, e.g. ?smsCode=1234. isValidCode sends the same shape to
     * the profile path instead of the account path.
     */
    @POST("api/account/mobile/verify")
    fun verifyMobile(@Query("smsCode") smsCode: String, @HeaderMap headers: Map<String, String>): Call<ApiResponse<Any>>

    @POST("api/profile/mobile/verify")
    fun isValidCode(@Query("smsCode") smsCode: String, @HeaderMap headers: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * The email is a query parameter, which Retrofit URL-encodes, not a body field.
     */
    @POST("api/profile/email")
    fun changeEmail(@HeaderMap headers: Map<String, String>, @Query("email") email: String): Call<ApiResponse<Any>>

    @POST("api/profile/mobile/send-code")
    fun sendCodeForChangeMobileNumber(
        @HeaderMap headers: Map<String, String>,
        @Body request: ChangeMobileNumberRequest
    ): Call<ApiResponse<Any>>

    /**
     * Form-encoded: the two fields become oldPassword=...&newPassword=... in the body. A null
     * field is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/profile/password")
    fun changePassword(
        @HeaderMap headers: Map<String, String>,
        @Field("oldPassword") oldPassword: String?,
        @Field("newPassword") newPassword: String?
    ): Call<ApiResponse<Any>>

    /**
     * This call takes no header map. versionName is a Double, so 1.2 is sent as versionName=1.2.
     */
    @GET("api/app/force-update")
    fun getForceUpdate(
        @Query("versionCode") versionCode: Int,
        @Query("versionName") versionName: Double
    ): Call<ApiResponse<ForceUpdateResponse>>

    /**
     * Retrofit omits a null latitude or longitude from the query string, so home events can be
     * requested with the city alone.
     */
    @GET("api/events/home")
    fun getHomeEvents(
        @Query("cityId") cityId: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @HeaderMap headers: Map<String, String>
    ): Call<ApiResponse<ExploreEventsResponse>>

    /**
     * The filter goes in a JSON body, which is why this list call is a POST while the map and
     * detail calls are GETs.
     */
    @POST("api/events/list")
    fun getEventsList(
        @Body request: EventListRequest,
        @HeaderMap headers: Map<String, String>
    ): Call<ApiResponse<GetEventListResponse>>

    @GET("api/events/map")
    fun getEventsMap(
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @HeaderMap headers: Map<String, String>
    ): Call<ApiResponse<GetEventListResponse>>

    /**
     * The event id fills the path, and the coordinates are optional query values as in
     * getHomeEvents.
     */
    @GET("api/events/{id}")
    fun getEvent(
        @Path("id") id: Int,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @HeaderMap headers: Map<String, String>
    ): Call<ApiResponse<EventDetailsResponse>>

    /**
     * Every null filter is dropped from the query, while paging is always sent, e.g.
     * pageIndex=0&pageSize=20.
     */
    @GET("api/venues")
    fun getVenueList(
        @Query("keyword") keyword: String?,
        @Query("category") category: String?,
        @Query("cityId") cityId: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @HeaderMap headers: Map<String, String>
    ): Call<ApiResponse<GetVenueListResponse>>

    @GET("api/venues/{id}")
    fun getVenueItem(@Path("id") id: Int, @HeaderMap headers: Map<String, String>): Call<ApiResponse<VenueDetails>>

    /**
     * All three values are query parameters on a POST with no body, e.g.
     * ?id=12&rateType=1&rating=4.
     */
    @POST("api/rating")
    fun updateUserRating(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Int,
        @Query("rateType") rateType: Int,
        @Query("rating") rating: Int
    ): Call<ApiResponse<RateResponse>>

    @GET("api/partners/{id}")
    fun getPartner(@Path("id") id: Int, @HeaderMap headers: Map<String, String>): Call<ApiResponse<Organizer>>

    @GET("api/partners")
    fun getAllPartners(
        @HeaderMap headers: Map<String, String>,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("partnerType") partnerType: Int
    ): Call<ApiResponse<PartnersResponse>>

    /**
     * Shares its path with updateUserFavorites: a GET here reads the list, and the POST below
     * changes one entry.
     */
    @GET("api/favorites")
    fun getUserFavorites(
        @HeaderMap headers: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): Call<ApiResponse<GetUserGoingToResponse>>

    /**
     * isFavorite is an Int, so it is sent as its number, e.g. isFavorite=1, not as true or false.
     */
    @POST("api/favorites")
    fun updateUserFavorites(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Int,
        @Query("type") type: Int,
        @Query("isFavorite") isFavorite: Int
    ): Call<ApiResponse<Any>>

    @GET("api/profile")
    fun getUserProfile(
        @HeaderMap headers: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): Call<ApiResponse<GetUserProfileResponse>>

    @GET("api/notifications")
    fun getUserNotifications(
        @HeaderMap headers: Map<String, String>,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ApiResponse<NotificationResponse>>

    @POST("api/notifications/device")
    fun updateUserNotification(
        @HeaderMap headers: Map<String, String>,
        @Body request: UpdateUserNotificationRequest
    ): Call<ApiResponse<Any>>

    /**
     * This is the only envelope whose payload is a plain String. The envelope itself still goes
     * through Gson, because ApiResponse is not a scalar type.
     */
    @POST("api/users")
    fun addMobileUser(@Body request: AddUserRequest, @HeaderMap headers: Map<String, String>): Call<ApiResponse<String>>

    @POST("api/account/logout")
    fun logOut(@HeaderMap headers: Map<String, String>, @Body logout: Logout): Call<ApiResponse<Any>>

    /**
     * No header map: the request carries only the JSON body.
     */
    @POST("api/users/token/remove")
    fun removeNotificationKey(@Body request: RemoveTokenKeyRequest): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST
    fun requestToken(
        @Url url: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code") authCode: String,
        @Field("id_token") idToken: String
    ): Call<GoogleSignInAccessToken>
}

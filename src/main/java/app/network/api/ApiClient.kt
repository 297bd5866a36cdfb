/*
 * Adapts the ApiInterface Retrofit service to the RemoteDataSource contract. Each override builds
 * one call on the injected mRetrofitInterface, putting its own arguments in the order that
 * interface method expects, and passes the call and a caller-chosen tag to a helper inherited from
 * BaseApiClient. Every method except exchangeToken goes through executeCall, and its ApiResponse
 * type follows the interface method's declared result. exchangeToken uses executeAndWait and
 * returns the Retrofit Response as it is. The class keeps no request state of its own, so tag
 * bookkeeping and cancellation happen in the base class.
 */
package app.network.api

import app.api.ApiInterface
import app.api.BaseApiClient
import okhttp3.MultipartBody
import retrofit2.Response
import sa.lornelio.data.models.PartnersResponse
import sa.lornelio.data.models.GetVenueListResponse
import sa.lornelio.data.models.GoogleSignInAccessToken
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
 * The only field is the injected interface, so every method is a pass-through. A new endpoint must
 * be declared in ApiInterface and in RemoteDataSource, because override needs a supertype member,
 * and then forwarded here.
 */
class ApiClient constructor(private val mRetrofitInterface: ApiInterface) : BaseApiClient(),
    RemoteDataSource {

    /**
     * Hands the tag to the inherited cancel and returns its Unit result. Which requests stop
     * depends on how BaseApiClient links tags given to executeCall.
     */
    override fun cancelRequests(tag: String) {
        return cancel(tag)
    }

    override fun fetchDataById(
        id: Int,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<Organizer> {
        // Forwards to getPartner. The tag goes only to executeCall and is never part of the
        // request.
        return executeCall(mRetrofitInterface.getPartner(id, headersMap), tag)
    }

    override fun fetchLookups(
        id: Int,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<ArrayList<Lookup>> {
        // Same id-plus-headers shape as fetchDataById, but the result is typed as a list of
        // Lookup.
        return executeCall(mRetrofitInterface.getLookup(id, headersMap), tag)
    }

    override fun fetchCityLocations(
        cityId: String,
        latitude: Double?,
        longitude: Double?,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<ExploreEventsResponse> {
        // Calls getHomeEvents. Latitude and longitude are nullable and passed through unchanged,
        // so a caller without a location can still make the call.
        return executeCall(
            mRetrofitInterface.getHomeEvents(
                cityId, latitude, longitude, headersMap
            ),
            tag
        )
    }

    override fun uploadProfileImage(
        headersMap: Map<String, String>,
        image: MultipartBody.Part?,
        editProfile: HashMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Forwards to editProfile. The interface takes headers first, and a null image part is
        // passed on as null next to the form fields map.
        return executeCall(mRetrofitInterface.editProfile(headersMap, image, editProfile), tag)
    }

    override fun registerUser(
        headersMap: Map<String, String>,
        image: MultipartBody.Part?,
        registration: HashMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Calls socialMediaRegistration with the same headers, optional image and field map shape
        // used by uploadProfileImage.
        return executeCall(
            mRetrofitInterface.socialMediaRegistration(
                headersMap, image,
                registration
            ), tag
        )
    }

    override fun fetchEventList(
        eventListRequest: EventListRequest,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<GetEventListResponse> {
        // The request body object goes first and headers second, the reverse of the multipart
        // methods.
        return executeCall(
            mRetrofitInterface.getEventsList(
                eventListRequest,
                headersMap
            ), tag
        )
    }

    override fun verifySmsCode(
        smsCode: String,
        headersMap: Map<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Sends the code through verifyMobile. verifyOtp takes the same arguments but calls
        // isValidCode, so the two are not interchangeable.
        return executeCall(
            mRetrofitInterface.verifyMobile(
                smsCode, headersMap
            ), tag
        )
    }

    override fun fetchRatings(
        headersMap: Map<String, String>,
        id: Int,
        page: Int,
        pageSize: Int,
        tag: String
    ): ApiResponse<RateResponse> {
        // Forwards to updateUserRating with headers, id, page and pageSize in that order, which
        // differs from this method's own parameter order.
        return executeCall(
            mRetrofitInterface.updateUserRating(
                headersMap, id, page,
                pageSize
            ), tag
        )
    }

    override fun submitRequest(
        request: AddUserRequest,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<String> {
        // Calls addMobileUser. The result is typed as ApiResponse of String rather than a model
        // class.
        return executeCall(mRetrofitInterface.addMobileUser(request, headersMap), tag)
    }

    override fun fetchPagedItems(
        headersMap: Map<String, String>,
        page: Int,
        pageSize: Int,
        limit: Int,
        tag: String
    ): ApiResponse<PartnersResponse> {
        // Calls getAllPartners. Page, pageSize and limit are passed as three separate values
        // without any check or defaulting here.
        return executeCall(
            mRetrofitInterface.getAllPartners(
                headersMap,
                page,
                pageSize,
                limit
            ), tag
        )
    }

    override fun fetchVenuesNearby(
        id: Int,
        latitude: Double?,
        longitude: Double?,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<EventDetailsResponse> {
        // Despite the nearby coordinates, this calls getEvent for a single id and returns
        // EventDetailsResponse. Null coordinates are passed on unchanged.
        return executeCall(
            mRetrofitInterface.getEvent(
                id, latitude,
                longitude, headersMap
            ), tag
        )
    }

    override fun fetchSearchResults(
        keyword: String?,
        category: String?,
        cityId: String?,
        page: Int,
        pageSize: Int,
        headersMap: Map<String, String>,
        tag: String
    ): ApiResponse<GetVenueListResponse> {
        // Calls getVenueList. Keyword, category and cityId may each be null, and paging values are
        // passed straight through.
        return executeCall(
            mRetrofitInterface.getVenueList(
                keyword, category,
                cityId, page, pageSize, headersMap
            ), tag
        )
    }

    override fun updateRegistration(
        headersMap: Map<String, String>,
        image: MultipartBody.Part?,
        registration: HashMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Same argument shape as registerUser, but the call goes to createMobileMember, so picking
        // the wrong one of the two sends the data to a different endpoint.
        return executeCall(
            mRetrofitInterface.createMobileMember(
                headersMap,
                image, registration
            ), tag
        )
    }

    /**
     * Unlike its neighbours, this method takes tag as its first parameter. Callers passing
     * positional strings must keep that order.
     */
    override fun fetchNearbyEvents(
        tag: String,
        latitude: Double?,
        longitude: Double?,
        headersMap: Map<String, String>
    ): ApiResponse<GetEventListResponse> {
        return executeCall(
            mRetrofitInterface.getEventsMap(
                latitude,
                longitude, headersMap
            ), tag
        )
    }

    override fun fetchVenueDetails(
        id: Int,
        tag: String,
        headersMap: Map<String, String>
    ): ApiResponse<VenueDetails> {
        // Calls getVenueItem with the venue id and headers.
        return executeCall(mRetrofitInterface.getVenueItem(id, headersMap), tag)
    }

    override fun fetchByRequest(
        request: ForgetPasswordRequest?,
        headersMap: MutableMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Calls forgetPassword. A null request is passed on unchanged, and headers are a
        // MutableMap here but are not modified in this method.
        return executeCall(mRetrofitInterface.forgetPassword(request, headersMap), tag)
    }

    override fun fetchConfig(
        headersMap: MutableMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Sends only the headers to resendVerificationCode. No body or id is involved.
        return executeCall(mRetrofitInterface.resendVerificationCode(headersMap), tag)
    }

    override fun verifyOtp(smsCode: String, headersMap: Map<String, String>, tag: String): ApiResponse<*> {
        // Calls isValidCode, as opposed to verifyMobile used by verifySmsCode.
        return executeCall(mRetrofitInterface.isValidCode(smsCode, headersMap), tag)
    }

    override fun login(
        headersMap: Map<String, String>,
        loginRequest: LoginRequest,
        tag: String
    ): ApiResponse<LoginResponse> {
        // Headers go first and the request body second, matching the interface's login signature.
        return executeCall(mRetrofitInterface.login(headersMap, loginRequest), tag)
    }

    override fun createNewPassword(
        request: CreateNewPasswordRequest?,
        headersMap: MutableMap<String, String>,
        tag: String
    ): ApiResponse<*> {
        // Swaps the order: this method takes the request first, but createNewPassword receives
        // headers first.
        return executeCall(mRetrofitInterface.createNewPassword(headersMap, request), tag)
    }

    override fun fetchUserProfile(
        headersMap: MutableMap<String, String>, latitude: Double?, longitude: Double?, tag: String
    ): ApiResponse<GetUserProfileResponse> {
        // Calls getUserProfile. The optional coordinates are passed alongside the headers.
        return executeCall(mRetrofitInterface.getUserProfile(headersMap, latitude, longitude), tag)
    }

    override fun fetchStatusById(
        headersMap: MutableMap<String, String>,
        id: Int,
        tag: String
    ): ApiResponse<*> {
        // Sends the id to setCity and returns an untyped ApiResponse.
        return executeCall(mRetrofitInterface.setCity(headersMap, id), tag)
    }

    override fun setInterests(
        headersMap: MutableMap<String, String>,
        setInterestsRequest: SetInterestsRequest,
        tag: String
    ): ApiResponse<*> {
        // Calls setInterests with the request object placed after the headers.
        return executeCall(mRetrofitInterface.setInterests(headersMap, setInterestsRequest), tag)
    }

    override fun requestEmailVerification(
        headersMap: MutableMap<String, String>, email: String, tag: String
    ): ApiResponse<*> {
        // Sends the raw email string to changeEmail. No format check happens here.
        return executeCall(mRetrofitInterface.changeEmail(headersMap, email), tag)
    }

    override fun changeMobileNumber(
        headersMap: MutableMap<String, String>,
        changeMobileNumberRequest: ChangeMobileNumberRequest,
        tag: String
    ): ApiResponse<*> {
        // Calls sendCodeForChangeMobileNumber. Only that call is made here; any later confirmation
        // step happens elsewhere.
        return executeCall(
            mRetrofitInterface.sendCodeForChangeMobileNumber(
                headersMap,
                changeMobileNumberRequest
            ), tag
        )
    }


    override fun updateContact(
        headersMap: MutableMap<String, String>,
        oldPassword: String?,
        newPassword: String?,
        tag: String
    ): ApiResponse<*> {
        // Passes the nullable old and new passwords to changePassword unchanged, after the
        // headers.
        return executeCall(
            mRetrofitInterface.changePassword(
                headersMap,
                oldPassword, newPassword
            ), tag
        )
    }

    override fun fetchRecentItems(
        headersMap: MutableMap<String, String>,
        page: Int,
        pageSize: Int,
        limit: Int,
        tag: String
    ): ApiResponse<*> {
        // Forwards page, pageSize and limit to updateUserFavorites.
        return executeCall(
            mRetrofitInterface.updateUserFavorites(
                headersMap,
                page, pageSize, limit
            ), tag
        )
    }

    override fun fetchUserGoingTo(
        headersMap: MutableMap<String, String>, latitude: Double?, longitude: Double?,
        page: Int, pageSize: Int, categoryId: Int, tag: String
    ): ApiResponse<GetUserGoingToResponse> {
        // Calls getUserFavorites. categoryId is the last interface argument, after the coordinates
        // and paging values.
        return executeCall(
            mRetrofitInterface.getUserFavorites(
                headersMap, latitude, longitude,
                page, pageSize, categoryId
            ), tag
        )
    }

    override fun logout(
        headersMap: MutableMap<String, String>,
        logout: Logout,
        tag: String
    ): ApiResponse<*> {
        // Calls logOut with the Logout body after the headers.
        return executeCall(mRetrofitInterface.logOut(headersMap, logout), tag)
    }

    override fun updateUserNotification(
        headersMap: MutableMap<String, String>,
        updateUserNotificationRequest: UpdateUserNotificationRequest,
        tag: String
    ): ApiResponse<*> {
        // Forwards the request object to updateUserNotification.
        return executeCall(
            mRetrofitInterface.updateUserNotification(
                headersMap,
                updateUserNotificationRequest
            ), tag
        )
    }

    override fun removeTokenKey(
        removeTokenKeyRequest: RemoveTokenKeyRequest,
        tag: String
    ): ApiResponse<*> {
        // The only call besides exchangeToken and fetchRatingById that takes no headers map. The
        // request body is all that is sent.
        return executeCall(mRetrofitInterface.removeNotificationKey(removeTokenKeyRequest), tag)
    }

    override fun setPushEnabled(
        headersMap: MutableMap<String, String>,
        enabled: Boolean,
        tag: String
    ): ApiResponse<*> {
        // Passes the boolean to updateNewsLetterSubscription.
        return executeCall(mRetrofitInterface.updateNewsLetterSubscription(headersMap, enabled), tag)
    }

    override fun fetchRatingById(id: Int, rating: Double, tag: String): ApiResponse<ForceUpdateResponse> {
        // Calls getForceUpdate with only id and rating, and no headers. The result is typed as
        // ForceUpdateResponse.
        return executeCall(mRetrofitInterface.getForceUpdate(id, rating), tag)
    }

    override fun fetchMessages(
        headersMap: MutableMap<String, String>,
        page: Int,
        pageSize: Int,
        tag: String
    ): ApiResponse<NotificationResponse> {
        return executeCall(
            mRetrofitInterface.getUserNotifications(
                headersMap,
                page, pageSize
            ), tag
        )
    }

    /**
     * The target URL comes from the caller and is passed into requestToken along with the form
     * values. executeAndWait returns the raw Response, so callers must check success and body
     * themselves rather than using ApiResponse.
     */
    override fun exchangeToken(
        url: String,
        grant_type: String,
        client_id: String,
        client_secret: String,
        authCode: String,
        id_token: String,
        tag: String
    ): Response<GoogleSignInAccessToken> {
        return executeAndWait(
            mRetrofitInterface.requestToken(url, grant_type, client_id, client_secret, authCode, id_token),
            tag
        )
    }
}

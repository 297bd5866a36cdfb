/*
 * Gives repositories one entry point to the server. Every abstract request method takes a tag
 * string, which pairs it with cancelRequests. The default methods adapt the repositories' argument
 * names, order and map types to the abstract ones. They copy read-only header maps into mutable
 * ones, remove Content-Type from multipart headers and strip null form entries. Every abstract
 * request except exchangeToken returns the ApiResponse envelope, and several defaults reorder
 * arguments, so positions do not always line up by name.
 */
package app.network.api

import okhttp3.MultipartBody
import retrofit2.Response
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
 * The server operations. ApiClient implements the abstract ones; the default methods are the names
 * the repositories call, each handing on to one of them.
 */
interface RemoteDataSource {

    /**
     * The tag here pairs with the tag argument that every other method in this interface receives;
     * a cancel matches requests only by an equal tag string.
     */
    fun cancelRequests(tag: String)
    fun fetchDataById(id: Int, tag: String, headersMap: Map<String, String>): ApiResponse<Organizer>
    fun fetchLookups(id: Int, tag: String, headersMap: Map<String, String>): ApiResponse<ArrayList<Lookup>>
    fun fetchCityLocations(
        cityId: String, latitude: Double?, longitude: Double?, tag: String, headersMap: Map<String, String>
    ): ApiResponse<ExploreEventsResponse>
    /**
     * Returns ApiResponse<*>, so callers can read the envelope, but the payload has no known type
     * and any data must be cast.
     */
    fun uploadProfileImage(
        headersMap: Map<String, String>, image: MultipartBody.Part?, editProfile: HashMap<String, String>, tag: String
    ): ApiResponse<*>
    fun registerUser(
        headersMap: Map<String, String>, image: MultipartBody.Part?, registration: HashMap<String, String>, tag: String
    ): ApiResponse<*>
    fun fetchEventList(eventListRequest: EventListRequest, tag: String, headersMap: Map<String, String>): ApiResponse<GetEventListResponse>
    fun verifySmsCode(smsCode: String, headersMap: Map<String, String>, tag: String): ApiResponse<*>
    fun fetchRatings(headersMap: Map<String, String>, id: Int, page: Int, pageSize: Int, tag: String): ApiResponse<RateResponse>
    fun submitRequest(request: AddUserRequest, tag: String, headersMap: Map<String, String>): ApiResponse<String>
    fun fetchPagedItems(headersMap: Map<String, String>, page: Int, pageSize: Int, limit: Int, tag: String): ApiResponse<PartnersResponse>
    fun fetchVenuesNearby(
        id: Int, latitude: Double?, longitude: Double?, tag: String, headersMap: Map<String, String>
    ): ApiResponse<EventDetailsResponse>
    fun fetchSearchResults(
        keyword: String?, category: String?, cityId: String?, page: Int, pageSize: Int,
        headersMap: Map<String, String>, tag: String
    ): ApiResponse<GetVenueListResponse>
    fun updateRegistration(
        headersMap: Map<String, String>, image: MultipartBody.Part?, registration: HashMap<String, String>, tag: String
    ): ApiResponse<*>
    fun fetchNearbyEvents(tag: String, latitude: Double?, longitude: Double?, headersMap: Map<String, String>): ApiResponse<GetEventListResponse>
    fun fetchVenueDetails(id: Int, tag: String, headersMap: Map<String, String>): ApiResponse<VenueDetails>
    /**
     * Takes a MutableMap for headers. The default wrappers pass a toMutableMap() copy, so changes
     * an implementation makes to it never reach the caller's map.
     */
    fun fetchByRequest(request: ForgetPasswordRequest?, headersMap: MutableMap<String, String>, tag: String): ApiResponse<*>
    fun fetchConfig(headersMap: MutableMap<String, String>, tag: String): ApiResponse<*>
    fun verifyOtp(smsCode: String, headersMap: Map<String, String>, tag: String): ApiResponse<*>
    fun login(headersMap: Map<String, String>, loginRequest: LoginRequest, tag: String): ApiResponse<LoginResponse>
    fun createNewPassword(request: CreateNewPasswordRequest?, headersMap: MutableMap<String, String>, tag: String): ApiResponse<*>
    fun fetchUserProfile(
        headersMap: MutableMap<String, String>, latitude: Double?, longitude: Double?, tag: String
    ): ApiResponse<GetUserProfileResponse>
    fun fetchStatusById(headersMap: MutableMap<String, String>, id: Int, tag: String): ApiResponse<*>
    fun setInterests(headersMap: MutableMap<String, String>, setInterestsRequest: SetInterestsRequest, tag: String): ApiResponse<*>
    fun requestEmailVerification(headersMap: MutableMap<String, String>, email: String, tag: String): ApiResponse<*>
    fun changeMobileNumber(
        headersMap: MutableMap<String, String>, changeMobileNumberRequest: ChangeMobileNumberRequest, tag: String
    ): ApiResponse<*>
    fun updateContact(headersMap: MutableMap<String, String>, oldPassword: String?, newPassword: String?, tag: String): ApiResponse<*>
    fun fetchRecentItems(headersMap: MutableMap<String, String>, page: Int, pageSize: Int, limit: Int, tag: String): ApiResponse<*>
    fun fetchUserGoingTo(
        headersMap: MutableMap<String, String>, latitude: Double?, longitude: Double?,
        page: Int, pageSize: Int, categoryId: Int, tag: String
    ): ApiResponse<GetUserGoingToResponse>
    fun logout(headers: MutableMap<String, String>, logoutRequest: Logout, tag: String): ApiResponse<*>
    fun updateUserNotification(
        headersMap: MutableMap<String, String>, updateUserNotificationRequest: UpdateUserNotificationRequest, tag: String
    ): ApiResponse<*>
    /**
     * Apart from exchangeToken, this is the only request method here with no header map.
     */
    fun removeTokenKey(removeTokenKeyRequest: RemoveTokenKeyRequest, tag: String): ApiResponse<*>
    fun setPushEnabled(headersMap: MutableMap<String, String>, enabled: Boolean, tag: String): ApiResponse<*>
    /**
     * checkVersion calls this with versionCode as id and versionName as rating, and the result is
     * read as ForceUpdateResponse.
     */
    fun fetchRatingById(id: Int, rating: Double, tag: String): ApiResponse<ForceUpdateResponse>
    fun fetchMessages(headersMap: MutableMap<String, String>, page: Int, pageSize: Int, tag: String): ApiResponse<NotificationResponse>
    /**
     * Returns Retrofit's Response, not the envelope, so the caller checks isSuccessful and reads
     * body() itself. body() is null on an HTTP error.
     */
    fun exchangeToken(
        url: String, grant_type: String, client_id: String, client_secret: String, authCode: String, id_token: String, tag: String
    ): Response<GoogleSignInAccessToken>

    // The names the repositories call. Multipart bodies carry their own Content-Type, so a JSON one
    // in the headers is left out there.
    fun cancelRequest(tag: String) = cancelRequests(tag)
    /**
     * getLookups, getCities and getCitiesList all make the same fetchLookups call and differ only
     * in declared return type.
     */
    fun getLookups(tagType: Int, tag: String, headers: Map<String, String>) = fetchLookups(tagType, tag, headers)
    /**
     * The cast only changes the static type: generics are erased, so it cannot fail at runtime,
     * and the list is the same object fetchLookups returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCities(tagType: Int, tag: String, headers: Map<String, String>) =
        fetchLookups(tagType, tag, headers) as ApiResponse<ArrayList<Lookup?>?>
    fun getCitiesList(tagType: Int, tag: String, headers: Map<String, String>) = fetchLookups(tagType, tag, headers)
    /**
     * The city id goes to fetchStatusById as its id argument.
     */
    fun getCityDetails(headers: Map<String, String>, cityId: Int, tag: String) = fetchStatusById(headers.toMutableMap(), cityId, tag)
    /**
     * headers - "Content-Type" builds a new map without that key: {Accept-Language=en,
     * Content-Type=application/json} becomes {Accept-Language=en}. The key must match exactly, so
     * one spelled content-type stays. formFields then keeps only entries whose key and value are
     * both non-null: {name=A, email=null} gives {name=A}, and an empty map gives an empty one.
     */
    fun register(headers: Map<String, String>, profileImage: MultipartBody.Part?, fieldMap: Map<out String?, String?>, tag: String) =
        updateRegistration(headers - "Content-Type", profileImage, formFields(fieldMap), tag)
    fun registerSocialMedia(
        headers: Map<String, String>, profileImage: MultipartBody.Part?, fieldMap: Map<out String?, String?>, timeStampTag: String
    ) = registerUser(headers - "Content-Type", profileImage, formFields(fieldMap), timeStampTag)
    fun updateProfile(headers: Map<String, String>, profileImage: MultipartBody.Part?, fields: Map<out String?, String?>, tag: String) =
        uploadProfileImage(headers - "Content-Type", profileImage, formFields(fields), tag)
    /**
     * Hands isSubscribed on as setPushEnabled's enabled flag.
     */
    fun deleteProfilePhoto(headers: Map<String, String>, isSubscribed: Boolean, tag: String) =
        setPushEnabled(headers.toMutableMap(), isSubscribed, tag)
    fun forgetPassword(request: ForgetPasswordRequest?, headers: Map<String, String>, tag: String) =
        fetchByRequest(request, headers.toMutableMap(), tag)
    fun sendVerificationCode(headers: Map<String, String>, tag: String) = fetchConfig(headers.toMutableMap(), tag)
    /**
     * Passes the caller's map straight through without a copy, because verifyOtp takes a read-only
     * Map.
     */
    fun verifyAndChangeMobile(smsCode: String, headers: Map<String, String>, tag: String) = verifyOtp(smsCode, headers, tag)
    fun changeEmail(headers: Map<String, String>, email: String, tag: String) =
        requestEmailVerification(headers.toMutableMap(), email, tag)
    fun changePassword(headers: Map<String, String>, oldPassword: String?, newPassword: String?, tag: String) =
        updateContact(headers.toMutableMap(), oldPassword, newPassword, tag)
    /**
     * versionCode becomes id and versionName becomes rating: checkVersion(42, 1.5, t) calls
     * fetchRatingById(42, 1.5, t).
     */
    fun checkVersion(versionCode: Int, versionName: Double, tag: String) = fetchRatingById(versionCode, versionName, tag)
    /**
     * getCityEvents and getExploreData make the identical fetchCityLocations call.
     */
    fun getCityEvents(cityId: String, lat: Double?, lng: Double?, tag: String, headers: Map<String, String>) =
        fetchCityLocations(cityId, lat, lng, tag, headers)
    fun getExploreData(cityId: String, lat: Double?, lng: Double?, tag: String, headers: Map<String, String>) =
        fetchCityLocations(cityId, lat, lng, tag, headers)
    fun getEventList(eventListRequest: EventListRequest, tag: String, headers: Map<String, String>) =
        fetchEventList(eventListRequest, tag, headers)
    fun getEvents(eventListRequest: EventListRequest, tag: String, headers: Map<String, String>) =
        fetchEventList(eventListRequest, tag, headers)
    fun getMapEvents(tag: String, lat: Double?, lng: Double?, headers: Map<String, String>) = fetchNearbyEvents(tag, lat, lng, headers)
    /**
     * Event details come from fetchVenuesNearby, whose result type is EventDetailsResponse.
     */
    fun loadEventDetails(id: Int, lat: Double?, lng: Double?, tag: String, headers: Map<String, String>) =
        fetchVenuesNearby(id, lat, lng, tag, headers)
    /**
     * venueTag is passed on as the category filter.
     */
    fun getVenueList(
        keyWord: String?, venueTag: String?, cityId: String?, page: Int, pageSize: Int,
        headers: Map<String, String>, timeStampedTag: String
    ) = fetchSearchResults(keyWord, venueTag, cityId, page, pageSize, headers, timeStampedTag)
    fun getVenueDetails(venueId: Int, tag: String, headers: Map<String, String>) = fetchVenueDetails(venueId, tag, headers)
    /**
     * rateType and rating fill fetchRatings' page and pageSize slots: rate(h, 12, 1, 4, t) calls
     * fetchRatings(h, 12, 1, 4, t).
     */
    fun rate(headers: Map<String, String>, venueId: Int, rateType: Int, rating: Int, tag: String) =
        fetchRatings(headers, venueId, rateType, rating, tag)
    fun getOrganizer(id: Int, tag: String, headers: Map<String, String>) = fetchDataById(id, tag, headers)
    /**
     * Arguments are reordered: getPartners(h, 2, 20, 0, t), with partnerType 2, pageSize 20 and
     * pageIndex 0, calls fetchPagedItems(h, 0, 20, 2, t), so page is 0 and limit is 2.
     */
    fun getPartners(headers: Map<String, String>, partnerType: Int, pageSize: Int, pageIndex: Int, tag: String) =
        fetchPagedItems(headers, pageIndex, pageSize, partnerType, tag)
    /**
     * type moves to the end as categoryId: getUserGoingTo(h, lat, lng, 1, 0, 20, t) calls
     * fetchUserGoingTo(copy, lat, lng, 0, 20, 1, t).
     */
    fun getUserGoingTo(
        headers: Map<String, String>, lat: Double?, lng: Double?, type: Int, pageNumber: Int, pageSize: Int, tag: String
    ) = fetchUserGoingTo(headers.toMutableMap(), lat, lng, pageNumber, pageSize, type, tag)
    /**
     * id, type and favourite fill page, pageSize and limit, in that order.
     */
    fun updateFavourites(headers: Map<String, String>, id: Int, type: Int, favourite: Int, tag: String) =
        fetchRecentItems(headers.toMutableMap(), id, type, favourite, tag)
    fun getUserProfile(headers: Map<String, String>, lat: Double?, lng: Double?, tag: String) =
        fetchUserProfile(headers.toMutableMap(), lat, lng, tag)
    /**
     * pageSize and pageIndex swap places: getNotifications(h, 20, 3, t) calls fetchMessages(copy,
     * 3, 20, t).
     */
    fun getNotifications(headers: Map<String, String>, pageSize: Int, pageIndex: Int, tag: String) =
        fetchMessages(headers.toMutableMap(), pageIndex, pageSize, tag)
    /**
     * addUser and addUserNotification make the same submitRequest call.
     */
    fun addUser(request: AddUserRequest, tag: String, headers: Map<String, String>) = submitRequest(request, tag, headers)
    fun addUserNotification(request: AddUserRequest, tag: String, headers: Map<String, String>) = submitRequest(request, tag, headers)
    fun removeDeviceToken(request: RemoveTokenKeyRequest, tag: String) = removeTokenKey(request, tag)
    fun getGoogleAccessToken(
        url: String, grant_type: String, client_id: String, client_secret: String, authCode: String, id_token: String, tag: String
    ) = exchangeToken(url, grant_type, client_id, client_secret, authCode, id_token, tag)

    /** Form fields without null keys or values, which a multipart body cannot carry. */
    private fun formFields(fields: Map<out String?, String?>): HashMap<String, String> =
        HashMap<String, String>().also { map -> fields.forEach { (k, v) -> if (k != null && v != null) map[k] = v } }
}

/*
 * Base class for repositories that run remote calls as lazy RxJava Singles and track each
 * in-flight call by a tag. requestSingle and callApi both build a tag from a prefix plus the
 * current time in seconds and register it. They remove the tag again when the result is mapped,
 * and that is also where a response with httpCode 411 becomes Resource.Idle. requestSingle also
 * checks connectivity first. When the call returns an ApiResponse with httpCode 401, it logs in
 * again with the stored credentials, saves the new token and repeats the call once. The header
 * helpers build maps from the stored token and the app locale.
 */
package app.base

import app.api.Converter
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import app.util.DateUtils
import app.util.IntentHelper as NetworkInfoHelper
import io.reactivex.Single
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.LoginRequest
import sa.lornelio.data.models.login.LoginResponse
import java.util.concurrent.Callable

abstract class BaseRepository(
    private val connectionUtils: ConnectivityChecker,
    private val remoteDataSource: RemoteDataSource,
    private val preferencesDataSource: PreferencesDataSource
) {

    /**
     * Tags of running requests. Every read and write goes through synchronized(pendingTags), so a
     * tag added when a Single is built and a tag removed in a Single's map step do not race.
     */
    private val pendingTags = ArrayList<String>()

    open fun cancelAll() {
        // Cancels from a snapshot taken under the lock, so cancelRequest runs outside it; unlike
        // cancelRequests, this leaves the tags in the list.
        for (tag in synchronized(pendingTags) { pendingTags.toList() }) remoteDataSource.cancelRequest(tag)
    }

    // Cancels and forgets every pending request whose tag starts with the given prefix
    open fun cancelRequests(tagPrefix: String) {
        val matchingTags = synchronized(pendingTags) { pendingTags.filter { it.startsWith(tagPrefix) } }
        for (tag in matchingTags) {
            removeTag(tag)
            remoteDataSource.cancelRequest(tag)
        }
    }

    private fun addTag(tag: String) {
        synchronized(pendingTags) { if (!pendingTags.contains(tag)) pendingTags.add(tag) }
    }

    /**
     * Appends whole seconds, so prefix "orders" at 12345 s gives "orders12345". Two requests with
     * the same prefix in the same second share a tag, addTag keeps a single entry, and the first
     * one to finish removes it for both.
     */
    private fun createTag(prefix: String): String =
        prefix + DateUtils.getTimeInSecondsLong()

    private fun removeTag(tag: String) {
        synchronized(pendingTags) { pendingTags.remove(tag) }
    }

    protected fun <S> callApi(
        tag: String,
        apiCallable: Converter<Resource<S>>
    ): Single<Resource<S>> {
        // The tag is registered when the Single is built, not when it is subscribed. If the
        // converter throws, map is skipped and the tag stays listed.
        val requestTag = createTag(tag).also { addTag(it) }
        return Single.fromCallable(ApiCallCallable(apiCallable, requestTag))
            .map { status ->
                removeTag(requestTag)
                // Only an ApiResponse with httpCode 411 is swapped for Resource.Idle; any other
                // data, including null or a value that is not an ApiResponse, passes through
                // unchanged.
                if (status.data !is ApiResponse<*> || (status.data as ApiResponse<*>).httpCode != 411)
                    status else Resource.Idle()
            }
    }

    protected val isNetworkAvailable: Boolean
        get() = connectionUtils.isConnected

    private fun loginWithStoredCredentials(tag: String): ApiResponse<LoginResponse>? {
        val credentials = preferencesDataSource.getUserCredentials()
        return credentials?.let {
            postLogin(tag, buildLoginRequest(
                it.countryCode, it.mobileNumber, it.password, it.loginType, it.socialId
            ), getHeaders())
        }
    }

    /**
     * Uses non-short-circuit and/or, but the safe calls keep a null login from throwing. It
     * succeeds only when data is present, isSuccess is true and the token is non-empty, and the
     * status is either 0, or 28 for stored credentials marked as a social media account. Null
     * credentials with status 28 give false.
     */
    private fun isLoginSuccessful(
        login: ApiResponse<LoginResponse>?,
        credentials: UserCredentials?
    ): Boolean =
        (login?.data != null) and
        (login?.isSuccess == true) and
        (login?.data?.token?.isNotEmpty() == true) and
        ((login?.status == 0) or
         ((login?.status == 28) and
          (credentials?.isSocialMediaAccount == true)))

    /**
     * True only for an ApiResponse with httpCode 401; -1, any other code and any other type give
     * false.
     */
    private fun <T> isUnauthorized(data: T): Boolean =
        when {
            data is ApiResponse<*> && data.httpCode == -1 -> false
            data is ApiResponse<*> && data.httpCode == 401 -> true
            else -> false
        }

    val authToken: String
        get() = preferencesDataSource.getToken()

    /**
     * Renames the property getter, whose JVM name would otherwise be isLoggedIn() and clash with
     * the isLoggedIn() function below.
     */
    @get:JvmName("hasStoredToken")
    val isLoggedIn: Boolean
        get() = preferencesDataSource.hasToken()

    val languageTag: String
        get() = preferencesDataSource.getAppLocale("en-US")

    protected val authHeaders: Map<String, String>
        get() {
            val token = authToken
            val headers = HashMap<String, String>()
            // The raw stored token becomes the Authorization value with no prefix added; an empty
            // token leaves the map empty.
            if (token.isNotEmpty()) headers["Authorization"] = token
            return headers
        }

    protected fun getTokenHeaders(token: String): Map<String, String> {
        val headers = HashMap<String, String>()
        if (token.isNotEmpty()) headers["Authorization"] = token
        return headers
    }

    protected fun <T> callSingle(callable: Callable<T>): Single<T> =
        Single.fromCallable(CallableWrapper(callable))

    // Logs in again with the stored credentials and repeats the call with the new token
    private fun <T> loginAndFetch(tag: String, apiCall: Converter<T>): Resource<T> {
        // Returns NoNetwork before calling the login endpoint when offline. Without stored
        // credentials, loginWithStoredCredentials yields null and the result is Unauthorized.
        if (!connectionUtils.isConnected) return Resource.NoNetwork()
        val credentials = preferencesDataSource.getUserCredentials()
        val loginResponse = loginWithStoredCredentials(tag)
        return if (isLoginSuccessful(loginResponse, credentials)) {
            // isLoginSuccessful has just checked the token is non-empty, and the token is saved
            // before the call is repeated.
            preferencesDataSource.setToken(loginResponse?.data?.token!!)
            // The repeated result is wrapped in Success without another 401 check, so this path
            // logs in at most once per request.
            if (connectionUtils.isConnected) Resource.Success(apiCall.convert(tag))
            else Resource.NoNetwork()
        } else Resource.Unauthorized()
    }

    private fun <T> handleStatus(tag: String, status: Resource<T>): Resource<T> {
        removeTag(tag)
        return if (status.data !is ApiResponse<*> || (status.data as ApiResponse<*>).httpCode != 411)
            status else Resource.Idle()
    }

    protected fun <T> requestSingle(tag: String, apiCallable: Converter<T>): Single<Resource<T>> {
        val requestTag = createTag(tag).also { addTag(it) }
        // Runs on subscription. Offline gives NoNetwork without calling the converter; online, the
        // converter runs with the registered tag, and only a 401 ApiResponse takes the
        // login-and-retry path.
        return callSingle<Resource<T>> {
            when {
                connectionUtils.isConnected -> {
                    val result = apiCallable.convert(requestTag)
                    when {
                        isUnauthorized(result) -> loginAndFetch(requestTag, apiCallable)
                        else -> Resource.Success(result)
                    }
                }
                else -> Resource.NoNetwork()
            }
        }.map { handleStatus(requestTag, it) }
    }

    protected fun getHeaders(
        extraHeaders: Map<String, String> = emptyMap(),
        isMultiPart: Boolean = false
    ): MutableMap<String, String> = HashMap<String, String>().also {
        // Extras go in first, so Accept-Language and, unless the request is multipart,
        // Content-Type overwrite any extra with the same key.
        it.putAll(extraHeaders)
        it["Accept-Language"] = languageTag
        if (!isMultiPart) it["Content-Type"] = "application/json"
    }

    protected fun postLogin(
        tag: String,
        loginRequest: LoginRequest,
        headers: Map<String, String>
    ): ApiResponse<LoginResponse> =
        remoteDataSource.login(headers, loginRequest, tag)

    /**
     * Besides the credential fields, the request carries the notification token, the stored user
     * id and NetworkInfoHelper.getDefaultCode as a string.
     */
    private fun buildLoginRequest(
        countryCode: String?,
        mobileNumber: String?,
        password: String?,
        loginType: LoginType,
        socialId: String?
    ): LoginRequest = LoginRequest(
        countryCode,
        mobileNumber,
        preferencesDataSource.getNotificationToken(),
        password,
        loginType.loginType.toString(),
        socialId,
        preferencesDataSource.getUserId(),
        NetworkInfoHelper.getDefaultCode(connectionUtils.context).toString()
    )

    // Other names the repositories use for the members above.
    open fun isLoggedIn(): Boolean = isLoggedIn

    /**
     * Renamed on the JVM because the isNetworkAvailable property getter already compiles to
     * isNetworkAvailable().
     */
    @JvmName("checkNetworkAvailable")
    protected fun isNetworkAvailable(): Boolean = isNetworkAvailable

    protected fun networkAvailable(): Boolean = isNetworkAvailable

    fun getLanguage(): String = languageTag

    /**
     * Renamed because the languageTag getter already compiles to getLanguageTag().
     */
    @JvmName("languageTagValue")
    fun getLanguageTag(): String = languageTag

    protected val headers: Map<String, String>
        get() = authHeaders

    /**
     * Auth headers are put after the extras, so a non-empty stored token replaces any
     * Authorization entry passed in.
     */
    protected fun getAuthHeaders(extraHeaders: Map<String, String> = emptyMap()): MutableMap<String, String> =
        HashMap(extraHeaders).also { it.putAll(authHeaders) }

    protected fun defaultHeaders(): MutableMap<String, String> = getHeaders()

    protected fun getHeaders(withAuthorization: Boolean): MutableMap<String, String> =
        getHeaders(if (withAuthorization) authHeaders else emptyMap())

    protected fun headers(extraHeaders: Map<String, String> = emptyMap()): MutableMap<String, String> =
        getHeaders(extraHeaders)

    /**
     * A null or empty token yields an empty map.
     */
    protected fun headers(token: String?): Map<String, String> = getTokenHeaders(token.orEmpty())

    /**
     * Combines the extras with the stored token, then adds Accept-Language and Content-Type on
     * top.
     */
    protected fun prepareHeaders(extraHeaders: Map<String, String>): MutableMap<String, String> =
        getHeaders(getAuthHeaders(extraHeaders))

    protected fun buildHeaders(
        extraHeaders: Map<String, String> = emptyMap(),
        isMultiPart: Boolean = false,
        withToken: Boolean = false
    ): MutableMap<String, String> =
        getHeaders(if (withToken) getAuthHeaders(extraHeaders) else extraHeaders, isMultiPart)

    /**
     * Returns the params plus the Accept-Language and Content-Type entries that getHeaders adds.
     */
    protected fun toRequestBody(params: Map<String, String>): MutableMap<String, String> = getHeaders(params)

    fun isUserLoggedIn(): Boolean = isLoggedIn

    /**
     * Treats the tag as a prefix, cancelling and unlisting every pending request whose tag starts
     * with it.
     */
    fun clearCacheFor(tag: String) = cancelRequests(tag)

    fun clearCache() = cancelAll()

    fun clear() = cancelAll()
}

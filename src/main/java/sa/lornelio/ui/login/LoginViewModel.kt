package sa.lornelio.ui.login

import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.login.facebook.FacebookLoginResult
import app.login.facebook.FacebookProfileTask
import app.util.IntentHelper
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.LoginRequest
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.LoginResponse
import sa.lornelio.data.models.mobileverification.MobileVerification
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest

/**
 * Logs in with a mobile number and password or with a social account, and decides the screen
 * that follows. Progress goes out on stateSubject; sessionSubject carries false while a request
 * runs, so the screens disable their inputs.
 */
class LoginViewModel(
    private val context: Context,
    private val loginRepository: LoginRepository,
    val loginFrom: LoginFrom,
    private val savedStateHandle: SavedStateHandle,
    val showSettings: Boolean,
    val showBottomNavigation: Boolean
) : BaseViewModel() {

    /**
     * A social account the server does not know yet; the screen opens the registration with it.
     */
    val socialMediaRegistrationSubject = PublishSubject.create<SocialMediaRegistrationRequest>()

    /**
     * The server refused the login until the mobile number is verified; it has sent a code.
     */
    val codeNeededObservable = PublishSubject.create<MobileVerification>()

    /**
     * Google sign-in needs Google Play services; the Google button is hidden without them.
     */
    val hasLocationPermission: Single<Resource<Boolean>>
        get() = Single.fromCallable {
            if (with(IntentHelper) { context.isPlayServicesAvailable() }) Resource.Success(true)
            else Resource.Error<Boolean>()
        }.onErrorReturn { Resource.Error() }

    fun getSavedLoginType(): LoginType? = loginRepository.getSavedCredentials()?.loginType

    fun loginWithSavedCredentials(): Single<Resource<LoginNeededData>> =
        loginRepository.getSavedCredentials()?.let { autoLogin(it) }
            ?: Single.just(Resource.Error(placeholder = Placeholder.NotAuthorized()))

    /**
     * Status 0 signs in, and so does 28 for a social account without a mobile number. Status 15
     * emits on codeNeededObservable and returns a LocalValidationError, which the screens leave
     * alone. Any other status is a ServerFailure whose code is the server status.
     */
    fun autoLogin(credentials: UserCredentials): Single<Resource<LoginNeededData>> {
        loginRepository.cancelRequests(LOGIN_TAG)
        return loginRepository.login(LOGIN_TAG, buildLoginRequest(credentials))
            .doOnSubscribe { startRequest() }
            .map { handleLoginResult(it, credentials) }
            .doOnSuccess { finishRequest() }
            .doOnError { finishRequest() }
            .onErrorReturn { Resource.Error(placeholder = Placeholder.ServerError()) }
    }

    /**
     * The Google account's server code is exchanged for an access token first, as the social
     * registration needs that token.
     */
    fun loginWithGoogleIntent(data: Intent?): Single<Resource<LoginNeededData>> =
        Single.fromCallable { GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!! }
            .flatMap { account ->
                loginRepository.loginWithAuthCode(
                    GOOGLE_TOKEN_URL, "authorization_code", GOOGLE_CLIENT_ID, GOOGLE_CLIENT_SECRET,
                    account.serverAuthCode.orEmpty(), account.idToken.orEmpty(), GOOGLE_TOKEN_TAG
                ).flatMap { token ->
                    val accessToken = token.data?.body()?.access_token
                    if (accessToken == null) Single.just(Resource.Error<LoginNeededData>(placeholder = Placeholder.ServerError()))
                    else socialLogin(
                        LoginType.Google,
                        socialRegistration(LoginType.Google, account.id, accessToken, account.displayName, account.email)
                    )
                }
            }
            .onErrorReturn { Resource.Error(placeholder = Placeholder.ServerError()) }

    /**
     * A cancelled login gives a LocalValidationError: the screen reports the cancel itself.
     */
    fun onFacebookLoginResult(result: FacebookLoginResult, accessToken: AccessToken?): Single<Resource<LoginNeededData>> =
        when {
            result == FacebookLoginResult.SUCCESS && accessToken != null ->
                Single.fromCallable(FacebookProfileTask(accessToken))
                    .flatMap { profile ->
                        val json = profile.getJSONObject()
                        socialLogin(
                            LoginType.Facebook,
                            socialRegistration(
                                LoginType.Facebook, accessToken.userId, accessToken.token,
                                json?.optString("name"), json?.optString("email")
                            )
                        )
                    }
                    .onErrorReturn { Resource.Error(placeholder = Placeholder.ServerError()) }
            result == FacebookLoginResult.CANCELED -> Single.just(Resource.LocalValidationError())
            else -> Single.just(Resource.Error(placeholder = Placeholder.ServerError()))
        }

    /**
     * Status 2 means the server has no account for this social id: the registration request goes
     * out on socialMediaRegistrationSubject.
     */
    private fun socialLogin(
        loginType: LoginType,
        registration: SocialMediaRegistrationRequest
    ): Single<Resource<LoginNeededData>> =
        autoLogin(UserCredentials(socialId = registration.socialId, loginType = loginType)).map {
            if (it.code == UNKNOWN_ACCOUNT) {
                socialMediaRegistrationSubject.onNext(registration)
                Resource.LocalValidationError<LoginNeededData>()
            } else it
        }

    private fun socialRegistration(
        loginType: LoginType,
        socialId: String?,
        accessToken: String,
        fullName: String?,
        email: String?
    ) = SocialMediaRegistrationRequest(
        countryCode = null,
        mobileNumber = null,
        fullName = fullName,
        socialMediaAccessToken = accessToken,
        email = email,
        birthDate = null,
        profileImage = null,
        profileImagePath = null,
        socialId = socialId,
        provider = loginType.loginType,
        subscribeToNewsLetter = null
    )

    private fun buildLoginRequest(credentials: UserCredentials) = LoginRequest(
        credentials.countryCode,
        credentials.mobileNumber,
        loginRepository.getSavedToken(),
        credentials.password,
        credentials.loginType.loginType.toString(),
        credentials.socialId,
        loginRepository.getSavedRefreshToken(),
        IntentHelper.getDefaultCode(context).toString()
    )

    private fun handleLoginResult(
        result: Resource<ApiResponse<LoginResponse>>,
        credentials: UserCredentials
    ): Resource<LoginNeededData> {
        val response = result.data
        return when (resolveState(result)) {
            ResourceStatus.VALID -> onLoggedIn(response?.data!!, credentials)
            ResourceStatus.NO_NETWORK -> Resource.NoNetwork(placeholder = Placeholder.Offline())
            ResourceStatus.SERVER_ERROR -> when {
                response?.status == 28 && credentials.isSocialMediaAccount() -> onLoggedIn(response?.data!!, credentials)
                response?.status == 15 -> {
                    codeNeededObservable.onNext(
                        MobileVerification(
                            credentials.loginType, credentials.countryCode.orEmpty(),
                            credentials.mobileNumber.orEmpty(), credentials.socialId
                        )
                    )
                    Resource.LocalValidationError()
                }
                else -> Resource.ServerFailure(
                    placeholder = response?.serverMessage?.let { Placeholder.ServerError(TextResource(it)) }
                        ?: Placeholder.ServerError(),
                    code = response?.status
                )
            }
            else -> Resource.Error(placeholder = Placeholder.ServerError())
        }
    }

    /**
     * Keeps the token and the credentials, so later launches log in again by themselves, and
     * picks the next screen: the city first, then the interests, then home.
     */
    private fun onLoggedIn(login: LoginResponse, credentials: UserCredentials): Resource<LoginNeededData> {
        loginRepository.createTag(login.token.orEmpty())
        loginRepository.saveCredentials(credentials)
        login.cityId?.let { loginRepository.addTag(it.toString()) }
        val next = when {
            login.hasCity == false -> NavigationTarget.SET_CITY
            login.hasInterests == false -> NavigationTarget.SET_INTERESTS
            else -> NavigationTarget.HOME
        }
        return Resource.Success(LoginNeededData(credentials, login, next))
    }

    private fun startRequest() {
        markSessionValid()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun finishRequest() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
    }

    override fun onCleared() {
        loginRepository.cancelAll()
        super.onCleared()
    }

    companion object {
        private const val LOGIN_TAG = "LOGIN"
        private const val GOOGLE_TOKEN_TAG = "GOOGLE_TOKEN"
        private const val UNKNOWN_ACCOUNT = 2

        // Google's OAuth token endpoint, unless the system property "enjoy.google.tokenUrl" names another.
        // The code base holds no client secret or real client id.
        private val GOOGLE_TOKEN_URL: String get() = System.getProperty("enjoy.google.tokenUrl", "https://oauth2.googleapis.com/token")
        private const val GOOGLE_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID"
        private const val GOOGLE_CLIENT_SECRET = ""
    }
}

/*
 * Validates a social-media sign-up form and submits it, reporting the outcome through Rx streams.
 * The screen pushes form state (country code, birth date, gender) through setters, and getRequest
 * pre-fills the form once from the incoming request. submitRegistration runs every validator,
 * rebuilds the request from form values plus the token, social id, image and provider carried from
 * the incoming request, and calls the use case. Server replies are classified in handleResult and
 * pushed on registrationResults, and a status of 15 also emits mobile verification arguments.
 * Extension properties at the end expose the getters and base-class subjects as properties.
 */
package sa.lornelio.ui.registration.social_media

import android.content.Context
import app.base.BaseViewModel
import app.util.DateUtils
import app.util.ValidationUtils
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.profileedit.ProfileEditField
import sa.lornelio.data.models.registration.SocialMediaRegistration
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.talviro.ids.R

class SocialMediaRegistrationViewModel(
    private val context: Context,
    private val repository: SocialMediaRegistrationUseCase,
    private var request: SocialMediaRegistrationRequest?
) : BaseViewModel() {

    /**
     * Set once in init from whether the incoming request had a non-empty email; when false,
     * offersSubscribed is sent as null.
     */
    private val hasEmail: Boolean
    /**
     * Becomes non-null on the first successful getRequest, so later calls emit Idle instead of the
     * request again.
     */
    private var requestStatus: Resource<SocialMediaRegistrationRequest>? = null
    /**
     * A null message in the pair means the field passed, so the screen can clear an earlier error
     * for that field.
     */
    var validationErrors = PublishSubject.create<Pair<String?, ProfileEditField>>()
    private var selectedCountryCode: CountryCode? = null
    private var dateOfBirth: Date? = null
    private var gender: Lookup? = null

    // state publisher
    private var registrationResults =  PublishSubject.create<Resource<SocialMediaRegistration>>()
    /**
     * Emits only from navigateToMobileVerification, when the server status is 15.
     */
    private var mobileVerificationArguments: PublishSubject<MobileVerificationArguments> =
        PublishSubject.create<MobileVerificationArguments>()


    init {

        // The created subjects are not kept.
        BehaviorSubject.create<Resource<Any?>>()
        if (!request?.profileImagePath.isNullOrEmpty()) {
            BehaviorSubject.createDefault(Resource.Success(request?.profileImagePath!!) as Resource<Any?>)
        }

        hasEmail = !request?.email.isNullOrEmpty()
    }

    /**
     * Runs on subscription to the register call; onNotLoading and onFinish undo both steps.
     */
    private fun startLoading() {
        markSessionValid()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun onNotLoading() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
    }

    /**
     * resolveState classifies the reply. VALID becomes Success, or a generic Error when data is
     * null. NO_NETWORK becomes NoNetwork with the offline placeholder, and SERVER_ERROR becomes
     * ServerFailure, possibly also emitting verification arguments. Any other status falls through
     * to a generic Error. Each outcome is both pushed on registrationResults and returned.
     */
    private fun handleResult(resource: Resource<ApiResponse>): Resource<SocialMediaRegistration> {
        val resourceStatus = resolveState(resource)
        when (resourceStatus) {
            ResourceStatus.VALID -> {
                val state = mapRegistrationResult(resource)
                registrationResults.onNext(state)
                return state
            }
            ResourceStatus.NO_NETWORK -> {
                val state = networkErrorStatus()
                registrationResults.onNext(state)
                return state
            }

            ResourceStatus.SERVER_ERROR -> {
                val status = toVerificationStatus(resource.data)
                registrationResults.onNext(status)
                return status
            }
            else -> {}
        }
        val state = genericErrorStatus()
        registrationResults.onNext(state)
        return state
    }

    /**
     * Handles errors thrown by the register call. It logs the trace, hides progress, marks the
     * session expired and pushes one generic Error while returning another instance.
     */
    private fun handleError(e: Throwable?): Resource<SocialMediaRegistration> {
        e?.printStackTrace()
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
        registrationResults.onNext(genericErrorStatus())
        return genericErrorStatus()
    }

    /**
     * The first call with a non-null request copies its gender into the form state and emits
     * Success. Later calls emit Idle, so the form is filled once. A null request emits Error.
     */
    fun getRequest(): Single<Resource<SocialMediaRegistrationRequest>> {
        return request?.let {
            if (requestStatus == null) {
                setGenderIfPresent(it.gender)
                requestStatus = Resource.Success(request)
                Single.just(requestStatus!!)
            } else
                Single.just(Resource.Idle())
        } ?: Single.just(Resource.Error())
    }

    private fun setGenderIfPresent(g: Lookup?) {
        g?.let { gender = g }
    }

    /**
     * A missing date gives the mandatory-field error. A date for which DateUtils.yearsBetween
     * reports fewer than 8 years gives the age error. Otherwise the field error is cleared.
     */
    private fun isDateOfBirthValid(): Boolean {
        val dob = dateOfBirth
        if (dob == null) {
            validationErrors.onNext(Pair(context.getString(R.string.mandatoryField), ProfileEditField.DATE_OF_BIRTH))
            return false
        }

        val currentDate = Calendar.getInstance().time
        return if (DateUtils.yearsBetween(dob, currentDate) < 8) {
            validationErrors.onNext(
                Pair(
                    context.getString(R.string.ageMinimumIsEightRequired),
                    ProfileEditField.DATE_OF_BIRTH))
            false
        } else {
            validationErrors.onNext(Pair(null, ProfileEditField.DATE_OF_BIRTH))
            true
        }
    }

    private fun validateFullName(fullName: String?): Boolean {
        return if (!ValidationUtils.isNotBlank(fullName)) {
            validationErrors.onNext(Pair(context.getString(R.string.mandatoryField), ProfileEditField.FULL_NAME))
            false
        } else {
            validationErrors.onNext(Pair(null, ProfileEditField.FULL_NAME))
            true
        }
    }

    /**
     * The mobile number is optional: a blank value passes, and only a non-blank value failing
     * isValidPhone is rejected.
     */
    private fun validateMobileNumber(mobileNumber: String?, countryCode: String?): Boolean {
        if (ValidationUtils.isNotBlank(mobileNumber) && !ValidationUtils.isValidPhone(mobileNumber!!)
        ) {
            validationErrors.onNext(
                Pair(
                    context.getString(R.string.pleaseEnterValidNumber),
                    ProfileEditField.MOBILE_NUMBER))
            return false
        }

        validationErrors.onNext(Pair(null, ProfileEditField.MOBILE_NUMBER))
        return true
    }

    /**
     * The email is required. The format check runs only after the blank check has passed.
     */
    private fun validateEmail(email: String?): Boolean {
        if (!ValidationUtils.isNotBlank(email)) {
            validationErrors.onNext(Pair(context.getString(R.string.mandatoryField), ProfileEditField.EMAIL))
            return false
        }

        if (!email.isNullOrEmpty() && !ValidationUtils.isValidEmail(email)) {
            validationErrors.onNext(Pair(context.getString(R.string.emailValidation), ProfileEditField.EMAIL))
            return false
        }

        validationErrors.onNext(Pair(null, ProfileEditField.EMAIL))
        return true
    }

    private fun validateTermsAccepted(termsAccepted: Boolean): Boolean {
        return if (!termsAccepted) {
            validationErrors.onNext(
                Pair(
                    context.getString(R.string.pleaseAcceptTermsCondition),
                    ProfileEditField.TERMS_CONDITION))
            false
        } else {
            validationErrors.onNext(Pair(null, ProfileEditField.TERMS_CONDITION))
            true
        }
    }

    /**
     * Only the language part of the tag is used, e.g. "en-US" splits to "en" and fills the path
     * segment.
     */
    fun getTermsOfUseUrl(): Single<String> {
        val locale = repository.getLanguageTag()
        val language = locale.split('-')
        val url = String.format("https://portal.example/%s/terms-of-use?isMobMode=1", language[0])
        return Single.just(url)
    }

    /**
     * Maps the two radio ids to lookup ids 0 and 1; any other id leaves the current gender
     * unchanged.
     */
    fun selectGender(id: Int) {
        if (id == R.id.rdBtnMale) {
            gender = Lookup(null, 0, null)
        } else if (id == R.id.rdBtnFemale) {
            gender = Lookup(null, 1, null)
        }
    }

    fun setSelectedCountryCode(selectedCountryCode: CountryCode?) {
        this.selectedCountryCode = selectedCountryCode
    }

    fun setDateOfBirth(dateOfBirth: Date?) {
        this.dateOfBirth = dateOfBirth
    }

    fun setGender(gender: Lookup?) {
        this.gender = gender
    }

    fun getMobileVerificationArguments(): Observable<MobileVerificationArguments> = mobileVerificationArguments

    fun getSelectedCountryCode(): Single<Resource<CountryCode>> {
        return selectedCountryCode?.let {
            Single.just(Resource.Success(it))
        } ?: Single.just(Resource.Error())
    }

    /**
     * Wraps the stored date in a fresh Calendar; emits Error when no date has been set.
     */
    fun getDateOfBirth(): Single<Resource<Calendar>> {
        return if (dateOfBirth == null) {
            Single.just(Resource.Error())
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = dateOfBirth!!
            Single.just(Resource.Success(calendar))
        }
    }

    /**
     * On passing validation, replaces the held request and returns registrationResults merged with
     * the register Completable. The Completable emits no items, so results arrive only through the
     * subject. On failure it returns a single LocalValidationError.
     */
    fun submitRegistration(
        email: String?,
        fullName: String?,
        mobileNumber: String?,
        termsAccepted: Boolean,
        offersSubscribed: Boolean?): Observable<Resource<SocialMediaRegistration>> {
        // The phone code is sent only with a number, e.g. an empty mobileNumber sends a null
        // country code even if one is selected.
        val countryCode =  if(mobileNumber.isNullOrEmpty()) null else selectedCountryCode?.phoneCode
        if (validateAll(
                email,
                fullName,
                mobileNumber,
                termsAccepted)) {
            // The !! on fullName and dateOfBirth rely on validateAll having rejected missing
            // values. Token and provider must already be present in the incoming request. The
            // boolean is true only when both phone code and mobile number are non-blank.
            request = SocialMediaRegistrationRequest(
                countryCode,
                mobileNumber,
                fullName!!,
                request?.socialMediaAccessToken!!,
                email,
                DateUtils.formatDate(dateOfBirth!!, "yyyy/MM/dd", Locale.ENGLISH),
                gender,
                null,
                request?.profileImagePath,
                request?.socialId,
                ValidationUtils.isNotBlank(selectedCountryCode?.phoneCode) && ValidationUtils.isNotBlank(
                    mobileNumber),
                request?.provider!!,
                if (hasEmail) offersSubscribed else null)
            // registerUser runs here, cancelling pending repository calls at once, but the request
            // itself starts only when the merged stream is subscribed.
            return this.registrationResults.mergeWith(registerUser())
        } else
            return Observable.just(Resource.LocalValidationError())

    }


    private fun validateAll(
        email: String?,
        fullName: String?,
        mobileNumber: String?,
        termsAccepted: Boolean
    ): Boolean {
        // Boolean.and evaluates every argument, so all validators run and each field emits its
        // error or clearance, even after an earlier failure.
        return validateEmail(email)
            .and(validateFullName(fullName))
            .and(validateMobileNumber(mobileNumber, selectedCountryCode?.phoneCode))
            .and(isDateOfBirthValid())
            .and(validateTermsAccepted(termsAccepted))
    }

    /**
     * Both map outcomes and onErrorReturn yield a Resource that is discarded by ignoreElement; the
     * screen sees results only via registrationResults.
     */
    private fun registerUser(): Completable {
        repository.cancelAll()
        return repository.register(REGISTRATION_TAG, request!!)
            .doOnSubscribe { startLoading() }
            .map { handleResult(it) }
            .doOnSuccess { onNotLoading() }
            .doOnError { onFinish() }
            .onErrorReturn { handleError(it) }
            .ignoreElement()
    }

    private fun onFinish() {
        markSessionExpired()
        showProgress(false, ProgressType.MAIN_PROGRESS)
    }

    private fun mapRegistrationResult(resource: Resource<ApiResponse>): Resource<SocialMediaRegistration> {
       return resource.data?.let {
           toRegistrationResult(resource)
       } ?: genericErrorStatus()
    }

    /**
     * Apart from serverMessage, the success is built from the request just sent, not from the
     * response.
     */
    private fun toRegistrationResult(resource: Resource<ApiResponse>): Resource<SocialMediaRegistration> {

        val response =
            SocialMediaRegistration(
                loginType = LoginType.fromLoginType(request?.provider!!)!!,
                socialId = request?.socialId!!,
                countryCode = request?.countryCode,
                mobileNumber = request?.mobileNumber,
                serverMessage = resource.data?.serverMessage)

        return Resource.Success(response)
    }

    private fun networkErrorStatus() =
        Resource.NoNetwork<SocialMediaRegistration>(placeholder = Placeholder.Offline())

    private fun genericErrorStatus() =
        Resource.Error<SocialMediaRegistration>(placeholder = Placeholder.ServerError())

    /**
     * A non-null reply is first checked for navigation, then becomes ServerFailure carrying the
     * server message when it has one.
     */
    private fun toVerificationStatus(resource: ApiResponse?): Resource<SocialMediaRegistration> {
        resource?.let {
            navigateToMobileVerification(resource)
            return if (resource.serverMessage.isNullOrEmpty())
                Resource.ServerFailure(placeholder = Placeholder.ServerError())
            else
                Resource.ServerFailure(placeholder = Placeholder.ServerError(TextResource(resource.serverMessage)))
        }
        return genericErrorStatus()
    }

    private fun navigateToMobileVerification(response: ApiResponse) {
        when(response.status) {
            15 -> {
                mobileVerificationArguments.onNext(MobileVerificationArguments(
                    starterScreen = AccountFlow.REGISTER,
                    countryCode = selectedCountryCode?.phoneCode!!,
                    mobileNumber = request?.mobileNumber!!,
                    socialId = request?.socialId,
                    navGraphId = R.id.social_media_register_nav_graph,
                    loginType = LoginType.fromLoginType(request?.provider!!)!!))
            }
        }
    }

    companion object {
        private const val REGISTRATION_TAG = "REGISTRATION_TAG"
    }
}

/**
 * Each access calls the getter again, e.g. reading request twice emits Success then Idle. Inside
 * the class, same-named private members take precedence over these extensions.
 */
val SocialMediaRegistrationViewModel.termsUrl get() = getTermsOfUseUrl()

@Suppress("UNCHECKED_CAST")
val SocialMediaRegistrationViewModel.dateOfBirth
    get() = getDateOfBirth() as Single<Resource<Calendar?>>

val SocialMediaRegistrationViewModel.request get() = getRequest()

@Suppress("UNCHECKED_CAST")
val SocialMediaRegistrationViewModel.selectedCountryCode
    get() = getSelectedCountryCode() as Single<Resource<CountryCode?>>

/**
 * Exposes base-class subjects fed by showProgress and the markSession calls.
 */
val SocialMediaRegistrationViewModel.loadingObservable get() = stateSubject

val SocialMediaRegistrationViewModel.shouldEnableViewsObservable get() = sessionSubject

/*
 * Validates a registration form field by field and sends the registration request. Each setter
 * stores or checks one value and posts a message-and-field pair to fieldErrorSubject; a null
 * message clears that field's error. registerUser reruns every check, builds a
 * PhoneNumberRegistrationRequest from the form plus the stored country code, birth date and
 * gender, and returns an Observable. The request's outcome is mapped to a Resource and pushed into
 * registerUserSubject, which that Observable relays, while progress and session flags are toggled
 * around the call. The getters wrap stored values in Single for the view.
 */
package sa.lornelio.ui.registration.register

import android.content.Context
import app.base.BaseViewModel
import app.util.DateUtils
import app.util.ValidationUtils
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.profileedit.ProfileEditField
import sa.lornelio.data.models.registration.PhoneNumberRegistrationRequest
import sa.talviro.ids.R

class RegisterViewModel(
    private val mContext: Context, private val registerRepository: RegistrationRepository
) : BaseViewModel() {
    /**
     * Set only when registerUser passes validation; getRegistrationRequest reads it, so calling
     * that first throws for an uninitialized lateinit property.
     */
    lateinit var phoneNumberRegistrationRequest: PhoneNumberRegistrationRequest

    /**
     * Carries each mapped registration result. registerUser returns it merged with the request, so
     * results arrive through this subject and not from the Completable, which emits no value.
     */
    private val registerUserSubject: PublishSubject<Resource<ApiResponse>> = PublishSubject.create()
    private var selectedCountryCode: CountryCode? = null
    private var birthDate: Date? = null
    private var gender: Lookup? = null
    /**
     * Shared error channel. Every validator posts one pair for its own field: a non-null string
     * shows that message, and null clears it.
     */
    private val fieldErrorSubject: PublishSubject<Pair<String?, ProfileEditField>> =
        PublishSubject.create()
    private var password: String? = null

    private fun validateEmail(text: String?): Boolean {
        // Blank input gets the mandatory message. Otherwise, text failing isValidEmail gets the
        // email message and returns false from the function directly, and valid text clears the
        // error.
        return when {
            ValidationUtils.isNotBlank(text) -> {
                text?.let {
                    if (it.isNotEmpty() && !ValidationUtils.isValidEmail(it)) {
                        fieldErrorSubject.onNext(mContext.getString(R.string.emailValidation) to ProfileEditField.EMAIL)
                        return false
                    }
                }
                fieldErrorSubject.onNext(null to ProfileEditField.EMAIL)
                true
            }
            else -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.EMAIL)
                false
            }
        }
    }

    fun getFieldErrors(): PublishSubject<Pair<String?, ProfileEditField>> = fieldErrorSubject

    fun setBirthDate(birthDate: Date?) {
        this.birthDate = birthDate
    }

    fun setGender(gender: Lookup?) {
        this.gender = gender
    }

    /**
     * This only validates. The acceptance flag is not stored, so registerUser must be given it
     * again.
     */
    fun setTermsAccepted(isT: Boolean) {
        validateTerms(isT)
    }

    private fun validateTerms(isTermsAccepted: Boolean): Boolean {
        return when {
            isTermsAccepted.not() -> {
                fieldErrorSubject.onNext(
                    mContext.getString(R.string.pleaseAcceptTermsCondition) to ProfileEditField.TERMS_CONDITION
                )
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.TERMS_CONDITION)
                true
            }
        }
    }

    fun setEmail(email: String) {
        validateEmail(email)
    }

    fun setSelectedCountryCode(countryCode: CountryCode?) {
        this.selectedCountryCode = countryCode
    }

    private fun validateFullName(text: String?): Boolean {
        return when {
            ValidationUtils.isNotBlank(text).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.FULL_NAME)
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.FULL_NAME)
                true
            }
        }
    }

    fun setFullName(name: String) {
        validateFullName(name)
    }

    private fun validatePassword(text: String?): Boolean {
        return when {
            ValidationUtils.isNotBlank(text).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.PASSWORD)
                false
            }
            // The non-null assertion relies on isNotBlank having rejected null in the branch
            // above.
            ValidationUtils.isValidPassword(text!!).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.passwordValidationText) to ProfileEditField.PASSWORD)
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.PASSWORD)
                true
            }
        }
    }

    fun setPassword(password: String) {
        this.password = password
        validatePassword(password)
    }

    /**
     * Checks the confirmation on its own with the same rules as the password; comparing it with
     * the password is left to validateConfirmPasswordMatch.
     */
    private fun validateConfirmPasswordField(text: String?): Boolean {
        return when {
            ValidationUtils.isNotBlank(text).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.CONFIRM_PASSWORD)
                false
            }
            ValidationUtils.isValidPassword(text!!).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.passwordValidationText) to ProfileEditField.CONFIRM_PASSWORD)
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.CONFIRM_PASSWORD)
                true
            }
        }
    }


    private fun validateConfirmPasswordMatch(
        pwd: String?, cPwd: String?
    ): Boolean {
        return when {
            // Equality is checked before blankness. A blank confirmation beside a non-empty
            // password therefore reports the mismatch, e.g. "abc" and "" give
            // confirmPasswordError. The mandatory check runs only when both are equal, including
            // both null.
            !pwd.equals(cPwd) -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.confirmPasswordError) to ProfileEditField.CONFIRM_PASSWORD)
                false
            }
            ValidationUtils.isNotBlank(cPwd).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.CONFIRM_PASSWORD)
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.CONFIRM_PASSWORD)
                true
            }
        }
    }

    fun onGenderSelected(radioBtnId: Int) {
        // Male maps to lookup id 0 and female to 1; any other id leaves the current gender
        // unchanged.
        when (radioBtnId) {
            R.id.rdBtnMale -> gender = Lookup(null, 0, null)
            R.id.rdBtnFemale -> gender = Lookup(null, 1, null)
        }
    }


    fun setMobileNumber(mobileNumber: String) {
        validateMobileNumber(mobileNumber)
    }

    /**
     * Compares against the password last passed to setPassword, which is null until that is
     * called.
     */
    fun setConfirmPassword(confirmPassword: String) {
        validateConfirmPasswordMatch(password, confirmPassword)
    }

    /**
     * Checks the stored birthDate, not the argument, so setBirthDate must run first for a new date
     * to count.
     */
    fun onBirthDateChanged(date: Date) {
        validateBirthDate()
    }

    private fun validateMobileNumber(number: String?): Boolean {
        return when {
            ValidationUtils.isNotBlank(number!!).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.MOBILE_NUMBER)
                false
            }
            ValidationUtils.isValidPhone(number).not() -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.pleaseEnterValidNumber) to ProfileEditField.MOBILE_NUMBER)
                false
            }
            else -> {
                fieldErrorSubject.onNext(null to ProfileEditField.MOBILE_NUMBER)
                true
            }
        }
    }

    private fun validateBirthDate(): Boolean {
        return when {
            birthDate == null -> {
                fieldErrorSubject.onNext(mContext.getString(R.string.mandatoryField) to ProfileEditField.DATE_OF_BIRTH)
                false
            }
            else -> {
                val now = Calendar.getInstance().time

                val differenceInYears = DateUtils.yearsBetween(
                    birthDate!!,
                    now
                )

                // A yearsBetween result of 7 fails with the minimum-age message; 8 or more clears
                // the error.
                if (differenceInYears < 8) {
                    fieldErrorSubject.onNext(mContext.getString(R.string.ageMinimumIsEightRequired) to ProfileEditField.DATE_OF_BIRTH)
                    false
                } else {
                    fieldErrorSubject.onNext(null to ProfileEditField.DATE_OF_BIRTH)
                    true
                }
            }
        }
    }

    /**
     * A VALID status without data is still treated as a server error.
     */
    private fun mapSuccessResponse(response: Resource<ApiResponse>): Resource<ApiResponse> =
        when (response.data) {
            null -> serverErrorStatus()
            else -> toSuccessStatus(response)
        }

    private fun toSuccessStatus(response: Resource<ApiResponse>): Resource.Success<ApiResponse> =
        Resource.Success(response.data)

    private fun serverErrorStatus(): Resource<ApiResponse> = Resource.Error(
        placeholder = Placeholder.ServerError()
    )

    private fun noNetworkStatus(): Resource<ApiResponse> =
        Resource.NoNetwork(placeholder = Placeholder.Offline())

    // Every validator runs so that each invalid field shows its own error.
    private fun validateRegistrationForm(
        email: String?,
        fullName: String?,
        password: String?,
        mobileNo: String?,
        termsAccepted: Boolean,
        cPwd: String?
    ): Boolean {
        val isEmailValid = validateEmail(email)
        val isFullNameValid = validateFullName(fullName)
        val isPwdValid = validatePassword(password)
        val isCPwdValid = validateConfirmPasswordField(cPwd)
        // Both the field check and this match check post for CONFIRM_PASSWORD, and this one runs
        // second, so its pair is emitted later. For example, a weak confirmation equal to the
        // password first gets passwordValidationText and then null.
        val isPasswordMatch = validateConfirmPasswordMatch(
            pwd = password,
            cPwd = cPwd,
        )
        val isMobileNumberValid = validateMobileNumber(number = mobileNo)
        val isBirthDateValid = validateBirthDate()
        val isTermsAccepted = validateTerms(termsAccepted)
        // Every validator has already run above, so short-circuiting here skips no error messages.
        return isEmailValid && isFullNameValid && isPasswordMatch && isBirthDateValid && isPwdValid && isCPwdValid && isMobileNumberValid && isTermsAccepted
    }


    fun registerUser(
        email: String?,
        fullName: String?,
        password: String?,
        mobileNo: String?,
        termsAccepted: Boolean,
        cPwd: String?
    ): Observable<Resource<ApiResponse>> {
        return when {
            validateRegistrationForm(
                email,
                fullName,
                password,
                mobileNo,
                termsAccepted = termsAccepted,
                cPwd = cPwd
            ) -> {

                // The assertions rely on the validators above having accepted these values and on
                // birthDate being set. The country code is not validated, so it must already be
                // chosen through setSelectedCountryCode. The birth date is formatted as yyyy/MM/dd
                // with Locale.ENGLISH rather than the device locale, and gender is sent as its
                // lookup id or null.
                phoneNumberRegistrationRequest = PhoneNumberRegistrationRequest(
                    countryCode = selectedCountryCode?.phoneCode!!,
                    mobileNumber = mobileNo!!,
                    fullName = fullName!!,
                    password = password!!,
                    email = email,
                    birthDate = DateUtils.formatDate(
                        birthDate!!,
                        "yyyy/MM/dd",
                        Locale.ENGLISH
                    ),

                    gender = gender?.id,
                )

                // The subject is the first source, so it is subscribed before the request starts.
                // It can then relay the result that handleRegisterResponse or mapRegistrationError
                // pushes into it.
                registerUserSubject.mergeWith(
                    requestRegistration(phoneNumberRegistrationRequest)
                )
            }
            else -> Observable.just(Resource.LocalValidationError())
        }
    }

    private fun requestRegistration(request: PhoneNumberRegistrationRequest): Completable =
        registerRepository.run {
            // cancelAll is called on the repository before each new request is issued.
            cancelAll()
            // Progress shows on subscribe, and the mapped result is pushed to the subject inside
            // map before doOnSuccess hides it. On error, doOnError resets, then
            // mapRegistrationError pushes a server error and supplies a fallback value, so the
            // Completable completes normally instead of failing.
            requestSingle(
                tag = "REGISTRATION_TAG", phoneNumberRegistrationRequest = request
            ).doOnSubscribe { prepareAndShowProgress() }.map { handleRegisterResponse(it) }
                .doOnSuccess { hideProgressAndReset() }.doOnError {
                    resetAndHideProgress()
                }.onErrorReturn { exception -> mapRegistrationError(exception) }.ignoreElement()
        }

    private fun resetAndHideProgress() {
        markSessionExpired()
        showProgress(false, ProgressType.MAIN_PROGRESS)
    }

    /**
     * markSessionValid before the request and markSessionExpired after either outcome bracket the
     * call.
     */
    private fun prepareAndShowProgress() {
        markSessionValid()
        showProgress(true, ProgressType.MAIN_PROGRESS)
    }

    private fun hideProgressAndReset() {
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
    }


    private fun handleRegisterResponse(response: Resource<ApiResponse>): Resource<ApiResponse> {

        // VALID maps data to Success or to a server error, NO_NETWORK to the offline placeholder,
        // SERVER_ERROR to a ServerFailure, and any other status to a generic server error.
        val resourceStatus = resolveState(response)
        val mappedResult = when (resourceStatus) {
            ResourceStatus.VALID -> mapSuccessResponse(response)
            ResourceStatus.NO_NETWORK -> noNetworkStatus()
            ResourceStatus.SERVER_ERROR -> mapRegistrationResult(response.data)
            else -> serverErrorStatus()
        }

        // Pushed before returning so subscribers of registerUser see it; the returned value only
        // flows into the Single element that ignoreElement drops.
        registerUserSubject.onNext(mappedResult)

        return mappedResult
    }

    private fun mapRegistrationResult(response: ApiResponse?): Resource<ApiResponse> =
        when (response) {
            null -> serverErrorStatus()
            else -> when {
                // A null or empty serverMessage gives the default server-error placeholder;
                // otherwise the server's text is wrapped in a TextResource.
                response.serverMessage.isNullOrEmpty() -> Resource.ServerFailure(
                    placeholder = Placeholder.ServerError()
                )
                else -> Resource.ServerFailure(
                    placeholder = Placeholder.ServerError(TextResource(response.serverMessage))
                )
            }
        }

    /**
     * Repeats the progress and session reset that doOnError already ran. It then pushes a server
     * error to the subject and returns a new one for onErrorReturn.
     */
    private fun mapRegistrationError(exception: Throwable?): Resource<ApiResponse> {
        exception?.printStackTrace()
        showProgress(false, ProgressType.MAIN_PROGRESS)
        markSessionExpired()
        registerUserSubject.onNext(serverErrorStatus())
        return serverErrorStatus()
    }

    fun getRegistrationRequest(): Single<Pair<String, String>> {
        return Single.just(
            phoneNumberRegistrationRequest.countryCode to phoneNumberRegistrationRequest.mobileNumber
        )
    }

    fun getSelectedCountryCode(): Single<Resource<CountryCode>> {
        return when (selectedCountryCode) {
            // With no country chosen yet, this returns an empty Error instead of a Success holding
            // null.
            null -> Single.just(Resource.Error())
            else -> Single.just(Resource.Success(selectedCountryCode))
        }
    }

    fun getBirthDate(): Single<Resource<Calendar>> {
        return when (birthDate) {
            null -> Single.just(Resource.Error())
            else -> {
                // Copies the date's time into a new Calendar on each call, so callers can change
                // that Calendar without touching the stored Date.
                val cal = Calendar.getInstance()
                cal.time = birthDate
                Single.just(Resource.Success(cal))
            }
        }
    }

    /**
     * Only the language part of the repository's tag goes into the path, e.g. "en-US" becomes
     * "en".
     */
    fun getTermsUrl(): Single<String> = Single.just(
        String.format("https://terms-host.example/%s/terms-of-use?isMobMode=1",
            registerRepository.getLanguageTag().split('-').first())
    )
}

/**
 * Whether the error view shows, as the view model posts it.
 */
val RegisterViewModel.hideError get() = progressSubject

/**
 * Property-style aliases for the view model's getters.
 */
val RegisterViewModel.fieldErrors get() = getFieldErrors()

val RegisterViewModel.registrationRequest get() = getRegistrationRequest()

/**
 * This and birthDate share names with private fields. Inside the class the members win over these
 * extensions, so the extensions apply only to callers outside it.
 */
val RegisterViewModel.selectedCountryCode get() = getSelectedCountryCode()

val RegisterViewModel.birthDate get() = getBirthDate()

val RegisterViewModel.termsUrl get() = getTermsUrl()

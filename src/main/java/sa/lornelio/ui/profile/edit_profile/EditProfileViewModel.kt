/*
 * Holds the state of a profile edit screen: a working copy of the user's profile that the setters
 * change, an untouched original copy used for comparison, and an EditProfileRequest that gathers
 * only the fields the user set. Setters write to both the request and the working copy and push
 * per-field validation results through a PublishSubject. saveProfile validates first, then checks
 * the request against the original, then sends it through the repository and maps the returned
 * status into a UI status; a successful save clears the edit state. loadUserProfile has to run
 * before the getters return real data, and it only takes effect while no original copy is held.
 * The functions at the end expose these members under the names the screen calls.
 */
package sa.lornelio.ui.profile.edit_profile

import android.content.Context
import app.base.FileDataHolder
import app.util.DateUtils
import app.util.FileSizeUtils
import app.util.ValidationUtils
import com.ixnonix.countrycodes.CountryCode
import com.ixnonix.filepicker.models.FileData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ProfileBackground
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.editprofile.EditProfileRequest
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.lornelio.data.models.profileedit.ProfileField
import sa.talviro.ids.R
import java.util.Calendar

class EditProfileViewModel(mContext: Context, private val mEditProfileRepository: EditProfileRepository) :
    FileDataHolder(mContext) {
    /**
     * Working copy that the setters change and the validators read. It starts as the empty
     * response from init and is replaced by a copy in loadUserProfile.
     */
    private var editedProfile: GetUserProfileResponse

    /**
     * Baseline for isDirty and the source of the email and mobile values. Null means no profile is
     * loaded yet or a save has just succeeded, and that is what lets loadUserProfile accept the
     * next profile.
     */
    private var originalProfile: GetUserProfileResponse? = null

    /**
     * Gender captured at load time. setGender never updates it, so getGenderLookup keeps reporting
     * the loaded value.
     */
    private var genderBeforeEdit: Int? = null

    /**
     * Each pair is a string resource id and a field; a null id means that field is currently
     * valid. Being a PublishSubject, it replays nothing, so only subscribers present at emission
     * time see a result.
     */
    private val validationSubject: PublishSubject<Pair<Int?, ProfileField>> = PublishSubject.create()

    /**
     * A field here stays null until a setter touches it, and isDirty relies on null meaning "not
     * changed".
     */
    private val editRequest: EditProfileRequest

    companion object {
        /**
         * Compared with the whole years between the birth date and now, so an age of 7 fails and 8
         * passes.
         */
        private const val MINIMUM_AGE = 8
        /**
         * Shared tag that lets submitProfile cancel an in-flight save before starting another one.
         */
        private const val EDIT_TAG = "EDIT_PROFILE_TAG"
    }

    /**
     * Expects a "dd-MM-yyyy" string, because validateBirthDate and getBirthDateCalendar both parse
     * with that pattern.
     */
    fun updateBirthDate(dateOfBirth: String) {
        editRequest.birthday = dateOfBirth
        editedProfile.birthDate = dateOfBirth
        validateBirthDate(editedProfile.birthDate)
    }

    /**
     * Reads the original profile rather than the working copy, so a blank or missing stored email
     * gives Error.
     */
    fun getEmailStatus(): Single<Status<String?>> {
        return Single.just(
            if (originalProfile?.email.isNullOrBlank())
                Status.Error()
            else
                Status.Success(originalProfile?.email)
        )
    }

    /**
     * Returns Error only when both the request and the working copy have no city. Otherwise it
     * copies the working copy's city into the request, which also makes isDirty notice the city
     * whenever its id differs from the original.
     */
    fun getCityStatus(): Single<Status<Lookup>> {
        return if (editRequest.cityId == null && editedProfile.city == null)
            Single.just(Status.Error())
        else Single.just(
            Status.Success(data = run {
                editRequest.cityId = editedProfile.city
                editRequest.cityId!!
            })
        )
    }

    fun getValidationResults(): PublishSubject<Pair<Int?, ProfileField>> {
        return validationSubject
    }

    /**
     * Parses the working copy's date with the same pattern that updateBirthDate expects.
     */
    fun getBirthDateCalendar(): Single<Status<Calendar?>> {
        return if (editedProfile.birthDate == null)
            Single.just(Status.Error())
        else
            Single.just(Status.Success(data = DateUtils.parseCalendar(editedProfile.birthDate!!, "dd-MM-yyyy")))
    }

    /**
     * Emits the current working copy once; later edits are not pushed through this Observable.
     */
    fun getUserProfileObservable(): Observable<Status<GetUserProfileResponse>> {
        val userProfileResponse = editedProfile
        return if (userProfileResponse == null)
            Observable.just(Status.Idle())
        else
            Observable.just(Status.Success(userProfileResponse))
    }

    fun canEditEmail(): Single<Boolean> {
        return Single.just(editedProfile.isEmailEditable == true)
    }

    fun isServerLoginStatus(): Single<Boolean> {
        return Single.just(mEditProfileRepository.isServerLogin())
    }

    fun isSubscribedStatus(): Single<Boolean> {
        return Single.just(editedProfile.isSubscribed == true)
    }

    /**
     * Drops any pending image and sets the delete flag; that flag alone is enough to make isDirty
     * true.
     */
    fun clearProfileImage() {
        editRequest.profileImage = null
        setFileData(null)
        editRequest.isDeleteProfilePhoto = true
    }

    /**
     * Both values come from the original profile, and either one may be null.
     */
    fun getMobileAndCountryCode(): Single<Status<Pair<String?, String?>>> {
        return Single.just(Status.Success(data = Pair(originalProfile?.mobileNumber, originalProfile?.countryCode)))
    }

    fun getGenderLookup(): Single<Lookup> {
        return Single.just(Lookup(id = genderBeforeEdit))
    }

    /**
     * Validation runs first, so every field emits its result even when nothing changed. If nothing
     * differs from the original, UNCHANGED_DATA is emitted with a null message and no request is
     * sent.
     */
    fun saveProfile(): Single<Status<ApiResponse<Nothing>>> {
        return when {
            !validateInput() -> {
                Single.just(Status.ErrorLocalValidation())
            }
            isDirty() -> {
                submitProfile(editRequest)
            }
            else -> {
                validationSubject.onNext(Pair(null, ProfileField.UNCHANGED_DATA))
                Single.just(Status.ErrorLocalValidation())
            }
        }
    }

    /**
     * Maps the category from resolveState to a UI status. VALID with a body goes through
     * buildSaveResult and clears the edit state; any category not listed becomes the generic
     * server error.
     */
    private fun mapSaveResult(status: Status<ApiResponse<Nothing>>): Status<ApiResponse<Nothing>> {
        return when (resolveState(status)) {
            ResourceStatus.VALID -> mapValidSaveResult(status)
            ResourceStatus.NO_NETWORK -> noNetworkStatus()
            ResourceStatus.SERVER_ERROR -> toSaveErrorStatus(status.data)
            ResourceStatus.NOT_AUTHORIZED -> Status.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.IDLE -> Status.Idle()
            else -> genericErrorStatus()
        }
    }

    /**
     * Fallback for a failed subscription stream. It turns progress off, calls markSessionExpired
     * and returns an Error, so subscribers get a value instead of an error.
     */
    private fun subscribeToNewsLetterOnErrorReturn(e: Throwable?): Status<ApiResponse<Boolean>> {
        e?.printStackTrace()
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()

        return Status.Error(placeholder = Placeholder.ServerError())
    }

    private fun genericErrorBooleanStatus(): Status<ApiResponse<Boolean>> {
        return Status.Error(
            placeholder = Placeholder.ServerError()
        )
    }

    private fun noNetworkBooleanStatus(): Status<ApiResponse<Boolean>> {
        return Status.NoNetwork(
            placeholder = Placeholder.Offline()
        )
    }

    /**
     * A VALID status without a body is still treated as a generic error.
     */
    private fun mapValidSubscribeResult(
        status: Status<ApiResponse<Nothing>>,
        isSubscribed: Boolean
    ): Status<ApiResponse<Boolean>> {
        return when (status.data) {
            null -> genericErrorBooleanStatus()
            else -> buildSubscribeResult(status, isSubscribed)
        }
    }

    /**
     * The data is the negation of the flag that was sent. For example, subscribeToNewsletter(true)
     * succeeds with data false, and the server message is carried along.
     */
    private fun buildSubscribeResult(
        status: Status<ApiResponse<Nothing>>,
        isSubscribed: Boolean
    ): Status<ApiResponse<Boolean>> {
        return Status.Success(
            data = ApiResponse(
                !isSubscribed,
                serverMessage = status.data?.serverMessage
            )
        )
    }

    /**
     * Boolean-typed counterpart of mapSaveResult, with the same category mapping.
     */
    private fun mapSubscribeStatus(
        status: Status<ApiResponse<Nothing>>,
        isSubscribed: Boolean
    ): Status<ApiResponse<Boolean>> {
        return when (resolveState(status)) {
            ResourceStatus.NO_NETWORK -> noNetworkBooleanStatus()
            ResourceStatus.NOT_AUTHORIZED -> Status.Unauthorized(placeholder = Placeholder.NotAuthorized())
            ResourceStatus.IDLE -> Status.Idle()
            ResourceStatus.VALID -> mapValidSubscribeResult(status, isSubscribed)
            ResourceStatus.SERVER_ERROR -> toSubscribeErrorStatus(status.data)
            else -> genericErrorBooleanStatus()
        }
    }

    /**
     * Cancelling by tag first means two quick saves leave only the newer request running. On
     * failure, doOnError runs hideFullProgress before onErrorReturn runs handleOnErrorReturn, so
     * progress is turned off twice and the Single ends with a generic error value.
     */
    private fun submitProfile(request: EditProfileRequest): Single<Status<ApiResponse<Nothing>>> {
        mEditProfileRepository.cancelRequests(EDIT_TAG)
        return mEditProfileRepository.editProfile(EDIT_TAG, request)
            .doOnSubscribe { showFullProgress() }
            .map { mapSaveResult(it) }
            .doOnSuccess { resetFullProgress() }
            .doOnError { hideFullProgress() }
            .onErrorReturn { handleOnErrorReturn(it) }
    }

    /**
     * Same cancel, progress and mapping pattern as the save, under its own tag, with f passed on
     * to the result mapping.
     */
    fun subscribeToNewsletter(f: Boolean): Single<Status<ApiResponse<Boolean>>> {
        mEditProfileRepository.cancelRequests("IsSubscribeToNewsLetter")
        return mEditProfileRepository.subscribeToNewsLetter("IsSubscribeToNewsLetter", f)
            .doOnSubscribe { showFullProgress() }
            .map { mapSubscribeStatus(it, f) }
            .doOnSuccess { resetFullProgress() }
            .doOnError { hideFullProgress() }
            .onErrorReturn { subscribeToNewsLetterOnErrorReturn(it) }
    }

    /**
     * Uses the server's message as the placeholder text when there is one, and the default
     * server-error placeholder when it is null or empty.
     */
    private fun toSubscribeErrorStatus(response: ApiResponse<Nothing>?): Status<ApiResponse<Boolean>> {
        return when (response) {
            null -> genericErrorBooleanStatus()
            else -> {
                when {
                    response.serverMessage.isNullOrEmpty() -> Status.ServerFailure(placeholder = Placeholder.ServerError())
                    else -> Status.ServerFailure(
                        placeholder = Placeholder.ServerError(message = TextResource(response.serverMessage))
                    )
                }
            }
        }
    }

    private fun genericErrorStatus(): Status<ApiResponse<Nothing>> {
        return Status.Error(
            placeholder = Placeholder.ServerError()
        )
    }

    private fun noNetworkStatus(): Status<ApiResponse<Nothing>> {
        return Status.NoNetwork(
            placeholder = Placeholder.Offline()
        )
    }

    private fun mapValidSaveResult(status: Status<ApiResponse<Nothing>>): Status<ApiResponse<Nothing>> {
        return when (status.data) {
            null -> genericErrorStatus()
            else -> buildSaveResult(status)
        }
    }

    /**
     * Save-typed twin of toSubscribeErrorStatus, with the same message rule.
     */
    private fun toSaveErrorStatus(response: ApiResponse<Nothing>?): Status<ApiResponse<Nothing>> {
        return when (response) {
            null -> genericErrorStatus()
            else -> {
                when {
                    response.serverMessage.isNullOrEmpty() -> Status.ServerFailure(placeholder = Placeholder.ServerError())
                    else -> Status.ServerFailure(
                        placeholder = Placeholder.ServerError(message = TextResource(response.serverMessage))
                    )
                }
            }
        }
    }

    /**
     * Cancels every repository request so nothing is delivered after the view model is cleared.
     */
    override fun onCleared() {
        mEditProfileRepository.cancelAll()
        super.onCleared()
    }

    /**
     * Because clearEditState also nulls originalProfile, the next loadUserProfile call replaces
     * both copies with the freshly returned profile.
     */
    private fun buildSaveResult(status: Status<ApiResponse<Nothing>>): Status<ApiResponse<Nothing>> {
        // Store the saved city id before the edit state is reset
        if (editRequest.cityId != null && editRequest.cityId!!.id != null) {
            mEditProfileRepository.saveCityId(editRequest.cityId!!.id.toString())
        }
        clearEditState()
        return Status.Success(data = status.data)
    }

    /**
     * Compares against the int written by saveGenderToRepository, which is the last background id
     * that was chosen.
     */
    private fun isSavedGender(gender: Int): Boolean {
        return getSavedGender() == gender
    }

    private fun saveGenderToRepository(gender: Int) {
        mEditProfileRepository.savePreferenceInt(gender)
    }

    private fun getSavedGender() = mEditProfileRepository.getPreferenceInt()

    /**
     * Save counterpart of subscribeToNewsLetterOnErrorReturn, but it returns the generic error
     * status.
     */
    private fun handleOnErrorReturn(e: Throwable?): Status<ApiResponse<Nothing>> {
        e?.printStackTrace()
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
        return genericErrorStatus()
    }

    /**
     * Resets every request field and the original copy but leaves editedProfile as it is. The
     * delete flag goes back to false so the next save is not dirty by default.
     */
    private fun clearEditState() {
        originalProfile = null
        editRequest.profileImage = null
        setFileData(null)
        editRequest.isDeleteProfilePhoto = false
        editRequest.birthday = null
        editRequest.cityId = null
        editRequest.fullName = null
        editRequest.gender = null
    }

    /**
     * Turns progress off after markSessionExpired; it differs from resetFullProgress only in the
     * order of those two calls.
     */
    private fun hideFullProgress() {
        markSessionExpired()
        showProgress(false, ProgressType.FULL_PROGRESS)
    }

    /**
     * Calls markSessionValid before showing full-screen progress when the request is subscribed.
     */
    private fun showFullProgress() {
        markSessionValid()
        showProgress(true, ProgressType.FULL_PROGRESS)
    }

    /**
     * Used on success: hides progress and then calls markSessionExpired.
     */
    private fun resetFullProgress() {
        showProgress(false, ProgressType.FULL_PROGRESS)
        markSessionExpired()
    }

    /**
     * A field counts only when it was set and differs from the original; setting the name to its
     * original value, or picking city id 3 when the original id is 3, stays clean. Any pending
     * image or the delete flag counts on its own.
     */
    private fun isDirty(): Boolean {
        return (editRequest.fullName != null && editRequest.fullName != originalProfile?.fullName)
                ||
                (editRequest.birthday != null && editRequest.birthday != originalProfile?.birthDate)
                ||
                (editRequest.cityId?.id != null && editRequest.cityId?.id != originalProfile?.city?.id)
                ||
                (editRequest.gender?.id != null && editRequest.gender?.id != originalProfile?.gender)
                ||
                editRequest.profileImage != null
                ||
                editRequest.isDeleteProfilePhoto
    }

    /**
     * The non-short-circuit and makes both validators run and emit, so a blank name and a missing
     * date are both reported at once.
     */
    private fun validateInput(): Boolean {
        return validateFullName(editedProfile.fullName) and validateBirthDate(editedProfile.birthDate)
    }

    /**
     * The limit is strict: 5 MB after FileSizeUtils conversion passes, 6 MB fails. A failure emits
     * the size message and drops any pending image from the request.
     */
    fun validateProfileImage(fileData: FileData): Single<Boolean> {
        return when {
            FileSizeUtils.toMegabytes(fileData.fileSize) > 5 -> {
                validationSubject.onNext(Pair(R.string.profileImageSize, ProfileField.PROFILE_PIC))
                editRequest.profileImage = null
                return Single.just(false)
            }
            else -> {
                Single.just(true)
            }
        }
    }

    /**
     * Looks the code up in CountryCode's English list and returns that country's flag drawable id.
     */
    fun getCountryFlagId(countryCode: String?) = Single.just(
        CountryCode.getCountryForCodeFromEnglishList(countryCode).flagID
    )

    /**
     * Each outcome emits for DATE_OF_BIRTH. A null date gives the mandatory message, an age under
     * MINIMUM_AGE gives the age message, and otherwise a null message clears any earlier error.
     */
    private fun validateBirthDate(birthDate: String?): Boolean {
        return when {
            birthDate == null -> {
                validationSubject.onNext(Pair(R.string.mandatoryField, ProfileField.DATE_OF_BIRTH))
                false
            }
            DateUtils.yearsBetween(
                DateUtils.parseDate("dd-MM-yyyy", birthDate)!!,
                Calendar.getInstance().time
            ) < MINIMUM_AGE -> {
                validationSubject.onNext(Pair(R.string.ageMinimumIsEightRequired, ProfileField.DATE_OF_BIRTH))
                false
            }
            else -> {
                validationSubject.onNext(Pair(null, ProfileField.DATE_OF_BIRTH))
                true
            }
        }
    }

    /**
     * A blank or null name emits the mandatory message; any other name emits null to clear the
     * error.
     */
    private fun validateFullName(fullName: String?): Boolean {
        return when {
            !ValidationUtils.isNotBlank(fullName) -> {
                validationSubject.onNext(Pair(R.string.mandatoryField, ProfileField.FULL_NAME))
                false
            }
            else -> {
                validationSubject.onNext(Pair(null, ProfileField.FULL_NAME))
                true
            }
        }
    }

    /**
     * The list is built from the stored value before the new id is saved, but the loop overwrites
     * every isSelected flag. As a result, only the background whose id matches item.id is selected
     * in the returned list.
     */
    fun selectBackground(item: ProfileBackground): List<ProfileBackground> {
        val backgrounds = createProfileBackgroundList()

        backgrounds.forEach {
            it.isSelected = (item.id == it.id)
        }
        saveGenderToRepository(item.id)

        return backgrounds
    }

    /**
     * A null city clears the city in both the request and the working copy.
     */
    fun setCity(city: Lookup?) {
        editRequest.cityId = city
        editedProfile.city = city
    }

    /**
     * Builds four backgrounds with ids 0 to 3, each with a theme, a gradient and a circles
     * drawable. The entry whose id equals the stored int is marked selected.
     */
    private fun createProfileBackgroundList(): MutableList<ProfileBackground> {
        val backgrounds = mutableListOf<ProfileBackground>()

        backgrounds.add(
            ProfileBackground(
                0,
                R.drawable.theme_green,
                R.drawable.bg_gradient_profile_green,
                R.drawable.ic_profile_circles_green,
                isSavedGender(0)
            )
        )

        backgrounds.add(
            ProfileBackground(
                1,
                R.drawable.theme_blue,
                R.drawable.bg_gradient_profile_blue,
                R.drawable.ic_profile_circles_blue,
                isSavedGender(1)
            )
        )

        backgrounds.add(
            ProfileBackground(
                2,
                R.drawable.theme_purple_and_red,
                R.drawable.bg_gradient_profile_purple_and_red,
                R.drawable.ic_profile_circles_purple_and_red,
                isSavedGender(2)
            )
        )

        backgrounds.add(
            ProfileBackground(
                3,
                R.drawable.theme_orange,
                R.drawable.bg_gradient_profile_orange,
                R.drawable.ic_profile_circles_orange,
                isSavedGender(3)
            )
        )
        return backgrounds
    }

    fun getProfileBackgrounds(): Single<List<ProfileBackground>> {
        return Single.just(createProfileBackgroundList())
    }

    /**
     * Ignored while an original is held, so delivering the profile again does not overwrite edits
     * in progress. The working and original copies come from separate copy() calls, with the
     * gender noted at load time.
     */
    fun loadUserProfile(userProfileResponse: GetUserProfileResponse) {
        if (originalProfile == null) {
            clearEditState()

            editedProfile = userProfileResponse.copy()
            originalProfile = userProfileResponse.copy()
            genderBeforeEdit = userProfileResponse.gender
        }
    }

    /**
     * Male maps to id 0 and female to id 1. Any other id leaves the request's gender as it was,
     * but a previously set gender is still written to the working copy.
     */
    fun setGender(checkedId: Int) {
        if (checkedId == R.id.rdBtnMale) {
            editRequest.gender =
                Lookup(title = context.getString(R.string.male), id = 0)
        } else if (checkedId == R.id.rdBtnFemale) {
            editRequest.gender =
                Lookup(title = context.getString(R.string.female), id = 1)
        }
        editRequest.gender?.let { editedProfile.gender = it.id }
    }

    /**
     * Stores the file in the holder and builds the request's photo part from it under the name
     * "File". This does not call validateProfileImage.
     */
    fun setProfileImage(fileData: FileData) {
        setFileData(fileData)
        editRequest.profileImage = buildPhotoPart("File")
    }

    /**
     * Validates the new name right away, so the error for the name field updates as the user
     * types.
     */
    fun setFullName(name: String) {
        editRequest.fullName = name
        editedProfile.fullName = name
        validateFullName(editRequest.fullName)
    }

    /**
     * Both fields are first assigned here, so the view model starts with an empty request and an
     * empty working profile.
     */
    init {
        editRequest = EditProfileRequest()
        this.editedProfile = GetUserProfileResponse()
    }

    // The names the edit screen uses for the members above
    fun getBackgroundsItems() = getProfileBackgrounds()
    fun getProfileData() = getUserProfileObservable()
    fun getSelectedCity() = getCityStatus()
    fun loading() = stateSubject
    /**
     * The unchecked casts only change the static type; the same Single is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun getBirthDate() = getBirthDateCalendar() as Single<Status<Calendar>>
    fun shouldEnableViews() = sessionSubject
    fun isPasswordSectionVisible() = isServerLoginStatus()
    /**
     * This overload takes no arguments, so it does not clash with the private
     * submitProfile(request).
     */
    @Suppress("UNCHECKED_CAST")
    fun submitProfile() = saveProfile() as Single<Status<ApiResponse<*>>>
    fun errors() = getValidationResults()
    @Suppress("UNCHECKED_CAST")
    fun getEmailForChange() = getEmailStatus() as Single<Status<String>>
    fun getDefaultAvatar() = getGenderLookup()
    @Suppress("UNCHECKED_CAST")
    fun getMobileNumber() = getMobileAndCountryCode() as Single<Status<Pair<String, String>>>
    fun isEmailEditable() = canEditEmail()
    fun isSubscribed() = isSubscribedStatus()
    fun updateSubscription(subscribe: Boolean) = subscribeToNewsletter(subscribe)
    fun deleteProfilePicture() = clearProfileImage()
    fun setUserProfile(userProfileResponse: GetUserProfileResponse) = loadUserProfile(userProfileResponse)
    fun setBirthDate(dateOfBirth: String) = updateBirthDate(dateOfBirth)
    fun getSelectedFile() = getFileData()
    fun setSelectedFile(fileData: FileData) = setProfileImage(fileData)
    fun isValidFile(fileData: FileData) = validateProfileImage(fileData)
    fun getCountryFlag(countryCode: String?) = getCountryFlagId(countryCode)
}

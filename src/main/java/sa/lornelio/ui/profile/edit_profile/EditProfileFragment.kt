/*
 * Drives a profile-editing screen: it binds a user profile passed in navigation arguments to form
 * views, forwards each edit to EditProfileViewModel, and renders what that view model emits.
 * Nearly every stream is subscribed on the io scheduler, observed on the main thread and
 * registered with addDisposable, and errors go to the shared onError handler. readArguments must
 * set up the three lateinit view models before initViews subscribes to them. A city picked on
 * another screen returns through SelectCityViewModel, which is scoped to profile_nav_graph. A
 * successful save or subscription change calls setLoading on a LoadingViewModel held by that
 * graph's back-stack entry. Photos flow from a storage permission request, through the file picker
 * and onActivityResult, to validation in the view model and then to the preview.
 */
package sa.lornelio.ui.profile.edit_profile

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.ixnonix.filepicker.models.FileData
import com.ixnonix.datetimepicker.view.listeners.DateSelectedListener
import com.ixnonix.filepicker.base.FilePicker
import com.ixnonix.filepicker.base.PickerAction
import com.ixnonix.filepicker.callback.ResultCallback
import com.ixnonix.filepicker.models.ErrorType
import com.ixnonix.filepicker.models.MimeType
import com.ixnonix.filepicker.models.PickError
import com.ixnonix.filepicker.models.PickType
import com.ixnonix.filepicker.models.SelectionMode
import com.ixnonix.filepicker.models.getThumbnail
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.PermissionFragment
import app.base.ToolbarHost
import app.ui.loading.LoadingViewModel
import app.ui.loading.LoadingViewModelFactory
import app.util.DateUtils
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import sa.lornelio.data.models.ProfileBackground
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.profile.GetUserProfileResponse
import sa.lornelio.data.models.profileedit.ProfileField
import sa.lornelio.ui.city.selectCity.SelectCityViewModel
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory
import sa.lornelio.ui.profile.change_mobile_number.ChangeMobileNumberFragment
import sa.lornelio.ui.profile.edit_profile.background.ProfileBackgroundAdapter
import sa.talviro.ids.R
import java.util.Calendar

/**
 * Acts as its own listener for permission results, toolbar setup, error views and background
 * selection; accept receives the tapped background together with its adapter position.
 */
class EditProfileFragment: PermissionFragment(), ToolbarHost, ErrorViewListener, IndexedConsumer<ProfileBackground> {

    /**
     * Null until setupFilePicker runs in restoreState; the safe calls in onActivityResult and
     * onPermissionGranted skip the picker while it is unset.
     */
    private var filePicker: PickerAction? = null
    /**
     * Scoped to the profile_nav_graph back-stack entry rather than to this fragment, so calling
     * setLoading on it reaches any screen that gets LoadingViewModel from the same entry.
     */
    private lateinit var refreshViewModel: LoadingViewModel
    private lateinit var editProfileViewModel: EditProfileViewModel
    /**
     * Shared through the nav graph scope; its selected-city subject is how a city chosen on the
     * picker screen comes back here.
     */
    private lateinit var selectCityViewModel: SelectCityViewModel
    private lateinit var backgroundsAdapter: ProfileBackgroundAdapter

    companion object{
        /**
         * Passed to checkPermissions and compared in the three permission callbacks, so results
         * for any other request are ignored.
         */
        private const val UPLOAD_IMAGE_PERMISSION_TAG = "UPLOAD_IMAGE_PERMISSION_TAG"
        /**
         * Request code given to the file picker; onActivityResult hands it back to the picker
         * along with the result.
         */
        private const val UPLOAD_IMAGE_REQUEST_CODE = 1995
        /**
         * Matched against profile.data.gender when binding; any other value, including null,
         * leaves both radio buttons as they are.
         */
        private const val GENDER_MALE = 0
        private const val GENDER_FEMALE = 1
    }

    override fun getLayoutId() = R.layout.fragment_edit_profile


    /**
     * Reads editProfileViewModel and selectCityViewModel, so readArguments must already have
     * initialised them. Two helpers return their Disposable and are registered here, while the
     * rest register themselves.
     */
    override fun initViews() {
        subscribeProfileData()
        subscribeCityUpdate()
        subscribeBirthDate()
        subscribeValidationErrors()
        addDisposable(subscribeEnableViews())
        addDisposable(subscribeProgress())
        subscribePasswordSection()
        subscribeEmailClickable()
        subscribeSubscriptionState()
        subscribeBackgrounds()
    }

    override fun setupToolbar() {
        setStatusBarColor(R.color.dark_blue, lightStatusBar = false)
        setToolbar(mContext, getString(R.string.userProfile), true, R.drawable.ic_displayed_up)
        // The backgrounds adapter is created here, and onBackgroundsItemsRetrieved reads it, so
        // background items can only be shown after setupToolbar has run.
        setupBackgroundsList()
    }

    override fun observeData() {
        // The gender listener forwards the checked radio button's view id to setGender, not
        // GENDER_MALE or GENDER_FEMALE.
        edtFullName.addTextChangedListener(fullNameWatcher)
        cityContainer.setOnClickListener { onCityClick() }
        birthDatePicker.setDateSelectedListener(dateSelectedListener)
        imgBtnAttach.setOnClickListener { requestStoragePermission() }
        txtDeletePhoto.setOnClickListener { onDeletePhotoClick() }
        rdGrpGender.setOnCheckedChangeListener { _, checkedId -> editProfileViewModel.setGender(checkedId) }
        txtChangeEmailAddress.setOnClickListener { onEmailChangeClick() }
        txtChangePassword.setOnClickListener { onChangePasswordClick() }
        txtChangeMobileNumber.setOnClickListener { onMobileChangeClick() }
        btnUnsubscribe.setOnClickListener { confirmUnsubscribe() }
        btnSubscribe.setOnClickListener { onSubscribeClick() }
    }

    override fun readArguments(arguments: Bundle?) {
        // Looked up first so the loading view model can be bound to the graph-level entry; the
        // navigation library throws if profile_nav_graph is not on the back stack.
        val backStackEntry = findNavController().getBackStackEntry(R.id.profile_nav_graph)
        setupSelectCityViewModel()
        setupViewModel()
        setupLoadingViewModel(backStackEntry)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Enables the done menu and creates the picker, which onPermissionGranted needs before it
        // can launch.
        setHasOptionsMenu(true)
        setupFilePicker()
        // Caps the picker at today so a birth date cannot lie in the future.
        birthDatePicker.setMaxDate(DateUtils.getCurrentDate())
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Each tap starts a new submitProfile subscription, and its result is handled by
            // handleSaveResult; the super result is still returned.
            R.id.itemDone -> subscribeSaveProfile()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on with its request code, and the picker reports back through
        // filePickerCallback.
        filePicker?.onActivityResult(requestCode, resultCode, data, filePickerCallback)
    }

    override fun getToolbar()= toolbar

    override fun onPermissionGranted(permission: String) {
        if (UPLOAD_IMAGE_PERMISSION_TAG == permission) {
            // Only JPEG and PNG files are offered to the user.
            filePicker?.launch(arrayListOf(MimeType.JPEG, MimeType.PNG))
        }
    }

    override fun onPermissionDenied(permission: String) {
        if (UPLOAD_IMAGE_PERMISSION_TAG == permission) {
            showMessage3(getString(R.string.allow_storage_permission))
        }
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        if (UPLOAD_IMAGE_PERMISSION_TAG == permission) {
            showMessage3(getString(R.string.allow_storage_permission_form_setting))
        }
    }

    override fun accept(item: ProfileBackground, position: Int) {
        // selectBackground returns the value the adapter uses to redraw its selection.
        backgroundsAdapter.updateSelection(editProfileViewModel.selectBackground(item))
    }

    private fun subscribeBackgrounds() {
        addDisposable(editProfileViewModel.getBackgroundsItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onBackgroundsItemsRetrieved, ::onError))
    }

    private fun subscribeProfileData() {
        addDisposable(editProfileViewModel.getProfileData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onBindProfileData, ::onError))
    }

    /**
     * Started from onCityClick, so each tap adds another subscription; it opens the city picker
     * with the currently selected city.
     */
    private fun subscribeCityNavigation() {
        addDisposable(editProfileViewModel.getSelectedCity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToSelectCity(it) }, ::onError))
    }

    private fun subscribeProgress(): Disposable {
        return editProfileViewModel.loading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showProgress, ::onError)
    }

    private fun subscribeCityUpdate() {
        addDisposable(selectCityViewModel.getSelectedCitySubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateUserCity, ::onError))
    }

    private fun subscribeBirthDate() {
        addDisposable(editProfileViewModel.getBirthDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setBirthDate(it) }, ::onError))
    }

    private fun subscribeEnableViews(): Disposable {
        return editProfileViewModel.shouldEnableViews()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::shouldEnableViewsMessage, ::onError)
    }


    private fun subscribeSaveProfile() {
        addDisposable(editProfileViewModel.submitProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSaveResult(it) }, ::onError))
    }

    private fun subscribeValidationErrors() {
        addDisposable(editProfileViewModel.errors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showValidationError(it) }, ::onError))
    }

    private fun subscribeEmailVerification() {
        addDisposable(editProfileViewModel.getEmailForChange()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToChangeEmail(it) }, ::onError))
    }

    /**
     * Fetches the default avatar and shows it; it is called only from confirmDeletePhoto.
     */
    private fun subscribeCountry() {
        addDisposable(editProfileViewModel.getDefaultAvatar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showDefaultAvatar(it) }, ::onError))
    }

    /**
     * Started from onMobileChangeClick, so each tap adds another subscription that may open the
     * mobile change sheet.
     */
    private fun subscribeMobileChange() {
        addDisposable(editProfileViewModel.getMobileNumber()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateToVerification(it) }, ::onError))
    }

    private fun subscribeEmailClickable() {
        addDisposable(editProfileViewModel.isEmailEditable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setEmailClickable(it) }, ::onError))
    }

    private fun subscribeSubscriptionState() {
        addDisposable(editProfileViewModel.isSubscribed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setSubscriptionButtons(it) }, ::onError))
    }

    private fun subscribePasswordSection() {
        addDisposable(editProfileViewModel.isPasswordSectionVisible()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setPasswordSectionVisible(it) }, ::onError))
    }

    /**
     * Differs from subscribeProfileUpdateWithPhoto only in the flag passed to updateSubscription.
     * This one runs after the unsubscribe confirmation, the other from the subscribe button, and
     * both report through handleSubscriptionResult.
     */
    private fun subscribeProfileUpdate(): Disposable {
        return editProfileViewModel.updateSubscription(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSubscriptionResult(it) }, ::onError)
    }

    private fun subscribeProfileUpdateWithPhoto(): Disposable {
        return editProfileViewModel.updateSubscription(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleSubscriptionResult(it) }, ::onError)
    }

    private val filePickerCallback = object : ResultCallback {
        override fun onCancel() {
            showMessage2(R.string.pickImageCanceled)
        }

        // Only data, file and pick errors show their message; any other error type is dropped
        // without feedback.
        override fun onError(errorModel: PickError) {
            when (errorModel.errorType) {
                ErrorType.DATA_ERROR,
                ErrorType.FILE_ERROR,
                ErrorType.PICK_ERROR -> showMessage2(errorModel.message)
                else -> {}
            }
        }

        override fun onSuccess(fileData: ArrayList<FileData>) {
            // The validation subscription is kept with the fragment's other disposables.
            addDisposable(uploadSelectedFile(fileData))
        }

    }

    private fun setupBackgroundsList() {
        backgroundsAdapter = ProfileBackgroundAdapter(mContext, this)
        rvBackgrounds.adapter = backgroundsAdapter
    }

    private fun setupSelectCityViewModel() {
        // navGraphViewModels scopes this instance to profile_nav_graph, so any destination asking
        // for the same graph scope gets it; navigateToSelectCity passes that same graph id.
        val viewModel: SelectCityViewModel by navGraphViewModels(R.id.profile_nav_graph) {
            SelectCityViewModelFactory(requireContext())
        }
        selectCityViewModel = viewModel
    }

    private fun setupViewModel() {
        // The profile to edit arrives as a navigation argument and is handed to the view model
        // before initViews subscribes to any of its streams.
        val args: EditProfileFragmentArgs by navArgs()
        val factory = EditProfileViewModelFactory(mContext.applicationContext)
        editProfileViewModel = ViewModelProvider(this, factory)[EditProfileViewModel::class.java]
        editProfileViewModel.setUserProfile(args.userProfileResponse)
    }

    private fun setupFilePicker() {
        // Single selection keeps fileData to one entry, which uploadSelectedFile relies on when it
        // reads index 0.
        filePicker = FilePicker(this,
            UPLOAD_IMAGE_REQUEST_CODE, selectionMode = SelectionMode.SINGLE
        ).pick(PickType.PICK_FILES)
    }

    private fun confirmDeletePhoto() {
        // Subscribes for the default avatar before deleting, then shows the attach button and
        // hides the delete label.
        subscribeCountry()
        editProfileViewModel.deleteProfilePicture()
        showDeletePhotoButton()
    }

    private fun requestStoragePermission() {
        val rationalMessage = getString(R.string.upload_file_dialog_message)
        // Requests READ_EXTERNAL_STORAGE under the tag; the outcome arrives in one of the three
        // onPermission callbacks.
        checkPermissions(mContext, UPLOAD_IMAGE_PERMISSION_TAG, rationalMessage, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun onDeletePhotoClick() {
        ViewHelper.showConfirmationDialog(mContext,
            message = getString(R.string.areYouSureYouWantToDeleteAttachedImage),
            positiveButtonText = getString(R.string.delete), negativeButtonText = getString(R.string.cancel),
            positiveCallback = DialogInterface.OnClickListener { dialog, which -> confirmDeletePhoto()
            },
            negativeCallback = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    private fun onSubscribeClick() {
        addDisposable(subscribeProfileUpdateWithPhoto())
    }

    private fun confirmUnsubscribe() {
        ViewHelper.showConfirmationDialog(mContext,
            message = getString(R.string.areYouSureYouWantToUnsubscribe),
            positiveButtonText = getString(R.string.Unsubscribe), negativeButtonText = getString(R.string.cancel),positiveCallback = DialogInterface.OnClickListener { dialog, which ->
                addDisposable(subscribeProfileUpdate())
            },
            negativeCallback = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
    }

    private fun onChangePasswordClick() {
        navigateTo(EditProfileFragmentDirections.actionEditProfileToChangePassword())
    }

    private fun showDeletePhotoLabel() {
        txtDeletePhoto.visibility = View.VISIBLE
    }

    private val fullNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Forwards only while the field has focus, so setText from onBindProfileData on an
            // unfocused field does not send the loaded name back to the view model as an edit.
            if (edtFullName.hasFocus()) {
                editProfileViewModel.setFullName(s.toString())
            }
        }
    }

    private val dateSelectedListener =
        object : DateSelectedListener {
            // Stores the date as dd-MM-yyyy and shows it as d MMM, yyyy. For example, 5 March 2001
            // becomes 05-03-2001 in the view model and something like 5 Mar, 2001 on screen,
            // depending on locale.
            override fun onDateSelected(calendar: Calendar, year: Int, mon: Int, month: Int) {
                editProfileViewModel.setBirthDate(
                    DateUtils.formatDate(calendar.time, "dd-MM-yyyy")
                )
                txtDateView.text = DateUtils.formatDate(calendar.time, "d MMM, yyyy")
            }
        }

    /**
     * The attach button and the email, password and mobile links are not toggled here, only these
     * four views.
     */
    private fun shouldEnableViewsMessage(isEnable: Boolean) {
        txtDeletePhoto.isEnabled = isEnable
        edtFullName.isEnabled = isEnable
        birthDatePicker.isEnabled = isEnable
        clGenderPicker.isEnabled = isEnable
    }

    private fun onBindProfileData(profile: Status<GetUserProfileResponse>) {
        // Views are filled only on success, but the image is refreshed for any status, with a null
        // URL and gender when data is missing.
        if (profile.isSuccess) {
            when (profile.data?.gender) {
                GENDER_MALE -> rdBtnMale.isChecked = true
                GENDER_FEMALE -> rdBtnFemale.isChecked = true
            }
            edtFullName.setText(profile.data?.fullName)
            txtCityValue.text = profile.data?.city?.title
            txtEmailAddress.text = profile.data?.email
            // Converts the stored dd-MM-yyyy value for display, so 05-03-2001 shows as 5
            // March,2001.
            txtDateView.text = DateUtils.convertDateFormat(profile.data?.birthDate, "dd-MM-yyyy", "d MMMM,yyyy")
            profile.data?.mobileNumber.let {
                // A null or blank number shows the add prompt and leaves the country code and flag
                // untouched; otherwise the number, code and flag are all set.
                if (it.isNullOrBlank()) txtMobileNumber.setText(R.string.addMobileNumber)
                else {
                    txtMobileNumber.text = profile.data?.mobileNumber
                    txtCountryCode.text = profile.data?.countryCode
                    addDisposable(getCountryFlagId(profile.data?.countryCode))
                }
            }
        }
        showProfileImage(profile.data?.profilePicture,profile.data?.gender)
    }

    private fun showProfileImage(profileImageUrl: String?, gender: Int?) {
        when {
            // Case order matters. With no picked file and no URL, the attach button returns. With
            // no picked file but a URL, the delete label shows and the remote image loads. A
            // picked file wins over any URL and is drawn as a 200 by 200 thumbnail.
            editProfileViewModel.getSelectedFile() == null && profileImageUrl.isNullOrBlank() -> {
                showDeletePhotoButton()
                ViewHelper.loadProfileImage(
                    civProfileImage, profileImageUrl, gender
                )
            }
            editProfileViewModel.getSelectedFile() == null -> {
                showDeletePhotoLabel()
                ViewHelper.loadProfileImage(
                    civProfileImage, profileImageUrl, gender
                )
            }
            else -> {
                showDeletePhotoLabel()
                civProfileImage.setImageBitmap(
                    editProfileViewModel.getSelectedFile()?.getThumbnail(
                        mContext,
                        Size(200, 200)
                    )
                )
            }
        }
    }

    private fun navigateToChangeEmail(status: Status<String>) {
        if (status.isSuccess) {
            // data is unwrapped with !!, so a success status has to carry the email to navigate
            // with.
            navigateTo(EditProfileFragmentDirections.actionEditProfileToChangeEmail(
                status.data!!
            ))
        }
    }


    private fun navigateToVerification(status: Status<Pair<String, String>>) {
        if (status.isSuccess) {
            // Opens the mobile change sheet as a child dialog, passing the pair's two strings in
            // order.
            ChangeMobileNumberFragment.newInstance(
                status.data?.first, status.data?.second
            ).show(childFragmentManager, "ChangeMobileNumberFragment")
        }
    }


    private fun updateUserCity(city: Lookup){
        // Updates both the view model and the label, because the city arrives from the picker
        // screen and not from onBindProfileData.
        editProfileViewModel.setCity(city)
        txtCityValue.text = city.title
    }

    private fun showDefaultAvatar(lookup: Lookup) {
        // The lookup's id goes into the slot where showProfileImage passes the gender.
        ViewHelper.loadProfileImage(civProfileImage, null, lookup.id)
    }

    private fun onBackgroundsItemsRetrieved(list: List<ProfileBackground>) {
        backgroundsAdapter.setItems(list)
    }

    private fun showValidationError(error: Pair<Int?, ProfileField>) {
        // Full name errors go on their input layout and profile picture errors appear as a
        // message. Unchanged data only navigates back, and other fields are ignored.
        when (error.second) {
            ProfileField.FULL_NAME -> ViewHelper.showInputError(
                mContext,tlFullName,error.first
            )
            ProfileField.PROFILE_PIC -> ViewHelper.resolveMessage(mContext, error.first) { message ->
                showMessage3(message!!)
            }
            ProfileField.UNCHANGED_DATA -> navigateBack()
            else -> {}
        }
    }


    private fun setBirthDate(birthDate: Status<Calendar>) {
        if (birthDate.isSuccess) {
            // Only a successful status moves the picker's selected value.
            birthDatePicker.setSelectedValue(birthDate.data!!)
        }
    }


    private fun setEmailClickable(action: Boolean) {
        txtChangeEmailAddress.isClickable = action
    }

    private fun setPasswordSectionVisible(isVisible: Boolean) {
        val sectionVisibility = if (isVisible) View.VISIBLE else View.GONE
        section_change_password.visibility = sectionVisibility
    }

    private fun setSubscriptionButtons(isSubscribed: Boolean) {
        // Only makes one button visible; the other keeps whatever visibility it already has.
        val visibleButton = if (isSubscribed) btnUnsubscribe else btnSubscribe
        visibleButton.visibility = View.VISIBLE
    }

    private fun handleSubscriptionResult(status: Status<ApiResponse<Boolean>>) {
        when (status.status) {
            // On success, any non-blank server message is shown and setLoading is called on the
            // graph-scoped view model. The two buttons are then swapped according to the boolean
            // in the response.
            ResourceStatus.SUCCESS -> {
                status.data?.serverMessage.let { if (!it.isNullOrBlank()) showMessage3(it) }
                refreshViewModel.setLoading()
                if (status.data?.data == true) {
                    btnSubscribe.visibility = View.VISIBLE
                    btnUnsubscribe.visibility = View.GONE
                } else {
                    btnSubscribe.visibility = View.GONE
                    btnUnsubscribe.visibility = View.VISIBLE
                }
            }
            ResourceStatus.NOT_AUTHORIZED -> showUnauthorized(status.placeholder?.title)
            // IDLE and local validation statuses cause no UI change here; any other failure shows
            // the placeholder title.
            ResourceStatus.IDLE,ResourceStatus.ERROR_LOCAL_VALIDATION -> null
            else -> showMessage2(
                status.placeholder?.title!!
            )
        }
    }

    private fun handleSaveResult(status: Status<ApiResponse<*>>) {
        when (status.status) {

            ResourceStatus.SUCCESS -> {
                status.data?.serverMessage.let { if (!it.isNullOrBlank()) showMessage3(it) }
                // Calls setLoading on the graph-level LoadingViewModel before navigating back.
                refreshViewModel.setLoading()
                navigateBack()
            }
            ResourceStatus.NOT_AUTHORIZED -> showUnauthorized(status.placeholder?.title)
            ResourceStatus.IDLE,ResourceStatus.ERROR_LOCAL_VALIDATION -> null
            else -> showMessage2(
                status.placeholder?.title!!
            )
        }
    }

    /**
     * Returns the subscription so onBindProfileData can register it; the emitted value is used as
     * a drawable resource id for the flag.
     */
    private fun getCountryFlagId(countryCode: String?): Disposable {
        return editProfileViewModel.getCountryFlag(countryCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ flag ->
                imgSelectedCountCode.setImageDrawable(
                    ResourcesCompat.getDrawable(mContext.resources, flag, null)
                )
            }, ::onError)
    }

    private fun uploadSelectedFile(fileData: ArrayList<FileData>): Disposable {
        // Validation runs on the io scheduler; only index 0 is checked, which matches single
        // selection.
        return editProfileViewModel.isValidFile(fileData[0])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFileUploaded(it, fileData[0]) }, ::onError)
    }

    /**
     * A rejected file changes nothing. An accepted one becomes the preview, is stored in the view
     * model, and shows the delete label.
     */
    private fun onFileUploaded(success: Boolean, file: FileData) {
        if (success) {
            civProfileImage.setImageBitmap(file.getThumbnail(mContext, Size(200, 200)))
            editProfileViewModel.setSelectedFile(file)
            showDeletePhotoLabel()
        }
    }

    private fun onCityClick() = subscribeCityNavigation()

    private fun onEmailChangeClick() = subscribeEmailVerification()

    private fun onMobileChangeClick() {
        subscribeMobileChange()
    }

    private fun navigateToSelectCity(status: Status<Lookup>) {
        if (status.isSuccess) {
            // Passes the current city id as a string, or null when the status carries no city,
            // together with the graph id that scopes SelectCityViewModel.
            navigateTo(EditProfileFragmentDirections.actionEditProfileFragmentToSelectedCityFragment(
                SelectCityArguments(navGraphId = R.id.profile_nav_graph, selectedCity = status.data?.id?.toString())))
        }
    }

    /**
     * Shows the attach button and hides the delete label; used after deletion and when there is
     * neither a picked file nor a URL.
     */
    private fun showDeletePhotoButton() {
        imgBtnAttach.visibility = View.VISIBLE
        txtDeletePhoto.visibility = View.GONE
    }

    private fun setupLoadingViewModel(backStackEntry: NavBackStackEntry) {
        val appContext = mContext.applicationContext
        val viewModelFactory = LoadingViewModelFactory(appContext)
        // Bound to the back-stack entry, not to this fragment, so the instance outlives this
        // screen while profile_nav_graph stays on the stack.
        refreshViewModel =  ViewModelProvider(
            backStackEntry,
            viewModelFactory
        )[LoadingViewModel::class.java]
    }

}

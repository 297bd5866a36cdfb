/*
 * Lets the user set a new password after SMS verification, then signs them in with it and routes
 * them onward. readArguments builds two view models: one for the password flow, fed by the
 * navigation arguments, and a LoginViewModel tagged as coming from password creation. initViews
 * subscribes to their progress, enable-state, message, close and validation streams. A Save tap
 * validates and submits both fields; on success the credentials stream starts an auto-login with
 * the typed password. Its result sends the user to home, city selection, interests or back to
 * login. Every subscription is registered through addDisposable and observed on the main thread.
 */
package sa.lornelio.ui.create_new_password

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.util.DeepLinks
import app.util.setStatusBarColor
import app.onboarding.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.android.synthetic.main.create_new_password_fragment.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse as getWelcomeMessageIfShown
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profileedit.PasswordPairField
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R

class CreateNewPasswordFragment : BaseFragment() {

    /**
     * Set in readArguments. Every subscribe method below dereferences it, so none may run before
     * readArguments has.
     */
    private lateinit var mCreateNewPasswordViewModel: CreateNewPasswordViewModel
    private lateinit var mLoginViewModel: LoginViewModel

    /**
     * Only an emitted true closes the screen; false or null is ignored by handleCloseRequest.
     */
    private fun subscribeToCloseRequest(): Disposable {
        return mCreateNewPasswordViewModel.closeRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleCloseRequest(it) }, { onError(it) })

    }

    /**
     * Reads both fields when Save is tapped, not when the screen opens. Each tap adds a new
     * subscription, so repeated taps start separate submissions.
     */
    private fun subscribeToPasswordSubmit(): Disposable {
        return mCreateNewPasswordViewModel
            .validateAndSubmit(
                edtPassword.text.toString(),
                edtConfirmPassword.text.toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> handleCreatePasswordResult(result) }, { error -> onError(error) })
    }

    private fun subscribeToValidation(): Disposable {
        return mCreateNewPasswordViewModel.resultSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> handleValidationResult(result) },
                { error -> onError(error) })
    }

    private fun subscribeToProgress(): Disposable {
        return mCreateNewPasswordViewModel.loadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> showProgress(result) }, { onError(it) })

    }

    /**
     * Login progress drives the same showProgress as password progress, so submission and
     * auto-login share one indicator.
     */
    private fun subscribeToLoginProgress(): Disposable {
        return mLoginViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> showProgress(result) }, { onError(it) })

    }

    /**
     * Login session state toggles the same three views as subscribeToViewState, so whichever
     * stream emits last decides whether input is enabled.
     */
    private fun subscribeToLoginViewState(): Disposable {
        return mLoginViewModel.sessionSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> shouldEnableViews(result) }, { onError(it) })

    }

    private fun subscribeToViewState(): Disposable {
        return mCreateNewPasswordViewModel.shouldEnableViewsObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> shouldEnableViews(result) }, { onError(it) })
    }


    private fun subscribeToMessages(): Disposable {
        return mCreateNewPasswordViewModel.messageSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> showMessage(result) }, { onError(it) })
    }

    /**
     * Subscribed only from handleCreatePasswordResult on SUCCESS. Each emitted (countryCode,
     * mobileNumber) pair triggers one auto-login.
     */
    private fun subscribeToCredentials(): Disposable {
        return mCreateNewPasswordViewModel.countryAndMobile
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> handleCredentialsResult(result) }, { onError(it) })
    }

    /**
     * The fragment itself is passed to the factory along with the origin tag CREATE_PASSWORD.
     */
    private fun initLoginViewModel() {
        val applicationContext = mContext.applicationContext
        val from = LoginFrom.CREATE_PASSWORD
        mLoginViewModel = ViewModelProvider(this, LoginViewModelFactory(applicationContext, from, this))
            .get(LoginViewModel::class.java)
    }

    /**
     * Makes the login graph the start destination before deep-linking. popUpTo with inclusive true
     * also removes login_graph's existing entry from the back stack.
     */
    private fun navigateToLogin() {
        val graph = findNavController().graph
        graph.startDestination = R.id.login_graph
        navigateToDeepLink(
            DeepLinks.loginUri(LoginFrom.CREATE_PASSWORD),
            null,
            NavOptions.Builder().setPopUpTo(R.id.login_graph, true).build()
        )
    }

    /**
     * Makes explore the start destination and removes loginFragment from the back stack. The
     * message goes under the key "welcomeMessage" and may be null.
     */
    private fun navigateToHomeWithMessage(message: String?) {
        val graph = findNavController().graph
        graph.startDestination = R.id.explore_nav_graph
        navigateToId(
            R.id.explore_nav_graph,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.loginFragment, true).build(),
            bundleOf("welcomeMessage" to message)
        )
    }


    private fun handleCloseRequest(result: Boolean?) {
        if (result == true) navigateUp()
    }

    private fun shouldEnableViews(enabled: Boolean) {
        ViewHelper.setViewEnabled(edtConfirmPassword, enabled)
        ViewHelper.setViewEnabled(edtPassword, enabled)
        ViewHelper.setViewEnabled(btnSave, enabled)
    }

    /**
     * Registers the seven observers; the credentials and submit subscriptions are added later, on
     * demand.
     */
    override fun initViews() {
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToProgress())
        addDisposable(subscribeToCloseRequest())
        addDisposable(subscribeToViewState())
        addDisposable(subscribeToLoginProgress())
        addDisposable(subscribeToLoginViewState())
        addDisposable(subscribeToValidation())
    }

    /**
     * Hides any progress left showing and marks both password labels as required.
     */
    override fun setupToolbar() {
        hideProgress()
        ViewHelper.addRequiredMarker(txtPassword)
        ViewHelper.addRequiredMarker(txtConfirmPassword)
        setStatusBarColor(showLightStatus = true)
    }

    override fun observeData() {

        // Every tap calls validateAndSubmit again with the current field text.
        btnSave.setOnClickListener { addDisposable(subscribeToPasswordSubmit()) }

        imgBtnBack.setOnClickListener { navigateUp() }
    }

    /**
     * SUCCESS shows the optional server message, then waits for credentials to start auto-login.
     * Local validation shows nothing here. Server and all other errors show the placeholder title.
     */
    private fun handleCreatePasswordResult(result: Resource<String?>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                result.data?.let { showMessage(it) }
                addDisposable(subscribeToCredentials())
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                // No action needed for validation errors
            }
            ResourceStatus.SERVER_ERROR -> {
                showMessage(result.placeholder?.title!!)
            }
            else -> {
                showMessage(result.placeholder?.title!!)
            }
        }
    }

    /**
     * Any status other than SUCCESS or ERROR_LOCAL_VALIDATION shows a generic message and sends
     * the user back to login.
     */
    private fun handleLoginResult(result: Resource<LoginNeededData>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> handleLoginData(result.data!!)
            ResourceStatus.ERROR_LOCAL_VALIDATION -> { }
            else -> {
                showMessage(R.string.somthingWentWrongPleaseLogin)
                navigateToLogin()
            }
        }
    }

    /**
     * The second element picks the input layout that shows the error: PASSWORD goes to tlPassword,
     * CONFIRM_PASSWORD to tlConfirmPassword. The first element is formatted with the default
     * locale; a null TextResource passes null. A null field is ignored.
     */
    private fun handleValidationResult(result: Pair<TextResource?, PasswordPairField?>) {
        when (result.second) {
            PasswordPairField.PASSWORD -> ViewHelper.setInputError(
                tlPassword,
                result.first?.format(mContext, Locale.getDefault())
            )
            PasswordPairField.CONFIRM_PASSWORD -> ViewHelper.setInputError(
                tlConfirmPassword,
                result.first?.format(mContext, Locale.getDefault())
            )
            else -> { }
        }
    }

    private fun handleCredentialsResult(credentials: Pair<String, String>) {
        autoLogin(credentials.first, credentials.second)
    }

    private fun autoLogin(countryCode: String, mobileNumber: String) {
        addDisposable(subscribeToAutoLogin(countryCode, mobileNumber))
    }

    /**
     * The password is read from edtPassword when the credentials arrive, so any edit made after
     * Save is what gets used for login. The login type is always Server.
     */
    private fun subscribeToAutoLogin(countryCode: String, mobileNumber: String): Disposable {
        return mLoginViewModel.autoLogin(UserCredentials(
            countryCode = countryCode,
            mobileNumber = mobileNumber,
            password = edtPassword.text.toString(), loginType = LoginType.Server)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> handleLoginResult(result) }, { throwable -> onError(throwable) })
    }

    /**
     * The SMS code, country code and mobile number from the navigation arguments are handed to the
     * view model factory.
     */
    private fun initCreatePasswordViewModel(args: CreateNewPasswordFragmentArgs) {
        mCreateNewPasswordViewModel = ViewModelProvider(
            this, CreateNewPasswordViewModelFactory(
                mContext.applicationContext,
                args.smsCode,
                args.countryCode,
                args.mobileNumber
            )
        )
            .get(CreateNewPasswordViewModel::class.java)

    }

    /**
     * HOME needs only the optional welcome message. SET_CITY and SET_INTERESTS both require a
     * non-null token and non-null user credentials. Other targets leave the user on this screen.
     */
    private fun handleLoginData(loginData: LoginNeededData) {
        when (loginData.loginTo) {
            NavigationTarget.HOME -> navigateToHomeWithMessage(
                loginData.loginResponse?.getWelcomeMessageIfShown()
            )
            NavigationTarget.SET_CITY -> navigateToSelectCity(
                loginData.loginResponse?.token!!,
                loginData.userCredentials!!
            )
            NavigationTarget.SET_INTERESTS -> navigateToSetInterests(
                loginData.loginResponse?.token!!,
                loginData.userCredentials!!
            )
            else -> {
                // No action needed for other navigation targets
            }
        }
    }

    /**
     * Passes the token and credentials to the set-interests screen and drops loginFragment from
     * the back stack.
     */
    private fun navigateToSetInterests(token: String, data: UserCredentials) {
        navigateTo(
            direction = CreateNewPasswordFragmentDirections.actionCreatePasswordToSetInterests(
                SetInterestsArguments(
                    true, token, false, data
                )
            ),
            navOptions = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        )
    }

    /**
     * Same as navigateToSetInterests, but the arguments are wrapped in SetCityArguments inside
     * SelectCityArguments.
     */
    private fun navigateToSelectCity(token: String, data: UserCredentials) {
        navigateTo(
            direction = CreateNewPasswordFragmentDirections.actionCreatePasswordToSelectCity(
                SelectCityArguments(
                    SetCityArguments(
                        true, token, false, data
                    )
                )
            ),
            navOptions = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.create_new_password_fragment
    }

    /**
     * Arguments come from the navArgs delegate rather than the args bundle. The password view
     * model is built before the login view model.
     */
    override fun readArguments(args: Bundle?) {
        val activeArgs by navArgs<CreateNewPasswordFragmentArgs>()
        initCreatePasswordViewModel(activeArgs)
        initLoginViewModel()
    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }

}

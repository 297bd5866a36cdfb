/*
 * Runs the launch screen: it first asks the force-update view model whether an update is required,
 * and either opens the forced-update screen or reads the stored start route. The logo fades in
 * during toolbar setup. When a route arrives, the logo fades out and its end action navigates to
 * onboarding, language or login, or starts auto-login with saved credentials. Auto-login results
 * lead to explore, city selection or interest selection, or to login after any saved Facebook or
 * Google session is logged out. The three view models are lateinit and are set in readArguments,
 * so that call must come before initViews. Each Rx chain here subscribes on the IO scheduler,
 * delivers on the main thread and is passed to addDisposable.
 */
package sa.lornelio.ui.splash

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.onboarding.AnimationHelper
import app.login.LoginManager
import app.login.facebook.FacebookLoginProvider
import app.login.facebook.FacebookLogout
import app.login.google.GoogleLoginCallback
import app.login.google.GoogleLoginProvider
import app.login.google.GoogleLoginResult
import app.login.google.GoogleLogout
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.splash_fragment.*
import sa.lornelio.data.models.LaunchScreen
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.NavigationTarget
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.dto.ForceUpdateResponse
import sa.lornelio.data.models.login.LoginNeededData
import sa.lornelio.data.models.login.getWelcomeMessageOfResponse as getWelcomeMessageIfShown
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.ui.forceupdate.ForceUpdateViewModel
import sa.lornelio.ui.forceupdate.ForceUpdateViewModelFactory
import sa.lornelio.ui.login.LoginViewModel
import sa.lornelio.ui.login.LoginViewModelFactory
import sa.talviro.ids.R

/**
 * Implements GoogleLoginCallback so the fragment itself can be handed as the callback to
 * LoginViewModelFactory and GoogleLogout.
 */
class SplashFragment : BaseFragment(), ErrorViewListener, GoogleLoginCallback {

    /**
     * Set only in readArguments when a context is attached; reading any of these three earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mSplashViewModel: SplashViewModel
    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var mForceUpdateViewModel: ForceUpdateViewModel

    override fun getLayoutId() = R.layout.splash_fragment

    /**
     * Nothing is observed here; every subscription is started from initViews and from the handlers
     * it triggers.
     */
    override fun observeData() {
    }

    private fun proceedToForceUpdate() {
        navigateToForceUpdate()
    }


    /**
     * The lambda is built and invoked at once; popping up to the splash fragment inclusively
     * removes it from the back stack, so back does not return here.
     */
    private fun navigateToForceUpdate() =
        {
            val direction = SplashNavDirections.actionToForceUpdate()
            val options = NavOptions.Builder().setPopUpTo(R.id.splashFragment, true).build()
            navigateTo(
                direction,
                null,
                options
            )
        }.invoke()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun addDisposable(logoutStatus: GoogleLoginResult) {

    }

    /**
     * The update check starts first because its result decides whether the start route is read at
     * all.
     */
    override fun initViews() {
        observeForceUpdate()
        resetPendingState()
        addDisposable(observeForceUpdateProgress())
    }

    /**
     * The logo fades in here; animateLogo later fades it out and runs the chosen navigation when
     * that animation ends.
     */
    override fun setupToolbar() {
        hideProgress()
        loadLogo()

        setStatusBarColor(R.color.white, true, false)
    }

    override fun readArguments(bundle: Bundle?) {

        // If no context is attached, no view model is created and the later subscriptions in
        // initViews would fail on the lateinit fields.
        context?.let {
            initSplashViewModel()

            initLoginViewModel()

            initForceUpdateViewModel()
        }

    }

    override fun restoreState(bundle: Bundle?) {

    }

    /**
     * Reached only from the LaunchScreen.HOME branch of navigateToSplashDestination.
     */
    private fun requestAutoLogin() {

        addDisposable(observeAutoLogin())
    }

    private fun loadLogo() {
        AnimationHelper.fadeIn(ic_logo)
    }

    private fun initSplashViewModel() {
        // Scoping the provider to this fragment returns the same view model instance for as long
        // as this fragment's ViewModelStore lives.
        mSplashViewModel = ViewModelProvider(this, SplashViewModelFactory(appContext))
            .get(SplashViewModel::class.java)
    }

    private fun initLoginViewModel() {
        // FROM_SPLASH and this fragment as callback are passed to the factory for the login view
        // model it builds.
        mLoginViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(
                context = appContext,
                purpose = LoginFrom.FROM_SPLASH,
                callback = this
            )
        ).get(LoginViewModel::class.java)
    }

    private fun initForceUpdateViewModel() {
        mForceUpdateViewModel = ViewModelProvider(
            this,
            ForceUpdateViewModelFactory(
                context = appContext
            )
        ).get(ForceUpdateViewModel::class.java)
    }

    override fun showErrorView(
        context: Context,
        inflatedView: View?,
        viewStubError: View,
        errorModel: Placeholder,
        isShown: Boolean,
        listener: BaseFragment?
    ) {
        super.showErrorView(context, inflatedView, viewStubError, errorModel, isShown, listener)
    }

    /**
     * Only asks the LoginManager to log out of an existing Facebook session; handleLoginNeeded
     * calls this just before opening the login screen.
     */
    private fun loginWithFacebook() {
        LoginManager(FacebookLoginProvider(appContext, this), FacebookLogout(appContext))
            .logoutIfLoggedIn()
    }

    private fun loginWithGoogle() {
        LoginManager(GoogleLoginProvider(appContext, this), GoogleLogout(appContext,this))
            .logoutIfLoggedIn()
    }

    /**
     * The result goes to handleForceUpdate; an error in the check goes to onError, and the start
     * route is then not read from this path.
     */
    private fun observeForceUpdate() {
        addDisposable(
            mForceUpdateViewModel.checkForUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::handleForceUpdate, ::onError
                )
        )
    }

    // The caller adds the returned subscription to the fragment's disposables.
    private fun observeForceUpdateProgress(): Disposable =
        mForceUpdateViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::showProgress,
                ::onError
            )


    /**
     * For example, SUCCESS with isNeedForceUpdate true opens the update screen; SUCCESS with false
     * or null data, any other status, or a null resource all continue to the start route.
     */
    private fun handleForceUpdate(res: Resource<ForceUpdateResponse>?) {
        when (res?.status) {
            ResourceStatus.SUCCESS -> handleAutoLoginResult(
                res.data?.isNeedForceUpdate
            )
            else -> observeSplashState()
        }
    }

    /**
     * Only an explicit true leads to the forced update; false and null both continue to
     * observeSplashState.
     */
    private fun handleAutoLoginResult(login: Boolean?) =
        when (login) {
            true -> proceedToForceUpdate()
            else -> observeSplashState()
        }

    /**
     * NO_NETWORK is handled as a HOME target with no response and no credentials, so the user
     * reaches explore without a welcome message. ERROR_LOCAL_VALIDATION does nothing. Any other
     * non-success status logs out a saved social session and opens login. SUCCESS requires
     * non-null data or the !! throws.
     */
    private fun handleLoginNeeded(res: Resource<LoginNeededData>) =
        {

            when (res.status) {
                ResourceStatus.SUCCESS -> handleLoginData(res.data!!)
                ResourceStatus.NO_NETWORK -> handleLoginData(
                    LoginNeededData(
                        null,
                        null,
                        NavigationTarget.HOME
                    )
                )

                ResourceStatus.ERROR_LOCAL_VALIDATION -> Unit
                else -> {
                    handleLoginType(mLoginViewModel.getSavedLoginType())
                    navigateToLogin()
                }
            }
        }.invoke()

    /**
     * Only Facebook and Google types trigger a logout; null or any other type does nothing.
     */
    private fun handleLoginType(loginType: LoginType?) =
        {
            when (loginType) {
                LoginType.Facebook -> loginWithFacebook()
                LoginType.Google -> loginWithGoogle()
                else -> Unit
            }
        }.invoke()

    /**
     * For HOME the welcome message is null whenever loginResponse is null. SET_CITY and
     * SET_INTERESTS need both a token and credentials; a null in either throws at the !!. Any
     * other target leaves the user on this screen.
     */
    private fun handleLoginData(data: LoginNeededData) {
        when (data.loginTo) {
            NavigationTarget.HOME -> {

                navigateToExploreWithWelcome(data.loginResponse?.getWelcomeMessageIfShown())
            }
            NavigationTarget.SET_CITY -> {

                val token = data.loginResponse?.token!!
                val userCredentials = data.userCredentials!!
                navigateToSelectCity(token, userCredentials)
            }
            NavigationTarget.SET_INTERESTS -> {

                val token = data.loginResponse?.token!!
                val userCredentials = data.userCredentials!!
                navigateToSetInterests(token, userCredentials)
            }
            else -> Unit
        }

    }

    /**
     * The named arguments resolve to the private helper at the end of this file, which maps
     * isRegister false to changeInterests false.
     */
    private fun navigateToSetInterests(token: String, userCredentials: UserCredentials) =
        navigateTo(
            SplashNavDirections.actionToSelectInterests(
                SetInterestsArguments(
                    isLoggedIn = true,
                    loginToken = token,
                    isRegister = false,
                    userSavedCredentials = userCredentials
                )
            )
        )

    /**
     * The city arguments are wrapped in SelectCityArguments because the action takes that type.
     */
    private fun navigateToSelectCity(token: String, userCredentials: UserCredentials) =
        navigateTo(
            SplashNavDirections.actionToSelectCity(
                SelectCityArguments(
                    SetCityArguments(
                        isLoggedIn = true,
                        loginToken = token,
                        isRegister = false,
                        userSavedCredentials = userCredentials
                    )
                )
            )
        )

    /**
     * Each value emitted by startRoute fades the logo out and then navigates.
     */
    private fun observeSplashState() = addDisposable(
        mSplashViewModel.startRoute
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::navigateToSplashDestination, ::onError
            )
    )

    /**
     * HOME does not navigate directly; it starts auto-login, whose result picks the screen. Other
     * LaunchScreen values do nothing.
     */
    private fun navigateToSplashDestination(destination: LaunchScreen) {
        animateLogo {
            when (destination) {
                LaunchScreen.OB_BOARD -> navigateToOnBoard()
                LaunchScreen.LANGUAGE -> navigateToLanguage()
                LaunchScreen.LOGIN -> navigateToLogin()
                LaunchScreen.HOME -> requestAutoLogin()
                else -> Unit
            }
        }
    }

    private fun navigateToLogin() {

        val action = SplashNavDirections.actionToLogin()
        // Popping the splash fragment inclusively keeps back from returning to the splash screen.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.splashFragment, true)
            .build()

        navigateTo(action, null, options)
    }

    /**
     * Language and onboarding are reached by destination id, not by an action from
     * SplashNavDirections.
     */
    private fun navigateToLanguage() =
        NavOptions.Builder()
            .setPopUpTo(R.id.splashFragment, true)
            .build().let { options ->

                navigateToId(
                    R.id.languageFragment,
                    null,
                    options
                )
            }

    private fun navigateToOnBoard() {
        NavOptions.Builder()
            .setPopUpTo(R.id.splashFragment, true)
            .build().let { navOptions ->

                navigateToId(
                    R.id.onBoardFragment, null, navOptions
                )
            }
    }

    // Makes the explore graph the start destination before leaving the splash screen.
    private fun navigateToExploreWithWelcome(message: String?) {
        // Setting the graph start destination to the explore graph makes it the root once the
        // splash fragment is popped.
        findNavController().graph.apply {
            setStartDestination(R.id.explore_nav_graph)
            val options = NavOptions.Builder()
                .setPopUpTo(R.id.splashFragment, true)
                .build()
            // The message is put under "welcomeMessage" even when it is null.
            navigateToId(
                R.id.explore_nav_graph,
                null,
                options,
                bundleOf("welcomeMessage" to message)
            )

        }
    }

    /**
     * The result is ignored; only the side effect of completeSplash is wanted.
     */
    private fun resetPendingState() {
        addDisposable(
            mSplashViewModel.completeSplash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    private fun animateLogo(
        function: () -> Unit
    ) {
        // Passing the navigation as endAction delays it until the fade-out finishes.
        AnimationHelper.fadeOut(
            view = ic_logo,
            endAction = function
        )
    }

    /**
     * Each emitted Resource<LoginNeededData> goes to handleLoginNeeded, and errors go to onError.
     */
    private fun observeAutoLogin(): Disposable =
        mLoginViewModel.loginWithSavedCredentials()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleLoginNeeded, ::onError)

    companion object

}

/**
 * Named arguments select this helper over the class constructor, because the parameter names
 * differ: isLoggedIn→loggedInUser, loginToken→token, isRegister→changeInterests,
 * userSavedCredentials→userCredentials.
 */
private fun SetInterestsArguments(
    isLoggedIn: Boolean,
    loginToken: String?,
    isRegister: Boolean,
    userSavedCredentials: UserCredentials?
) = SetInterestsArguments(
    loggedInUser = isLoggedIn, token = loginToken, changeInterests = isRegister, userCredentials = userSavedCredentials
)

/**
 * Same mapping as the interests helper, except isRegister becomes changeCity.
 */
private fun SetCityArguments(
    isLoggedIn: Boolean,
    loginToken: String?,
    isRegister: Boolean,
    userSavedCredentials: UserCredentials?
) = SetCityArguments(
    loggedInUser = isLoggedIn, token = loginToken, changeCity = isRegister, userCredentials = userSavedCredentials
)

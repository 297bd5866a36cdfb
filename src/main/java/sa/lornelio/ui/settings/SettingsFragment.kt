/*
 * Drives a settings screen: it wires each row's click to navigation, share, rate or logout, and
 * mirrors view-model streams (language, city, interests, progress, messages) into the views. Every
 * stream is subscribed on the io scheduler and delivered on the Android main thread; its
 * disposable is passed to addDisposable, and errors go to onError. The city and interests view
 * models are scoped to the settings navigation graph, so picks made on screens in that graph
 * arrive here through their subjects and are saved through SettingsViewModel. The login check
 * decides which of those streams get subscribed. A successful logout clears the select-city store,
 * cancels notifications, signs out of the provider and navigates to login.
 */
package sa.lornelio.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.settings_fragment.*
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.ToolbarHost
import app.login.LoginManager
import app.login.facebook.FacebookLoginProvider
import app.login.facebook.FacebookLogout
import app.login.google.GoogleLoginCallback
import app.login.google.GoogleLoginProvider
import app.login.google.GoogleLoginResult
import app.login.google.GoogleLogout
import app.onboarding.ViewHelper
import app.presenter.NotificationHelper
import app.util.DeepLinks
import app.util.IntentHelper
import app.util.setStatusBarColor
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.OnBoardingFrom
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.ApiResponse
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.ui.city.selectCity.SelectCityViewModel
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory
import sa.lornelio.ui.interests.InterestsViewModel
import sa.lornelio.ui.interests.InterestsViewModelFactory
import sa.talviro.ids.R

class SettingsFragment : BaseFragment(),
        ErrorViewListener,
        ToolbarHost,
        GoogleLoginCallback
{

    // Scoped to this fragment alone, unlike the two graph-scoped view models below; the factory
    // lambda runs lazily on first access, so requireContext() is only called once the fragment is
    // attached.
    private val settingsViewModel : SettingsViewModel by viewModels { SettingsViewModelFactory(requireContext()) }

    // Both view models are scoped to the settings navigation graph
    private val selectCityViewModel : SelectCityViewModel by navGraphViewModels(R.id.settings_nav_graph) { SelectCityViewModelFactory(requireContext()) }

    // Being graph-scoped, the same instance goes to any destination that requests it for
    // settings_nav_graph, which is how selections made elsewhere reach getSelectedSetSubject here.
    private val interestsViewModel : InterestsViewModel by navGraphViewModels(R.id.settings_nav_graph) { InterestsViewModelFactory(requireContext()) }

    companion object {

    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts in to options-menu callbacks, so the fragment receives onCreateOptionsMenu and
        // onOptionsItemSelected calls.
        setHasOptionsMenu(true)
    }

    override fun initViews()
    {
        // These four streams start before the login check, whatever its answer.
        addDisposable(observeCurrentLanguage())
        addDisposable(observeCityProgress())
        addDisposable(observeMessages())
        addDisposable(observeLoadingProgress())
        // Registers its own disposable and, depending on the answer, adds the city and interests
        // subscriptions later, so those are not started here.
        observeUserLoggedIn()
    }

    override fun getLayoutId() : Int {
        return R.layout.settings_fragment
    }

    override fun readArguments(savedInstanceState : Bundle?) {
    }

    override fun restoreState(savedInstanceState : Bundle?) {
    }

    override fun getToolbar() : Toolbar
    {
        // Resolved through the synthetic import of settings_fragment, so it is only valid once
        // that layout is inflated.
        return toolbar
    }

    // Only installs click listeners; nothing is loaded here. Rate and share start a new
    // subscription on every click, so two quick taps run two lookups and may launch two
    // activities.
    override fun observeData() {
        cityContainer.setOnClickListener {
            navigateToCitySelection() }
        languageContainer.setOnClickListener {
            navigateToLanguage() }
        interestsContainer.setOnClickListener {
            navigateToInterests() }
        aboutContainer.setOnClickListener {
            navigateToAbout() }
        rateContainer.setOnClickListener {
            observeRateAppIntent() }
        shareContainer.setOnClickListener {
            observeShareAppIntent() }
        btnLogout.setOnClickListener {
            showLogoutDialog() }
        onBoardingContainer.setOnClickListener {
            // The deep link records FROM_SETTINGS as the origin of the onboarding flow.
            navigateTo(DeepLinks.onBoardingUri(OnBoardingFrom.FROM_SETTINGS))
        }
    }

    private fun navigateToInterests() {
        navigateToId(R.id.change_interests_nav_graph)
    }

    // City progress and loading progress both feed showProgress, so whichever emits last sets the
    // indicator.
    private fun observeCityProgress() : Disposable =
            selectCityViewModel
                    .getProgressObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showProgress(it)
                    },{
                        onError(it)
                    })

    private fun observeLoadingProgress() : Disposable =
            settingsViewModel
                    .getLoadingObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showProgress(it)
                    },{
                        onError(it)
                    })

    private fun observeMessages() : Disposable =
        settingsViewModel.getMessageObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showMessage(it)
            },{
                onError(it)
            })

    // Two different streams come from selectCityViewModel: this one only refreshes the city label,
    // while getSelectedCitySubject below triggers a save through settingsViewModel. Both are
    // subscribed only in the false branch of onGetUserLoggedIn.
    private fun observeSelectedCity() : Disposable =
            selectCityViewModel.getSelectedCityObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSelectedCityUpdated(it)
                },{
                    onError(it)
                })

    private fun observeUpdateUserCity() : Disposable =
        selectCityViewModel.getSelectedCitySubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateUserCity(it)
            },{
                onError(it)
            })

    private fun observeSelectedInterests() : Disposable =
        interestsViewModel
            .getSelectedSetSubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSelectedInterestsUpdated(it)
            },{
                onError(it)
            })

    // Each emitted set starts a separate save request whose result goes to onUserSavedStatus; a
    // new emission does not cancel a save still in flight.
    private fun onSelectedInterestsUpdated(interests : Set<Lookup>)
    {
        settingsViewModel
            .selectInterests(interests)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserSavedStatus(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    // Same save path as interests, with one request per emitted city.
    private fun updateUserCity(city : Lookup)
    {
        settingsViewModel
            .selectCity(city)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserSavedStatus(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    private fun observeCurrentLanguage() : Disposable =
            settingsViewModel
                    .observeUserLanguage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onCurrentLanguageRetrieved(it)
                    },{
                        onError(it)
                    })

    // The answer decides which rows are live; see onGetUserLoggedIn.
    private fun observeUserLoggedIn()
    {
        settingsViewModel
            .checkUserLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetUserLoggedIn(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    private fun observeLogoutResponse()
    {
        // Reached only from the positive button of the logout dialog; the result is handled in
        // onGetLogoutResponse.
        settingsViewModel
            .logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetLogoutResponse(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    private fun observeRateAppIntent()
    {
        settingsViewModel
            .getViewAppIntent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetActionIntent(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    private fun observeShareAppIntent()
    {
        settingsViewModel
            .getShareAppIntent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetActionIntent(it)
            },{
                onError(it)
            }).also {
                addDisposable(it)
            }
    }

    private fun onGetUserLoggedIn(isUserLoggedIn : Boolean)
    {
        // When true, the city and interests rows are hidden, the logout button is shown and no
        // city or interests streams are subscribed. When false, those rows stay as laid out and
        // the three subscriptions start, so the rows show and save selections.
        if(isUserLoggedIn){
            hideUserSections()
        }else{
            addDisposable(observeSelectedCity())
            addDisposable(observeUpdateUserCity())
            addDisposable(observeSelectedInterests())
        }
    }

    private fun hideUserSections()
    {
        cityContainer.isVisible = false
        interestsContainer.isVisible = false
        btnLogout.isVisible = true
    }

    private fun onGetLogoutResponse(logoutStatus : Resource<ApiResponse<LoginType?>>)
    {
        // Every error-like status, NOT_AUTHORIZED included, only shows the placeholder title, and
        // a null placeholder passes null to showMessage. Other statuses are ignored, so nothing
        // changes until SUCCESS arrives.
        when(logoutStatus.status){
            ResourceStatus.SUCCESS -> {
                handleLogoutSuccess(logoutStatus)
            }
            ResourceStatus.ERROR,
            ResourceStatus.NO_NETWORK,
            ResourceStatus.SERVER_ERROR -> {
                showMessage(logoutStatus.placeholder?.title)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                showMessage(logoutStatus.placeholder?.title)
            }
            else -> {}
        }
    }

    private fun handleLogoutSuccess(logoutResource : Resource<ApiResponse<LoginType?>>)
    {
        // Steps run in this order. The select-city view model store is cleared first, so a later
        // visit builds a fresh one. Then notifications are cancelled and the provider sign-out
        // chosen from the response's LoginType runs. Last, navigation to login pops the back stack
        // up to and including login_graph.
        clearSelectCityStore()
        NotificationHelper.cancelAllNotifications(requireContext())
        startLoginFlow(logoutResource.data?.data)
        val loginUri = DeepLinks.loginUri(LoginFrom.LOGOUT)
        val navOptions = NavOptions
            .Builder()
            .setPopUpTo(R.id.login_graph,true)
            .build()
        navigateTo(loginUri,navOption = navOptions)
    }

    private fun startLoginFlow(type : LoginType?)
    {
        // Only Facebook and Google have a provider sign-out. Any other type, or null when the
        // response carries no data, goes straight on to navigation.
        when(type)
        {
            LoginType.Facebook -> {
                startFacebookLogout()
            }

            LoginType.Google -> {
                startGoogleLogout()
            }

            else -> {}
        }
    }

    private fun clearSelectCityStore()
    {
        try {
            // getBackStackEntry throws IllegalArgumentException when select_city is not on the
            // back stack, for example if the city picker was never opened; the catch turns that
            // case into a logged no-op.
            val selectCityEntry = findNavController().getBackStackEntry(R.id.select_city)
            selectCityEntry.viewModelStore.clear()
        }
        catch (ex : Exception){
            ex.printStackTrace()
        }
    }

    private fun startFacebookLogout()
    {
        // A new LoginManager is built for each logout using the application context, and this
        // fragment is passed to the provider.
        LoginManager(FacebookLoginProvider(getAppContext(), this),
                FacebookLogout(getAppContext()))
                .logoutIfLoggedIn()
    }

    private fun startGoogleLogout()
    {
        LoginManager(GoogleLoginProvider(getAppContext(), this),
                     GoogleLogout(getAppContext(), this))
                     .logoutIfLoggedIn()
    }

    // Receives a GoogleLoginResult: SUCCESS needs no action here, and any other result shows the
    // somthingWentWrongPleaseLogin string.
    override fun addDisposable(logoutStatus : GoogleLoginResult)
    {
        when(logoutStatus){
            GoogleLoginResult.SUCCESS -> {

            }
            else -> {
                showMessage(R.string.somthingWentWrongPleaseLogin)
            }
        }
    }

    private fun onUserSavedStatus(savedResource : Resource<String>)
    {
        // NOT_AUTHORIZED leaves the screen through popBackStack instead of showing a message; any
        // status not listed is ignored.
        when(savedResource.status){
            ResourceStatus.SUCCESS -> {
                showMessage(TextResource(R.string.saved_success))
            }
            ResourceStatus.NO_NETWORK ,
            ResourceStatus.ERROR,
            ResourceStatus.SERVER_ERROR -> {
                showMessage(savedResource.placeholder?.title)
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                popBackStack()
            }
            else -> {}
        }
    }

    private fun showLogoutDialog()
    {
        // Logout starts only from the positive button; the negative button just dismisses the
        // dialog. The dialog is built with the application context.
        ViewHelper.showAlertDialog(
                context = getAppContext(),
                message = getString(R.string.areYouSureYouWantToLogout),
                posTitle = getString(R.string.logout),
                posClickListener = {
                    _,_ -> observeLogoutResponse()
                },
                negTitle = getString(R.string.cancel),
                negClickListener = {
                    di, _ ->
                    di.dismiss()
                }
        )
    }

    private fun navigateToAbout() {
        navigateToId(R.id.aboutFragment)
    }

    private fun navigateToCitySelection()
    {
        // The arguments carry settings_nav_graph, the same graph id that scopes
        // selectCityViewModel above.
        navigateTo(SettingsFragmentDirections.actionToSelectedCity(selectCityArguments = SelectCityArguments(navGraphId = R.id.settings_nav_graph)))
    }

    private fun navigateToLanguage() {
        navigateToId(R.id.selectLanguageFragment)
    }

    private fun onCurrentLanguageRetrieved(currentLang : String)
    {
        // Only the exact tag "ar-SA" shows Arabic; any other value, such as "ar" or "en-US", falls
        // through to English.
        languageContainer.findViewById<TextView>(R.id.value).isVisible = true
        if (currentLang == "ar-SA")
            languageContainer.findViewById<TextView>(R.id.value).text = getString(R.string.language_arabic)
        else
            languageContainer.findViewById<TextView>(R.id.value).text = getString(R.string.english)
    }

    private fun onSelectedCityUpdated(city : Lookup?)
    {
        cityContainer.findViewById<TextView>(R.id.value).isVisible = true
        // A null city still makes the value line visible, with empty text.
        cityContainer.findViewById<TextView>(R.id.value).text = city?.title
    }

    // Besides the toolbar, fills each row's title; every row container holds its own title and
    // value TextViews under the same ids.
    override fun setupToolbar() {
        setToolbar(getAppContext(),getString(R.string.settings),true, R.drawable.ic_displayed_up)
        setCityTitle()
        setLanguageTitle()
        setInterestsTitle()
        setShareTitle()
        setAboutTitle()
        setRateTitle()
        setOnBoardingTitle()
        // getDimension returns pixels as a float and toInt truncates it, so 24.75 becomes 24
        // before it is used as the app bar's top padding.
        appbarApp.setPadding(0,resources.getDimension(R.dimen.padding_semi_xxxlarge).toInt(),0,0)
        setStatusBarColor(isWhite = true)
    }

    private fun setCityTitle() {
        cityContainer.findViewById<TextView>(R.id.title).text = getString(R.string.city)
    }

    private fun setInterestsTitle() {
        interestsContainer.findViewById<TextView>(R.id.title).text = getString(R.string.interests)
    }

    private fun setLanguageTitle() {
        languageContainer.findViewById<TextView>(R.id.title).text = getString(R.string.languge)
    }

    private fun setOnBoardingTitle(){
        onBoardingContainer.findViewById<TextView>(R.id.title).text = getString(R.string.tutorials)
    }

    private fun setShareTitle() {
        shareContainer.findViewById<TextView>(R.id.title).text = getString(R.string.share)
    }

    private fun setRateTitle() {
        rateContainer.findViewById<TextView>(R.id.title).text = getString(R.string.rate)
    }

    private fun setAboutTitle() {
        aboutContainer.findViewById<TextView>(R.id.title).text = getString(R.string.about)
    }

    private fun onGetActionIntent(intent: Intent) {
        // When startActivityIfPossible returns false, the intent was not started and the
        // no_app_to_handle message is shown instead.
        if(!IntentHelper.startActivityIfPossible(intent,requireActivity()))
        {
            showMessage(R.string.no_app_to_handle)
        }
    }

}

/*
 * Shows a dialog with a verification success message and, when Done is tapped, routes the user
 * onward according to the flow that started verification. The nav arguments supply
 * SuccessScreenData, and the view model created by SuccessBottomSheetViewModelFactory re-emits
 * that data through single-item observables. readArguments has to be called before initViews and
 * observeData, because both read the lateinit view model. The message stream fills txtMessage. The
 * Done tap subscribes to the data stream, picks a destination by AccountFlow and OnboardingStep,
 * then dismisses the sheet. Each onboarding route also rewrites the nav graph's start destination
 * before navigating.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.core.os.bundleOf
import app.base.BaseDialogFragment
import app.util.DeepLinks
import app.util.setWidthPercent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.AccountFlow
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.OnboardingStep
import sa.lornelio.data.models.SuccessScreenData
import sa.lornelio.data.models.UserCredentials
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R
import sa.talviro.ids.CreateNewPasswordFragmentDirections

class SuccessBottomSheetFragment : BaseDialogFragment() {

  /**
   * Assigned in readArguments; any read before that throws UninitializedPropertyAccessException.
   */
  lateinit var mSuccessBottomSheetViewModel: SuccessBottomSheetViewModel

  override fun getLayoutResId(): Int {
    return R.layout.fragment_success_bottom_sheet
  }

  override fun isWindowBackgroundEnabled(): Boolean {
    return true
  }

  override fun readArguments(arguments: Bundle?) {
    // navArgs parses the arguments through SuccessBottomSheetFragmentArgs.fromBundle, which throws
    // when successScreenData is missing or null.
    val args: SuccessBottomSheetFragmentArgs by navArgs()
    initViewModel(args.successScreenData)
  }

  private fun initViewModel(successScreenData: SuccessScreenData) {
    // ViewModelProvider returns an existing instance for this fragment if one is stored, so the
    // factory, and the data given to it, is used only when none exists yet.
    mSuccessBottomSheetViewModel = ViewModelProvider(
      this,
      SuccessBottomSheetViewModelFactory(
        appContext,
        successScreenData
      )
    )[SuccessBottomSheetViewModel::class.java]

  }

  override fun restoreState(savedInstanceState: Bundle?) {
    setWidthPercent(this, 90)
  }

  override fun initComponents() {
    hideActionBack(false)
  }

  override fun initViews() {
    addDisposable(createMessageSubscription())
  }

  override fun observeData() {
    // Each tap makes a new subscription and adds another disposable; the data stream emits once
    // per subscription, so one tap gives one navigation followed by dismiss.
    requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
      observeSuccessData()
    }
  }

  private fun observeSuccessData() {
    addDisposable(
      clearDisposables()
    )
  }

  /**
   * Subscribes to the success data and navigates by starterScreen. REGISTER and LOGIN both go
   * through navigateAfterAutoLogin, FORGET_PASSWORD opens the create-password screen, and any
   * other flow only dismisses.
   */
  private fun clearDisposables(): Disposable {
    return mSuccessBottomSheetViewModel
      .successData
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { successScreenData ->
          when (successScreenData.starterScreen) {
            AccountFlow.REGISTER ->
              navigateAfterAutoLogin(successScreenData)
            AccountFlow.LOGIN ->
              navigateAfterAutoLogin(successScreenData)
            // smsCode must be non-null here; otherwise the !! throws, RxJava routes the exception
            // to onError, and dismiss is not reached.
            AccountFlow.FORGET_PASSWORD ->
              navigateTo(
                CreateNewPasswordFragmentDirections.actionToCreateNewPassword(
                  successScreenData.mobileNumber,
                  successScreenData.countryCode,
                  successScreenData.smsCode!!
                )
              )
            else -> {}
          }
          // The sheet is closed whatever the starting flow was
          dismiss()
        },
        this::onError
      )
  }

  /**
   * Does nothing when mobileVerificationAutoLoginDestination is null, so the sheet just dismisses.
   * Otherwise each of the four handled steps maps to one navigation helper.
   */
  private fun navigateAfterAutoLogin(successScreenData: SuccessScreenData) {
    successScreenData.mobileVerificationAutoLoginDestination?.let { onboardingStep ->
      run {
        when (onboardingStep) {
          OnboardingStep.Home -> {
            navigateToWelcome(successScreenData.userCredentials?.userWelcomeMessage)
          }
          OnboardingStep.Set_City -> {
            navigateToSetCity(successScreenData)
          }
          OnboardingStep.Set_Interests -> {
            navigateToSetInterests(successScreenData)
          }
          OnboardingStep.Login -> {
            navigateToLogin()
          }
        }
      }
    }
  }

  private fun navigateToSetInterests(successScreenData: SuccessScreenData) {
    // The explore graph becomes the start destination before leaving the verification flow
    findNavController().graph.startDestination = R.id.explore_nav_graph
    // popUpTo exploreFragment with inclusive removes that entry and every entry above it from the
    // back stack before the interests screen is added.
    navigateTo(
      SuccessBottomSheetFragmentDirections.toSetInterestsDestination(
        arguments = SetInterestsArguments(
          isNavigatedFromLogin = true,
          token = successScreenData.token,
          isEditCase = false,
          userCredentials = successScreenData.userCredentials
        )
      ),
      navOptions = navOptions {
        popUpTo(R.id.exploreFragment) {
          inclusive = true
        }
      }
    )
  }

  /**
   * Mirrors navigateToSetInterests but targets city selection. SetCityArguments is wrapped in
   * SelectCityArguments, with logged-in set to true and edit mode set to false.
   */
  private fun navigateToSetCity(successScreenData: SuccessScreenData) {
    findNavController().graph.startDestination = R.id.explore_nav_graph
    navigateTo(
      SuccessBottomSheetFragmentDirections.toSelectCityDestination(
        SelectCityArguments(
          fromScreen = SetCityArguments(
            from_login = true,
            token = successScreenData.token,
            edit_case = false,
            userCredentials = successScreenData.userCredentials
          )
        )
      ),
      navOptions = navOptions {
        popUpTo(R.id.exploreFragment) {
          inclusive = true
        }
      }
    )
  }

  /**
   * Login step: shows an error toast, makes the login graph the start destination, and opens it
   * through a deep link tagged FROM_MOBILE_VERIFICATION, popping any existing login graph entries.
   */
  private fun navigateToLogin() {
    showToast(R.string.somthingWentWrongPleaseLogin)
    findNavController().graph.startDestination = R.id.login_graph
    navigateToDeepLink(
      DeepLinks.loginUri(
        from = LoginFrom.FROM_MOBILE_VERIFICATION
      ),
      null,
      animations = navOptions {
        popUpTo(R.id.login_graph) {
          inclusive = true
        }
      }
    )
  }

  /**
   * Home step: opens the explore graph by id, passes the possibly null welcome message under the
   * welcomeMessage key, and pops loginFragment inclusive.
   */
  private fun navigateToWelcome(welcomeMessage: String?) {
    findNavController().graph.startDestination = R.id.explore_nav_graph
    navigateToAction(
      R.id.explore_nav_graph,
      null,
      animations = navOptions {
        popUpTo(R.id.loginFragment) {
          inclusive = true
        }
      },
      data = bundleOf(
        "welcomeMessage" to welcomeMessage
      )
    )
  }

  /**
   * Subscribed once in initViews and writes the message to txtMessage on the main thread. A null
   * message makes RxJava's Observable.just throw while the stream is being built.
   */
  private fun createMessageSubscription() = mSuccessBottomSheetViewModel
    .message
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(
      {
        showMessage(it!!)
      },
      this::onError
    )

  private fun showMessage(message: String) {
    requireView().findViewById<AppCompatTextView>(R.id.txtMessage).text =
      message
  }
}

/**
 * Maps call-site names onto the constructor parameters: isNavigatedFromLogin becomes loggedInUser,
 * and isEditCase becomes changeInterests.
 */
private fun SetInterestsArguments(
  isNavigatedFromLogin: Boolean,
  token: String?,
  isEditCase: Boolean,
  userCredentials: UserCredentials?
) = SetInterestsArguments(
  loggedInUser = isNavigatedFromLogin, token = token, changeInterests = isEditCase, userCredentials = userCredentials
)

private fun SelectCityArguments(fromScreen: SetCityArguments) = SelectCityArguments(setCityArguments = fromScreen)

/**
 * Same mapping for cities: from_login becomes loggedInUser, and edit_case becomes changeCity.
 */
private fun SetCityArguments(
  from_login: Boolean,
  token: String?,
  edit_case: Boolean,
  userCredentials: UserCredentials?
) = SetCityArguments(loggedInUser = from_login, token = token, changeCity = edit_case, userCredentials = userCredentials)

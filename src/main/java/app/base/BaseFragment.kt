package app.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.DeepLinks
import app.util.IntentHelper
import app.util.LocaleManager
import app.onboarding.ViewHelper
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.TextResource
import sa.lornelio.utils.location.LocationLifecycleObserver
import sa.lornelio.utils.location.LocationResult2
import sa.talviro.ids.R

/**
 * Base class for fragments that implementation have common data and functionality.
 *
 */
abstract class BaseFragment : Fragment() {
    /**
     * Stays null unless the attaching context implements BooleanCallback, and then showProgress2
     * and hideProgress do nothing.
     */
    private var listener: BooleanCallback? = null

    private val disposablesBaseFragment = io.reactivex.disposables.CompositeDisposable()

    protected val listenerBaseFragment: BooleanCallback?
        get() = listener

    protected lateinit var mContext: Context

    fun hideProgress() {
        listener?.onFlagChanged(false)
    }

    protected fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * method is a helper method for back press only
     */
    protected fun goBack() {
        // With no destination id this may finish the activity when there is nothing left to go
        // back to.
        popBackStack()
    }

    private fun clearDisposables() {
        disposablesBaseFragment.clear()
    }

    fun showProgress2() {
        listener?.onFlagChanged(true)
    }

    protected abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BooleanCallback) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When h() returns null, mContext stays unset and any later read of it throws
        // UninitializedPropertyAccessException.
        if (activity != null) {
            mContext = activity as Context
        }
        // Subclass hooks always run in this order, so by the time observeData runs, arguments are
        // read, views initialised and saved state restored.
        setupToolbar()
        readArguments(arguments)
        initViewModels(savedInstanceState)
        onInit(savedInstanceState)
        onCreateFragment(savedInstanceState)
        onCreateInit(savedInstanceState)
        initViews()
        setupViews()
        onViewInit(savedInstanceState)
        setupClickListeners()
        setupListeners()
        setListeners()
        initListeners()
        restoreState(savedInstanceState)
        onRestoreState(savedInstanceState)
        observeData()
        subscribeToViewModels()
        observeViewModel()
    }

    // The same steps under the names some screens use; each runs right after its counterpart
    // above: view models first, then views and listeners, saved state, and observers last.
    protected open fun onInit(savedInstanceState: Bundle?) {}
    protected open fun onCreateFragment(savedInstanceState: Bundle?) {}
    protected open fun onCreateInit(savedInstanceState: Bundle?) {}
    protected open fun onViewInit(savedInstanceState: Bundle?) {}
    protected open fun setupClickListeners() {}
    protected open fun setupListeners() {}
    protected open fun setListeners() {}
    protected open fun initListeners() {}
    protected open fun onRestoreState(savedInstanceState: Bundle?) {}
    protected open fun subscribeToViewModels() {}
    protected open fun observeViewModel() {}
    protected open fun initViewModels(savedInstanceState: Bundle?) {}
    protected open fun setupViews() {}

    /**
     * The progress and error views are looked up by id when they are needed, so there is nothing
     * to prepare here.
     */
    protected fun initBaseViews() {}

    protected fun setupBaseViews() = initBaseViews()

    /**
     * Screens with a toolbar set it up through ToolbarHost.setToolbar, so there is nothing to
     * prepare here.
     */
    protected fun initToolbar() {}

    override fun onDestroyView() {
        // Every disposable registered through addDisposable is cleared here, before delegating to
        // super.
        clearDisposables()
        super.onDestroyView()
    }

    fun getBackStackEntry2(navGraphId: Int): NavBackStackEntry =
        findNavController().getBackStackEntry(navGraphId)

    protected fun showError2(exception: Throwable) {
        IntentHelper.logThrowable(exception)
    }

    /**
     * MAIN and FULL skip silently when the view is absent. PAGING and PULL_TO_REFRESH throw a
     * NullPointerException unless M() is non-null and the layout holds progressbarPaging or
     * swipeRefresh. Any other type is ignored.
     */
    protected open fun handleLoadingState(loadingModel: LoadingModel) {
        when (loadingModel.progressType) {
            ProgressType.MAIN_PROGRESS -> view?.findViewById<FrameLayout>(R.id.progressbar)?.visibility =
                if (loadingModel.shouldShow) View.VISIBLE else View.GONE
            ProgressType.FULL_PROGRESS -> view?.findViewById<FrameLayout>(R.id.fullProgressBar)?.visibility =
                if (loadingModel.shouldShow) View.VISIBLE else View.GONE
            ProgressType.PAGING_PROGRESS -> view!!.findViewById<ProgressBar>(
                R.id.progressbarPaging
            ).visibility =
                if (loadingModel.shouldShow) View.VISIBLE else View.GONE
            ProgressType.PULL_TO_REFRESH_PROGRESS -> view!!.findViewById<SwipeRefreshLayout>(
                R.id.swipeRefresh
            ).isRefreshing = loadingModel.shouldShow
            else -> {
                // no implementation
            }
        }
    }

    protected abstract fun readArguments(arguments: Bundle?)

    protected abstract fun initViews()

    protected abstract fun restoreState(savedInstanceState: Bundle?)

    protected abstract fun setupToolbar()

    protected abstract fun observeData()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item pops the back stack, but the result still comes from super, so the item is
        // not reported as consumed here.
        if (item.itemId == android.R.id.home) {
            goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun showMessage2(message: Any?) {
        message?.let {
            // Null, empty strings and empty TextResources show nothing. An Int is read as a string
            // resource id, and any other type is ignored.
            if (it is String && it.isEmpty() || it is TextResource && it.isEmpty()) {
                return
            }
            if (it is String) {
                ViewHelper.showToast(mContext, it)
            } else if (it is Int) {
                ViewHelper.showToast(mContext, getString(it))
            } else if (it is TextResource) {
                // TextResource is always formatted with the English locale, whatever the current
                // app locale is.
                ViewHelper.showToast(mContext, it.format(mContext, LocaleManager.getEnglishLocale()))
            }
        }
    }

    /**
     * method is a helper for Login in [DeepLinks]
     */
    protected fun onUnAuthorized(failureMessage: TextResource? = null) {
        showMessage2(failureMessage)
        // Unlike the other navigateTo overloads, the deep link overload catches nothing, so a
        // navigation failure here reaches the caller.
        navigateTo(DeepLinks.loginUri(LoginFrom.TOKEN_EXPIRED))
    }

    fun addDisposable(disposable: io.reactivex.disposables.Disposable): Boolean =
        disposablesBaseFragment.add(disposable)

    protected fun replaceFragment(
        container: Int,
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean = false,
        name: String? = null
    ) {
        val transaction = childFragmentManager.beginTransaction()
        // The name is only used when the transaction is added to the back stack.
        if (addToBackStack) {
            transaction.addToBackStack(name)
        }
        transaction.replace(container, fragment, tag)
        transaction.commit()
    }

    /**
     * @param navDirections the direction that should be accomplished.
     * @param extrasNavigator the shared element or object pass
     * from this fragment to next destination.
     */
    fun navigateTo(
        navDirections: NavDirections,
        extrasNavigator: Navigator.Extras? = null,
        navOption: NavOptions? = null
    ) {
        // Navigation failures are printed and swallowed, so the caller cannot tell whether
        // navigation happened.
        try {
            val navController = findNavController()
            if (extrasNavigator == null) {
                navController.navigate(navDirections, navOption)
            } else {
                if (navOption == null) {
                    navController.navigate(navDirections, extrasNavigator)
                } else {
                    navController.navigate(navDirections.actionId, navDirections.arguments, navOption, extrasNavigator)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * @param bundle the parameters that bundling from this fragment to next destination.
     * @param extrasNavigator the shared element or object pass
     * from this fragment to next destination.
     */
    fun navigateTo(
        @IdRes resId: Int,
        extrasNavigator: Navigator.Extras? = null,
        navOption: NavOptions? = null,
        bundle: Bundle? = null
    ) {
        // Both extras and options are passed through in one call; failures are printed and
        // swallowed.
        try {
            findNavController().navigate(resId, bundle, navOption, extrasNavigator)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * [navigateTo] method uses for navigates to the given deep link.
     *
     * @param deepLink the [Uri] will be opened initiated by this fragment.
     */
    fun navigateTo(
        deepLink: Uri,
        extrasNavigator: Navigator.Extras? = null,
        navOption: NavOptions? = null
    ) = findNavController().navigate(deepLink, navOption, extrasNavigator)

    /**
     * Pops the back stack up to [popUpId] when it is given;
     * otherwise finishes the activity if the nav controller cannot go back.
     */
    fun popBackStack(
        @IdRes popUpId: Int? = null,
        inclusive: Boolean = false
    ) {
        val navController = findNavController()
        if (popUpId != null) {
            navController.popBackStack(popUpId, inclusive)
        } else if (!navController.popBackStack()) {
            requireActivity().finish()
        }
    }

    protected val appContext: Context
        get() = requireContext()

    @JvmName("requireAppContext")
    protected fun getAppContext(): Context = appContext

    fun showMessage(message: Any?) = showMessage2(message)

    fun showMessage3(message: Any?) = showMessage2(message)

    fun showProgress() = showProgress2()

    fun showProgress(loadingModel: LoadingModel) = handleLoadingState(loadingModel)

    /**
     * A plain flag shows or hides the main progress.
     */
    fun showProgress(show: Boolean) = handleLoadingState(LoadingModel(show, ProgressType.MAIN_PROGRESS))

    fun showToast(message: String) = showMessage2(message)

    fun onError(throwable: Throwable) = showError2(throwable)

    fun handleUnauthorized(failureMessage: TextResource? = null) = onUnAuthorized(failureMessage)

    fun showUnauthorized(failureMessage: TextResource? = null) = onUnAuthorized(failureMessage)

    fun handleNotAuthorized(failureMessage: TextResource? = null) = onUnAuthorized(failureMessage)

    fun navigateBack() = navigateUp()

    fun showError(throwable: Throwable) = showError2(throwable)

    fun getListener(): BooleanCallback? = listenerBaseFragment

    /**
     * Hides the host activity's action bar, if it shows one.
     */
    fun hideToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    fun Int.getBackStackEntry(): NavBackStackEntry = getBackStackEntry2(this)

    fun io.reactivex.disposables.Disposable.addTo(): Boolean = addDisposable(this)

    fun navigateToDirections(navDirections: NavDirections) = navigateTo(navDirections)

    fun navigateTo(direction: NavDirections, navOptions: NavOptions?) = navigateTo(direction, null, navOptions)

    /**
     * Screens that keep their own view cache override these two; by default a view is looked up
     * in the fragment's view each time.
     */
    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    fun navigateToId(
        @IdRes resId: Int,
        optionId: Navigator.Extras? = null,
        navOptions: NavOptions? = null,
        args: Bundle? = null
    ) = navigateTo(resId, optionId, navOptions, args)

    fun navigate(deepLink: Uri) = navigateTo(deepLink)

    fun navigateToDeepLink(
        deepLink: Uri,
        extrasNavigator: Navigator.Extras? = null,
        navOption: NavOptions? = null
    ) = navigateTo(deepLink, extrasNavigator, navOption)

    /**
     * Shows the rationale as a message when the user has declined before, then asks for the
     * fine location permission; the result arrives in onRequestPermissionsResult.
     */
    fun requestLocationPermission(rationale: String) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showMessage2(rationale)
        }
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
    }

    fun onLocationPermissionRationale(rationale: String) = requestLocationPermission(rationale)

    fun showLocationRationaleDialog(rationale: String) = requestLocationPermission(rationale)

    private var permissionTag: String? = null

    /**
     * Asks for the permissions not granted yet. The result arrives in onPermissionGranted with the
     * tag (or the first permission when there is no tag), or in onPermissionDenied or
     * onPermissionPermanentlyDenied with the first denied permission; a permission that needs a
     * rationale first goes to onShowPermissionRationale, and the rationale is shown as a message.
     */
    fun requestPermissions(context: Context, tag: String?, rationale: String, permissions: Array<String>) {
        permissionTag = tag
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onPermissionGranted(tag ?: permissions[0])
            return
        }
        missing.firstOrNull { shouldShowRequestPermissionRationale(it) }?.let {
            showMessage2(rationale)
            onShowPermissionRationale(it)
        }
        requestPermissions(missing.toTypedArray(), PERMISSIONS_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != LOCATION_PERMISSION_REQUEST && requestCode != PERMISSIONS_REQUEST || grantResults.isEmpty()) {
            return
        }
        val permission = (if (requestCode == PERMISSIONS_REQUEST) permissionTag else null) ?: permissions[0]
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }.firstOrNull() ?: permission
        when {
            grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> onPermissionGranted(permission)
            permissions.any { shouldShowRequestPermissionRationale(it) } -> onPermissionDenied(denied)
            else -> onPermissionPermanentlyDenied(denied)
        }
    }

    /**
     * Location-aware screens override the callbacks they use; each group below is called under
     * all the names the screens use for it. A granted fine-location permission fetches the
     * current location: a fix goes to onLocationReceived/onLocationChanged, no fix to
     * onLocationUnavailable/onLocationAvailable, and location turned off to
     * onLocationDisabled/onLocationRefreshed.
     */
    open fun onPermissionGranted(permission: String) {
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            onLocationPermissionGranted()
            onLocationGranted()
            fetchLocation()
        }
    }

    open fun onPermissionDenied(permission: String) {
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            onLocationPermissionDenied()
            onLocationDenied()
        }
        onRequestPermissionDenied(permission)
    }

    open fun onPermissionPermanentlyDenied(permission: String) {
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            onLocationPermanentlyDenied(permission)
        }
        onRequestPermissionBlocked(permission)
    }

    open fun onShowPermissionRationale(permission: String) = onLocationRationale(permission)

    open fun onLocationPermissionGranted() {}
    open fun onLocationGranted() {}
    open fun onLocationPermissionDenied() {}
    open fun onLocationDenied() {}
    open fun onLocationPermanentlyDenied(permission: String) {}
    open fun onLocationRationale(permission: String) {}
    open fun onRequestPermissionDenied(permission: String) {}
    open fun onRequestPermissionBlocked(permission: String) {}
    open fun onLocationReceived(location: Location) {}
    open fun onLocationChanged(location: Location) {}
    open fun onLocationUnavailable() {}
    open fun onLocationAvailable() {}
    open fun onLocationDisabled() {}
    open fun onLocationRefreshed() {}

    private fun fetchLocation() {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            onLocationDisabled()
            onLocationRefreshed()
            return
        }
        val observer = LocationLifecycleObserver(requireContext(), null, true)
        viewLifecycleOwner.lifecycle.addObserver(observer)
        observer.startLocationUpdates(LOCATION_INTERVAL, LOCATION_INTERVAL / 2).observe(viewLifecycleOwner) {
            if (it.status == LocationResult2.LocationStatus.SUCCESS) {
                onLocationReceived(it.location)
                onLocationChanged(it.location)
            } else {
                onLocationUnavailable()
                onLocationAvailable()
            }
        }
    }

    private companion object {
        const val LOCATION_PERMISSION_REQUEST = 2
        const val PERMISSIONS_REQUEST = 3
        const val LOCATION_INTERVAL = 10000L
    }
}

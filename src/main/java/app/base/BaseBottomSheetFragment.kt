/*
 * Base for bottom-sheet dialogs that inflates the subclass layout, runs subclass hooks in a fixed
 * order and shares helpers for messages, loading indicators, navigation and RxJava subscriptions.
 * onCreate applies an optional theme. onCreateDialog builds the sheet and, when
 * shouldUseBottomSheet is true, keeps a BottomSheetBehavior that onStart and the state callback
 * push to expanded. onActivityCreated fills mContext, then calls initComponents, readArguments,
 * initViews, restoreState and observeData. Subscriptions registered with addDisposable or collect
 * share one CompositeDisposable, which onDestroyView clears.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import app.util.DeepLinks
import app.util.IntentHelper
import app.util.LocaleManager
import app.onboarding.ViewHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sa.lornelio.data.models.LoadingModel
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ProgressType
import sa.lornelio.data.models.TextResource
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    protected lateinit var mContext: Context
    /**
     * Null until onCreateDialog finds it, and stays null when shouldUseBottomSheet returns false,
     * so every use goes through a safe call.
     */
    private var behavior: BottomSheetBehavior<View>? = null

    private val disposables = CompositeDisposable()

    private fun clearDisposables() {
        // clear disposes every held subscription but leaves the container usable, so a recreated
        // view can add new ones.
        disposables.clear()
    }

    protected abstract fun shouldUseBottomSheet(): Boolean

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mContext is assigned only when an activity is attached; showMessage reads it, so
        // messages must wait until this has run.
        activity?.let { mContext = it };
        initComponents()
        readArguments(arguments)
        initViews()
        // restoreState follows initViews, so saved state can be written into views that already
        // exist.
        restoreState(savedInstanceState)
        observeData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null id keeps the default theme. Otherwise it is passed as the theme id with style
        // 0.
        val themeResId: Int? = getThemeResId()
        if (themeResId != null) {
            // onCreate runs before onCreateDialog, so the style set here is in place when the
            // dialog is built.
            setStyle(0, themeResId)
        }
    }

    override fun onStart() {
        super.onStart()
        if (shouldUseBottomSheet())
            // The dialog has already been created by now, so the behavior is set whenever the
            // sheet mode is on.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        clearDisposables()
        super.onDestroyView()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        @SuppressLint("InflateParams") val view =
            View.inflate(context, layoutResId, null)
        dialog.setContentView(view)
        if (shouldUseBottomSheet()) {
            // BottomSheetDialog places the content in a sheet container, and
            // BottomSheetBehavior.from reads the behavior from that container's layout params.
            behavior = BottomSheetBehavior.from(view.parent as View)
            behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Log.e("newState", newState.toString())
                    // keep the sheet expanded whenever it collapses
                    when (newState) {
                        // Other states, such as dragging or settling, pass through untouched.
                        4 -> behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        return dialog
    }

    protected abstract fun getThemeResId(): Int?
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    @get:LayoutRes
    private val layoutResId: Int @JvmName("layoutResIdOf") get() = getLayoutResId()

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun initComponents()
    protected abstract fun readArguments(args: Bundle?)
    protected abstract fun initViews()
    protected abstract fun restoreState(savedInstanceState: Bundle?)
    protected abstract fun observeData()
    protected fun handleError(error: Throwable) {
        IntentHelper.logThrowable(error)
    }

    protected open fun showLoading(loadingModel: LoadingModel) {
        when (loadingModel.progressType) {
            ProgressType.MAIN_PROGRESS -> {
                val progressBar =
                    view?.findViewById<View>(ViewIds.progressbar) as FrameLayout
                progressBar.visibility =
                    if (loadingModel.shouldShow) View.VISIBLE else View.GONE
            }
            ProgressType.FULL_PROGRESS -> {
                val fullProgressBar =
                    view?.findViewById<View>(R.id.fullProgressBar) as FrameLayout?
                fullProgressBar?.visibility =
                    if (loadingModel.shouldShow) View.VISIBLE else View.GONE
            }
            else -> {
            }
        }
    }

    protected fun showMessage(message: Any?) {
        // Dispatches on the runtime type: a String is shown if non-empty, an Int is read as a
        // string resource id, a TextResource is formatted with the English locale unless empty,
        // and null or any other type shows nothing. Example: showMessage("") and showMessage(null)
        // both do nothing.
        when (message) {
            is String -> if ((message as String).isNotEmpty()) ViewHelper.instance
                .showToast(mContext, message as String?)

            is Int -> ViewHelper.instance.showToast(
                mContext,
                getString((message as Int?)!!)
            )
            is TextResource -> if (!(message as TextResource).isEmpty()) {
                ViewHelper.instance.showToast(
                    mContext,
                    (message as TextResource).format(
                        mContext,
                        LocaleManager.getEnglishLocale()
                    )
                )
            }
            else ->
                return
        }
    }

    protected fun onUnAuthorized(message: TextResource? = null) {
        // With a null message nothing is shown, but the login deep link is still opened.
        showMessage(message)
        navigateTo(DeepLinks.loginUri(LoginFrom.TOKEN_EXPIRED))
    }

    fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    fun navigateTo(
        navDirection: NavDirections,
        options: Navigator.Extras? = null,
        animations: NavOptions? = null
    ) {
        // Picks the navigate overload that fits. No extras uses the NavOptions form, where null
        // options are allowed. Extras without options use the extras form, and both go through
        // actionId and arguments. Any exception, such as no NavController being found, is printed
        // and swallowed.
        try {
            val navController = findNavController()
            if (options == null) {
                navController.navigate(navDirection, animations)
            } else if (animations == null) {
                navController.navigate(navDirection, options)
            } else {
                navController.navigate(
                    navDirection.actionId,
                    navDirection.arguments,
                    animations,
                    options
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }


    fun navigateToAction(
        actionId: Int,
        options: Navigator.Extras?,
        animations: NavOptions?
    ) {
        try {
            val navController = findNavController()
            // Navigates with no arguments bundle; failures are printed and swallowed as in
            // navigateTo.
            navController.navigate(
                actionId,
                null,
                animations,
                options
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun navigateTo(deepLink: Uri, options: Navigator.Extras? = null, animations: NavOptions? = null) {
        // Unlike the NavDirections overload, exceptions are not caught: a missing NavController or
        // a link the graph does not match reaches the caller.
        findNavController()
            .navigate(deepLink, animations, options)
    }

    protected val appContext: Context
        get() = requireContext()

    @JvmName("requireAppContext")
    protected fun getAppContext(): Context = appContext

    /**
     * Public pass-throughs that let outside code reach the protected loading, error and
     * unauthorized handlers.
     */
    fun showProgress(loadingModel: LoadingModel) = showLoading(loadingModel)

    fun onError(throwable: Throwable) = handleError(throwable)

    fun showUnauthorized(message: TextResource? = null) = onUnAuthorized(message)

    fun handleUnauthorized(message: TextResource? = null) = onUnAuthorized(message)

    /**
     * Sheets that keep their own view cache override these two; by default a view is looked up
     * in the sheet's view each time.
     */
    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    protected fun getFragmentContext(): Context = requireContext()

    fun close() = dismiss()

    fun dismissSheet() = dismiss()

    /**
     * Keeps the subscription until the view is destroyed, like addDisposable.
     */
    fun Disposable.collect(): Boolean = addDisposable(this)

    /**
     * False while a request runs: the sheet then cannot be dismissed by back or outside taps.
     */
    protected fun setLoading(enabled: Boolean) {
        isCancelable = enabled
    }
}

/*
 * Base for dialogs built from a subclass layout, with the same hook order and helpers as the
 * bottom-sheet base but no sheet behavior. onCreateDialog inflates the layout into a plain Dialog.
 * When isWindowBackgroundEnabled is true, it also gives the window a rounded background and makes
 * the dialog non-cancelable. onActivityCreated fills mContext, then runs initComponents,
 * readArguments, initViews, restoreState and observeData. Subscriptions added through
 * addDisposable share one CompositeDisposable that onDestroyView clears.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import app.util.IntentHelper
import app.util.LocaleManager
import app.onboarding.ViewHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sa.lornelio.data.models.TextResource
import sa.talviro.ids.R

abstract class BaseDialogFragment : DialogFragment() {
    protected lateinit var mContext: Context

    private val disposables = CompositeDisposable()

    private fun clearDisposables() {
        disposables.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assigned only with an attached activity; showMessage and showToast read it afterwards.
        activity?.let { mContext = it };
        initComponents()
        readArguments(arguments)
        initViews()
        restoreState(savedInstanceState)
        observeData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        // Cleared before super so subscriptions stop with the view; clear keeps the container
        // usable for a recreated view.
        clearDisposables()
        super.onDestroyView()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)

        @SuppressLint("InflateParams")
        val view = View.inflate(context, layoutResId, null)
        if (isWindowBackgroundEnabled())
            // Enabling the background also turns cancelation off, so such dialogs ignore back
            // presses and outside taps unless hideActionBack(true) is called later.
            applyRoundedBackground(dialog)
        dialog.setContentView(view)
        return dialog
    }

    private fun applyRoundedBackground(dialog: Dialog) {
        isCancelable = false
        dialog.window!!
            .setBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    requireContext().resources,
                    R.drawable.bg_dialog_rounded_corners,
                    null
                )
            )
    }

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
    protected abstract fun isWindowBackgroundEnabled(): Boolean

    protected fun handleError(error: Throwable) {
        IntentHelper.logThrowable(error)
    }

    protected fun showMessage(message: Any?) {
        // Same dispatch as in the sheet base: a non-empty String is shown as is, an Int is read as
        // a string resource id, a non-empty TextResource is formatted with the English locale, and
        // anything else, including null, is ignored.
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

    fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    fun navigateTo(
        navDirection: NavDirections,
        options: Navigator.Extras? = null,
        animations: NavOptions? = null
    ) {
        // No extras uses the NavOptions form, extras alone use the extras form, and both use the
        // actionId and arguments form; exceptions are printed and swallowed.
        try {
            val navController = findNavController()
            if (options == null) {
                navController.navigate(navDirection, animations)
            } else if(animations == null) {
                navController.navigate(navDirection, options)
            } else {
                navController.navigate(navDirection.actionId, navDirection.arguments, animations, options)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    fun navigateToAction(
        actionId: Int,
        options: Navigator.Extras?,
        animations: NavOptions?,
        data: Bundle?
    ) {
        try {
            val navController = findNavController()
            // data becomes the destination's arguments and may be null.
            navController.navigate(
                actionId,
                data,
                animations,
                options
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun navigateToDeepLink(deepLink: Uri, options: Navigator.Extras?, animations: NavOptions?) {
        // Exceptions are not caught here, unlike in navigateTo and navigateToAction.
        findNavController()
            .navigate(deepLink, animations, options)
    }

    protected val appContext: Context
        get() = requireContext()

    fun onError(throwable: Throwable) = handleError(throwable)

    /**
     * False keeps the dialog open on back and outside taps.
     */
    protected fun hideActionBack(isCancelable: Boolean) {
        this.isCancelable = isCancelable
    }

    protected fun showToast(message: Any?) = showMessage(message)

    /**
     * Dialogs that keep their own view cache override this to drop it.
     */
    open fun clearViewCache() {}

    /**
     * Passes null extras, so the three-argument navigateTo takes its NavOptions branch; for
     * example navigateTo(directions, null) navigates with default options.
     */
    fun navigateTo(navDirection: NavDirections, navOptions: NavOptions?) = navigateTo(navDirection, null, navOptions)
}

/*
 * Swaps a screen between its content view and an error view. The full form fills the error view's
 * icon, title and subtitle from a Placeholder, hides the content and shows the error view. The
 * two-view form shows the content again and hides the error view. The View-plus-Boolean form only
 * shows or hides the error view. Every other method is a default that calls one of these three, so
 * an implementer needs no code of its own, and overriding a core method changes every alias that
 * calls it.
 */
package app.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.LocaleManager
import sa.lornelio.data.models.Placeholder
import sa.talviro.ids.R

/**
 * Shows a placeholder in an error view (imgError, txtErrorTitle, txtErrorSubTitle) in place of the
 * content view, and hides it again. The other names are the ones the screens call for the same
 * three operations.
 */
interface ErrorViewListener {

    /**
     * Fills the error view from the placeholder, hides the content view and shows the error view.
     */
    fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false,
        fragment: BaseFragment? = null
    ) {
        // Title and subtitle are formatted with the locale LocaleManager.getEnglishLocale returns,
        // not with the context's own locale.
        val locale = LocaleManager.getEnglishLocale()
        // The icon is replaced only when the placeholder has one, so a null iconRes keeps the
        // current image. The ?. calls skip any of the three ids the error view lacks.
        errorModel.iconRes?.let { errorView.findViewById<ImageView>(R.id.imgError)?.setImageResource(it) }
        // A null title sets the text to null, which clears it, unlike the icon, which is left as
        // it was.
        errorView.findViewById<TextView>(R.id.txtErrorTitle)?.text = errorModel.title?.format(context, locale)
        errorView.findViewById<TextView>(R.id.txtErrorSubTitle)?.text = errorModel.subtitle?.format(context, locale)
        // The content is hidden before the error view appears. A null content view is allowed, and
        // then only the error view changes.
        view?.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    /**
     * Shows the content view and hides the error view.
     */
    fun showContentOrError(view: View?, errorView: View) {
        // Reverses showErrorView's swap: the content is shown first, then the error view is set to
        // GONE, which also frees its layout space.
        view?.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    fun setErrorVisibility(errorView: View, show: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden error view takes no layout space.
        errorView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showError(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false,
        fragment: BaseFragment? = null
    ) = showErrorView(context, view, errorView, errorModel, canRetry, fragment)

    fun displayErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false,
        fragment: BaseFragment? = null
    ) = showErrorView(context, view, errorView, errorModel, canRetry, fragment)

    /**
     * Uses the defaults canRetry = false and fragment = null.
     */
    fun handleErrorView(context: Context, view: View?, errorView: View, errorModel: Placeholder) =
        showErrorView(context, view, errorView, errorModel)

    fun showErrorInContext(context: Context, view: View?, errorView: View, errorModel: Placeholder) =
        showErrorView(context, view, errorView, errorModel)

    /**
     * Passes canRetry on but no fragment, so fragment falls back to null.
     */
    fun showErrorLayout(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false
    ) = showErrorView(context, view, errorView, errorModel, canRetry)

    fun showErrorState(context: Context, view: View?, errorView: View, errorModel: Placeholder) =
        showErrorView(context, view, errorView, errorModel)

    /**
     * This overload shows the content and hides the error view, exactly as showContentOrError
     * does.
     */
    fun showErrorView(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun hideErrorView(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun hideErrorState(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun hideErrorLayout(view: View?, errorView: View) = showContentOrError(view, errorView)

    /**
     * Like the other two-view forms, this hides the error view and shows the content.
     */
    fun showErrorOnView(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun showErrorState(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun showErrorView(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showErrorState(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showErrorLayout(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showErrorVisibility(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun setErrorView(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun setErrorVisible(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun setErrorViewVisible(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun setErrorViewVisibility(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    /**
     * Toggles the error view itself; no separate loading view is involved.
     */
    fun showLoading(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showError(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showContentView(view: View?, errorView: View) = showContentOrError(view, errorView)

    fun toggleViews(view: View?, errorView: View) = showContentOrError(view, errorView)

    /**
     * Shows or hides the same error view; no separate empty view is used.
     */
    fun showEmptyView(errorView: View, show: Boolean) = setErrorVisibility(errorView, show)

    fun showPlaceholder(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false,
        fragment: BaseFragment? = null
    ) = showErrorView(context, view, errorView, errorModel, canRetry, fragment)

    fun navigateToError(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean = false,
        fragment: BaseFragment? = null
    ) = showErrorView(context, view, errorView, errorModel, canRetry, fragment)

    fun setVisibilityState(view: View?, errorView: View) = showContentOrError(view, errorView)
}

/*
 * Kotlin extension helpers for views, colors, dialog sizing and the status bar, plus many alias
 * functions that forward to a small core. Visibility helpers all end in setting View.visibility.
 * The status-bar variants all funnel into setupWindow, which edits the hosting activity's window
 * and the fragment's root view. Hex color helpers parse through Color.parseColor, so malformed
 * input throws rather than returning a fallback.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.base.BaseFragment
import java.util.Locale

/**
 * An Int receiver is treated as a string resource id and a String as the format itself. Any other
 * receiver, including null, returns null.
 */
inline fun Any?.formatLocalized(
    context: Context,
    locale: Locale,
    vararg args: Any?
): String? {
    return when (this) {
        is Int -> String.format(locale, context.getString(this), *args)
        is String -> String.format(locale, this, *args)
        else -> null
    }
}
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Prepends 33 as the alpha byte, so the receiver should be six hex digits: "FF0000" becomes
 * "#33FF0000". Malformed input makes parseColor throw IllegalArgumentException.
 */
fun String.toTransparentColor(): Int {
    return Color.parseColor("#33$this")
}

/**
 * Only null or "" takes the alternative; a blank "  " is returned unchanged.
 */
infix fun String?.ifEmpty(alternative: String): String {
    return if (this.isNullOrEmpty()) alternative else this
}

/**
 * Sizes against the whole system display, not the parent window. Example: 1080 px wide at 90 gives
 * 972 px, with height wrapping content. Nothing happens if the dialog or its window is null.
 */
fun DialogFragment.setWidthPercent(percentage: Int) {
    val percent = percentage.toFloat() / 100
    val dm = Resources.getSystem().displayMetrics
    val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
    val percentWidth = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

@JvmName("setWidthPercentOf")
fun setWidthPercent(dialogFragment: DialogFragment, percentage: Int) = dialogFragment.setWidthPercent(percentage)

fun View.hide(invisible: Boolean = false) {
    visibility = if (invisible) View.INVISIBLE else View.GONE
}

fun View.gone() { visibility = View.GONE }

/**
 * With show false, invisible chooses INVISIBLE, which keeps layout space, over GONE.
 */
fun View.visibleIf(show: Boolean, invisible: Boolean = false) {
    if (show) show() else hide(invisible)
}

fun Context.getColorCompat(resId: Int): Int {
    return ResourcesCompat.getColor(resources, resId, null)
}

/**
 * Null or blank input gives null. Other input gets a "#" prefix and is parsed, so invalid hex
 * throws.
 */
fun String?.toColorIntOrNull(): Int? =
    this?.takeIf { it.isNotBlank() }?.let { Color.parseColor("#$it") }

/**
 * A null hex falls back to the resource color. Otherwise the hex is shown with the 33 alpha
 * prefix.
 */
fun CardView.setBg(defaultRes: Int, hex: String?) {
    setCardBackgroundColor(hex?.toTransparentColor() ?: ContextCompat.getColor(context, defaultRes))
}

/**
 * Throws if the fragment has no dialog. Width is kept, and reassigning attributes pushes the new
 * height to the window.
 */
fun DialogFragment.setHeight(height: Int) {
    dialog!!.window?.apply {
        val params = attributes
        params.width = attributes.width
        params.height = height
        attributes = params
    }
}

fun BaseFragment.setupWindow(
    statusColor: Int? = null,
    lightStatusIcons: Boolean = false,
    hideStatusBar: Boolean
) {
    with(requireActivity().window) {
        // The light-icon flag is ORed into the root view's existing flags, so other system UI
        // flags survive. Below API 23 the flags are written back unchanged.
        if(lightStatusIcons) {
            with(requireView()) {
                var flags = systemUiVisibility
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                systemUiVisibility = flags
            }
        }
        // statusColor is a color resource id, resolved here. When the bar is hidden, the color is
        // ignored and the status bar is made translucent instead.
        if (!hideStatusBar) {
            statusColor?.let {
                this.statusBarColor = ResourcesCompat.getColor(resources, it, null)
            }
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Set in every case, since the window only paints statusBarColor while it draws system bar
        // backgrounds.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}

/**
 * The receiver's parent must be a MotionLayout, or the cast throws ClassCastException. Writing the
 * visibility into every constraint set keeps a later transition from restoring the old value. Each
 * set is then applied to the layout in turn.
 */
fun View.setConstraintVisibility(visibility: Int) {
    val parentLayout = this.parent as MotionLayout
    val allConstraints = parentLayout.constraintSetIds
    for (constraintId in allConstraints) {
        val curConstraint = parentLayout.getConstraintSet(constraintId)
        (curConstraint?.setVisibility(this.id,visibility))
        curConstraint?.applyTo(parentLayout)
    }
}

/**
 * setupWindow under the names the screens call it by: every flag below stands for its
 * lightStatusIcons, and fullScreen for hideStatusBar.
 */
fun BaseFragment.setStatusBarColor(
    statusColor: Int? = null,
    lightStatusBar: Boolean = false,
    fullScreen: Boolean = false,
    isLightStatusBar: Boolean = false,
    darkIcons: Boolean = false,
    useDarkFont: Boolean = false,
    showLightStatus: Boolean = false,
    setLightNavBar: Boolean = false,
    lightIcons: Boolean = false,
    isWhite: Boolean = false,
    isLightTheme: Boolean = false,
    enableDarkTheme: Boolean = false
) = setupWindow(
    statusColor,
    lightStatusBar || isLightStatusBar || darkIcons || useDarkFont || showLightStatus ||
        setLightNavBar || lightIcons || isWhite || isLightTheme || enableDarkTheme,
    fullScreen
)

/**
 * updateBackground lands in the lightStatusBar position, so true turns on light status icons.
 */
fun setStatusBarColor(
    fragment: BaseFragment,
    statusColor: Int? = null,
    updateBackground: Boolean = false,
    fullScreen: Boolean = false
) = fragment.setStatusBarColor(statusColor, updateBackground, fullScreen)

/**
 * A transparent request hides the bar behind a translucent status flag. No color is set and light
 * icons stay off.
 */
fun BaseFragment.setStatusBar(isTransparent: Boolean) = setupWindow(hideStatusBar = isTransparent)

fun View.makeVisible() = show()

@JvmName("makeVisibleView")
fun makeVisible(view: View) = view.show()

fun View.makeInvisible() = invisible()

fun View.setVisibilityState(show: Boolean, invisible: Boolean = false) = visibleIf(show, invisible)

fun View.changeVisibility(visibility: Int) { this.visibility = visibility }

fun String?.parseColorOrNull() = toColorIntOrNull()

fun CardView.setCardBackground(defaultRes: Int, hex: String?) = setBg(defaultRes, hex)

/**
 * Only null is replaced; unlike ifEmpty, an empty string is kept.
 */
fun String?.orDefault(default: String) = this ?: default

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View, invisible: Boolean = false) = view.hide(invisible)

/**
 * Plain-function form of the infix ifEmpty, with the same null-or-empty rule.
 */
@JvmName("ifEmptyOr")
fun ifEmpty(value: String?, alternative: String): String = value.ifEmpty(alternative)

/*
 * Gathers view helpers for toasts, Picasso image loading, alert dialogs, tag lists, input error
 * display, distance labels, keyboard control and required-field markers. The only shared state is
 * lastToast, so each new toast cancels the one before it. Before setting a fixed drawable, the
 * image loaders cancel any pending Picasso request on that view so that a late download cannot
 * overwrite it. Many members are thin overloads or aliases that lead into one implementation each,
 * such as the OnClickListener form of showAlertDialog.
 */
package app.onboarding

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import app.util.TimeUtils
import app.base.BaseListAdapter
import app.ui.tag.TagAdapter
import app.ui.tag.TagViewHolder

import sa.talviro.ids.R
import sa.talviro.ids.`R$font`

object ViewHelper {

    /**
     * Kept between calls so the next showToast can cancel a toast still on screen. It is null
     * until the first toast.
     */
    private var lastToast: Toast? = null

    val instance: ViewHelper get() = this

    fun showToast(context: Context, message: String?) {
        // Cancelling first stops rapid calls from queueing toasts. Using the application context
        // stops the stored toast from holding on to an activity.
        lastToast?.cancel()
        lastToast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG)
        lastToast?.show()
    }

    fun loadImage(
        context: Context,
        url: String?,
        placeholder: Int,
        imgView: ImageView,
        onSuccess: () -> Unit = EmptySuccessAction2,
        onError: (e: Exception?) -> Unit = EmptyErrorHandler2
    ) {
        val picasso = Picasso.get()
        // A null or empty URL shows the placeholder directly. Cancelling first stops a request
        // started earlier for this view, such as one from a reused list row, from replacing the
        // placeholder when it finishes.
        if (url.isNullOrEmpty()) {
            picasso.cancelRequest(imgView)
            imgView.setImageDrawable(ResourcesCompat.getDrawable(context.resources, placeholder, null))
        } else {
            // The same placeholder shows while loading and on failure. The Callback only forwards
            // Picasso's result to the two lambdas, which are no-ops by default.
            picasso.load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imgView, object : Callback {
                    override fun onSuccess() {
                        onSuccess()
                    }

                    override fun onError(e: Exception?) {
                        onError(e)
                    }
                })
        }
    }
    /**
     * No-op default callbacks for loadImage.
     */
    private object EmptySuccessAction2 : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    private object EmptyErrorHandler2 : (Exception?) -> Unit {
        override fun invoke(e: Exception?) {
            // Do nothing
        }
    }
    /**
     * Builds and shows the dialog in one step and returns the shown dialog. A null title, message
     * or negative label goes to the builder unchanged. The negative button gets no listener when
     * negativeListener is null.
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButton: String,
        negativeButton: String? = null,
        cancelable: Boolean = true,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener? = null
    ): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setCancelable(cancelable)
        builder.setMessage(message)
        builder.setPositiveButton(positiveButton, positiveListener)
        builder.setNegativeButton(negativeButton, negativeListener)
        return builder.show()
    }

    /**
     * Lambda form: it wraps each function in a DialogInterface.OnClickListener and delegates. The
     * negative listener stays null when no negative action is given.
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        okTitle: String,
        cancelTitle: String? = null,
        isCancelable: Boolean = true,
        onPositiveAction: (DialogInterface, Int) -> Unit,
        onNegativeAction: ((DialogInterface, Int) -> Unit)? = null
    ): AlertDialog = showAlertDialog(
        context, title, message, okTitle, cancelTitle, isCancelable,
        DialogInterface.OnClickListener(onPositiveAction),
        onNegativeAction?.let { DialogInterface.OnClickListener(it) }
    )

    /**
     * Short form with no title that is always cancelable. The named arguments select the
     * OnClickListener overload.
     */
    fun showAlertDialog(
        context: Context,
        message: String?,
        posTitle: String,
        posClickListener: (DialogInterface, Int) -> Unit,
        negTitle: String? = null,
        negClickListener: ((DialogInterface, Int) -> Unit)? = null
    ): AlertDialog = showAlertDialog(
        context, null, message, posTitle, negTitle, true,
        positiveListener = DialogInterface.OnClickListener(posClickListener),
        negativeListener = negClickListener?.let { DialogInterface.OnClickListener(it) }
    )

    /**
     * The lookup captures listSize, so it must be set again whenever the list length changes.
     */
    fun setSpanSizeLookup(layoutManager: GridLayoutManager, listSize: Int, spanCount: Int) {
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Items of the incomplete last row share the row evenly
            override fun getSpanSize(position: Int): Int {
                // Example: listSize 7 and spanCount 3 give remainder 1. Positions 0 to 5 take 1
                // span each, and position 6 takes floor(3 / 1) = 3, which fills its row. With
                // remainder 0 every valid position is below listSize, so the division is never
                // reached.
                val reminder = listSize % spanCount
                return if (position < listSize - reminder) 1 else Math.floor((spanCount.toDouble() / reminder)).toInt()
            }
        })
    }

    /**
     * A null or empty list hides the view entirely. Otherwise the view shows at most spanCount
     * tags plus the overflow items.
     */
    fun showTags(
        context: Context,
        list: ArrayList<String>?,
        view: RecyclerView,
        spanCount: Int
    ) {
        if (!list.isNullOrEmpty()) {
            view.setVisibility(View.VISIBLE)
            setupTagsAdapter(context, view, truncateTags(list, spanCount), spanCount)
        } else {
            view.setVisibility(View.GONE)
        }
    }

    /**
     * When there are more than spanCount tags, keeps the first spanCount and appends a "+n" count
     * of the rest. Example: 6 tags with spanCount 4 give the 4 tags, an empty string and "+2", six
     * items in all. With spanCount 2 they give 2 tags and "+4". A list at or under the limit is
     * returned as the same instance.
     */
    fun truncateTags(tags: ArrayList<String>, spanCount: Int): ArrayList<String> {
        return if (tags.size > spanCount) {
            // subList is a view of tags, so it is copied into a new ArrayList before any items are
            // appended.
            val truncatedTags: ArrayList<String> = ArrayList(tags.subList(0, spanCount))
            if (spanCount == 4) {
                truncatedTags.add("")
            }
            truncatedTags.add(String.format("+%s", (tags.size - spanCount).toString()))
            truncatedTags
        } else {
            tags
        }
    }

    private fun setupTagsAdapter(
        context: Context,
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        spanCount: Int
    ) {
        val tagAdapter: BaseListAdapter<String, TagViewHolder> = TagAdapter(context)
        // spanCount 2 lays the tags out in one horizontal row. Any other value uses a two-row
        // horizontal staggered grid.
        recyclerView.layoutManager =
            if (spanCount == 2) LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            ) else StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        recyclerView.adapter = tagAdapter
        tagAdapter.setItems(list)
    }

    /**
     * Besides ignoring input, a disabled button is drawn at half opacity.
     */
    fun setButtonEnabled(button: Button, isEnabled: Boolean) {
        setViewEnabled(button, isEnabled)
        button.alpha = if (isEnabled) 1f else 0.5f
    }

    fun setViewEnabled(view: View, isEnabled: Boolean) {
        view.isEnabled = isEnabled
    }

    fun invokeIfNotNull(
        string: String?,
        methodToExecute: (value: String) -> Unit
    ) {
        // The block runs only for a non-null string. A null string runs nothing.
        string?.let(methodToExecute)
    }

    fun setTextOrHide(textView: AppCompatTextView, text: String?) {
        // Only null hides the view. An empty string still makes it visible with empty text.
        if (text != null) {
            textView.setVisibility(View.VISIBLE)
            textView.setText(text)
        } else {
            textView.setVisibility(View.GONE)
        }
    }

    fun showValidationState(
        context: Context,
        errorView: TextView,
        showErrorView: TextView,
        error: String?
    ) {
        // errorView only has its background swapped between the invalid and valid drawables.
        // showErrorView carries the message and is GONE when there is no error.
        if (error != null) {
            showErrorView.setVisibility(View.VISIBLE)
            showErrorView.setText(error)
            errorView.setBackground(ResourcesCompat.getDrawable(context.resources, R.drawable.bg_not_valid_input_date, null))
        } else {
            showErrorView.setVisibility(View.GONE)
            errorView.setBackground(ResourcesCompat.getDrawable(context.resources, R.drawable.bg_valid_input_date, null))
        }
    }

    fun setInputError(inputEditText: TextInputLayout, error: String?) {
        // A null error turns the error state off instead of setting null text, which also removes
        // the error line from the layout.
        if (error != null) {
            inputEditText.error = error
        } else {
            inputEditText.isErrorEnabled = false
        }
    }

    fun setLayoutError(
        input: TextInputLayout?,
        errorText: AppCompatTextView?,
        error: String?
    ) {
        // An empty string counts as no error here. When clearing, errorText becomes INVISIBLE, not
        // GONE, so the layout keeps its height. Either view may be null and is then skipped.
        if (!error.isNullOrEmpty()) {
            input?.error = error
            errorText?.setVisibility(View.VISIBLE)
            errorText?.text = error
        } else {
            input?.isErrorEnabled = false
            errorText?.setVisibility(View.INVISIBLE)
        }
    }


    fun invokeWithStringResource(
        mContext: Context,
        stringRes: Int?,
        methodToExecute: (value: String) -> Unit
    ) {
        // The string is resolved and the block run only when an id is given.
        stringRes?.let {
            methodToExecute(mContext.getString(it))
        }
    }

    fun setInputErrorResource(
        mContext: Context,
        inputEditText: TextInputLayout,
        error: Int?
    ) {
        // Follows the same rule as setInputError, with the message read from a string resource.
        if (error != null) {
            inputEditText.error = mContext.getString(error)
        } else {
            inputEditText.isErrorEnabled = false
        }
    }

    /**
     * hideIfEmpty frees the views' space when there is no distance to show.
     */
    fun showDistance(
        distance: Double?,
        itemTypeID: Int?,
        textView: TextView,
        distanceContainer: View?,
        context: Context?,
        hideIfEmpty: Boolean
    ) = showDistance(distance, itemTypeID, textView, distanceContainer, context, isGone = hideIfEmpty)

    /**
     * The distance is shown only when it is non-null, positive, and isVisible is true. In every
     * other case isGone chooses between GONE and INVISIBLE for both views.
     */
    fun showDistance(
        distance: Double?,
        itemTypeID: Int?,
        textView: TextView,
        distanceContainer: View?,
        context: Context?,
        isVisible: Boolean = true,
        isGone: Boolean = false
    ) {
        if (distance != null && distance > 0 && isVisible) {
            distanceContainer?.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            // Item type 1 formats the value as given with the km string. Other types use km only
            // above 1000, after passing the value through TimeUtils.millisToSeconds, and the m
            // string otherwise: 800 formats as m, and 1500 as km of the converted value. A null
            // context sets null text.
            when (itemTypeID) {
                1 -> textView.text =
                    context?.getString(R.string.km, distance)
                else -> {
                    if (distance > 1000) {
                        textView.text = context?.getString(
                            R.string.km,
                            TimeUtils.millisToSeconds(distance)
                        )
                    } else {
                        textView.text = context?.getString(R.string.m, distance)
                    }
                }
            }
        } else {
            if (isGone) {
                distanceContainer?.visibility = View.GONE
                textView.visibility = View.GONE
            } else {
                distanceContainer?.visibility = View.INVISIBLE
                textView.visibility = View.INVISIBLE
            }
        }
    }

    fun loadAvatar(
        civProfileImage: ImageView,
        imageUrl: String?,
        gender: Int?
    ) {
        // With no URL, the gender placeholder is set at once. With a URL, fit() waits for the
        // view's size and scales the image to it, and noFade() skips the fade-in.
        if (!imageUrl.isNullOrEmpty()) {
            Picasso
                .get()
                .load(imageUrl)
                .placeholder(avatarPlaceholder(gender))
                .error(avatarPlaceholder(gender))
                .noFade().fit()
                .into(civProfileImage)

        } else {
            civProfileImage.setImageResource(avatarPlaceholder(gender))
        }
    }

    /**
     * Gender 1 selects the female avatar. 0, null and any other value fall back to the male
     * avatar.
     */
    private fun avatarPlaceholder(gender: Int?) =
        if (gender == 0) R.drawable.ic_male_avatar else if (gender == 1) R.drawable.ic_female_avatar else R.drawable.ic_male_avatar

    /**
     * Works like loadImage, but without the fade-in and resized to the view's bounds. Empty URLs
     * are handled the same way.
     */
    fun loadImageNoFade(
        context: Context,
        url: String?,
        placeholder: Int,
        imgView: ImageView,
        onSuccess: () -> Unit = EmptySuccessAction,
        onError: (e: Exception?) -> Unit = EmptyErrorHandler
    ) {
        if (url.isNullOrEmpty()) {
            Picasso.get().cancelRequest(imgView)
            imgView.setImageDrawable(ResourcesCompat.getDrawable(context.resources, placeholder, null))
        } else {
            Picasso.get()
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .noFade()
                .fit()
                .into(imgView, object : Callback {
                    override fun onSuccess() {
                        onSuccess()
                    }

                    override fun onError(e: Exception?) {
                        onError(e)
                    }
                })
        }
    }

    /**
     * No-op default callbacks for loadImageNoFade.
     */
    private object EmptySuccessAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    private object EmptyErrorHandler : (Exception?) -> Unit {
        override fun invoke(e: Exception?) {
            // Do nothing
        }
    }

    fun loadNotificationIcon(
        context: Context,
        url: String?,
        entityTypeID: Int?,
        placeholder: Int,
        imgView: ImageView
    ) {
        // Cancelling up front stops a download still running for this view from replacing a fixed
        // icon set below.
        Picasso.get().cancelRequest(imgView)
        // Entity types 3 and 0 get bundled drawables whatever the URL is. Every other type,
        // including null, loads the URL through loadImageNoFade.
        when (entityTypeID) {
            3 -> {
                imgView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_notification_booklet,
                        null
                    )
                )
            }
            0 -> {
                imgView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_notification_broadcast,
                        null
                    )
                )
            }
            else -> {
                loadImageNoFade(context, url, placeholder, imgView)
            }
        }
    }

    fun Context.showForcedKeypad() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard state, so a call while the keyboard is showing hides
        // it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    fun Context.hideKeyboardFrom(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view's window token identifies the window whose keyboard is closed. A view not yet
        // attached has no token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun addRequiredMarker(textView: TextView) = textView.addSpannableWithColorToRequiredFields()

    /**
     * Sets the app's regular font on a label.
     */
    fun applyFont(textView: TextView) {
        textView.typeface = ResourcesCompat.getFont(textView.context, `R$font`.almarai_regular)
    }

    fun hideKeyboard(context: Context, view: View) = context.hideKeyboardFrom(view)

    /**
     * Brings up the keyboard for the code inputs.
     */
    fun setupTextInputs(context: Context) = context.showForcedKeypad()

    /**
     * Appends " *" in the secondary red color to the current text.
     */
    fun TextView.addSpannableWithColorToRequiredFields() {
        val spanBuilder = SpannableStringBuilder(this.text)
        // A zero-length SPAN_INCLUSIVE_INCLUSIVE span at the end grows to cover text inserted at
        // that point, so it has to be set before the insert. For example, "Name" becomes "Name *"
        // with only " *" colored.
        spanBuilder.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    this.context.resources,
                    R.color.secondary_red,
                    null
                )
            ),
            this.text.length,
            this.text.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spanBuilder.insert(this.text.length, " *")
        this.text = spanBuilder
    }

    // Compound drawable index 2 is the right one, index 0 the left one
    fun isDrawableTouched(event: MotionEvent?, editText: EditText) =
        event?.action == MotionEvent.ACTION_UP &&
                (editText.compoundDrawables[2]?.let { event.x >= editText.width - it.bounds.width() } == true
                        || editText.compoundDrawables[0]?.let { event.x <= it.bounds.width() } == true)

    /**
     * showAlertDialog under the name and listener names some screens use.
     */
    fun showDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButton: String,
        negativeButton: String? = null,
        cancelable: Boolean = true,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener? = null
    ): AlertDialog = showAlertDialog(
        context, title, message, positiveButton, negativeButton, cancelable,
        positiveListener = positiveListener, negativeListener = negativeListener
    )

    fun showConfirmationDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        cancelable: Boolean = true,
        positiveCallback: DialogInterface.OnClickListener,
        negativeCallback: DialogInterface.OnClickListener? = null
    ): AlertDialog = showAlertDialog(
        context, title, message, positiveButtonText, negativeButtonText, cancelable,
        positiveListener = positiveCallback, negativeListener = negativeCallback
    )

    fun loadProfileImage(imageView: ImageView, imageUrl: String?, gender: Int?) = loadAvatar(imageView, imageUrl, gender)

    /**
     * Loads the avatar with the given placeholder shown while loading, on error and without a URL.
     */
    fun loadAvatar(context: Context, imageUrl: String?, placeholderRes: Int, imageView: ImageView) {
        // Follows the same loading path as the gender-based loadAvatar, with a placeholder chosen
        // by the caller.
        if (!imageUrl.isNullOrEmpty()) {
            Picasso.get().load(imageUrl).placeholder(placeholderRes).error(placeholderRes).noFade().fit().into(imageView)
        } else {
            imageView.setImageResource(placeholderRes)
        }
    }

    fun showInputError(context: Context, inputLayout: TextInputLayout, error: Int?) =
        setInputErrorResource(context, inputLayout, error)

    /**
     * This overload takes an Int? resource id instead of text and resolves it through
     * setInputErrorResource.
     */
    fun setInputError(context: Context, inputLayout: TextInputLayout, error: Int?) =
        setInputErrorResource(context, inputLayout, error)

    fun resolveMessage(context: Context, stringRes: Int?, block: (String) -> Unit) =
        invokeWithStringResource(context, stringRes, block)

    /**
     * Forwards to app.util.IntentHelper.
     */
    fun startActivityIfPossible(intent: android.content.Intent, activity: android.app.Activity) =
        app.util.IntentHelper.startActivityIfPossible(intent, activity)

    fun setupBackButtonAnimation(
        context: Context,
        motionLayout: androidx.constraintlayout.motion.widget.MotionLayout,
        imgBack: ImageView
    ) = app.util.IntentHelper.setupBackButtonAnimation(context, motionLayout, imgBack)
}

/*
 * Builds and launches intents and formats values for screens. Most members are thin aliases that
 * forward to a single builder, so behaviour lives in a few methods such as createViewIntent,
 * buildAudienceText, startActivityIfPossible and setupBackButtonAnimation. The back-button setup
 * pairs a TransitionDrawable with CrossFadeListener, so the icon tracks the MotionLayout's state.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight as GoogleApiAvailability
import java.net.URI
import sa.lornelio.data.models.AccessFilter
import sa.lornelio.data.models.PriceFilter
import sa.lornelio.ui.main.MainActivity
import sa.talviro.ids.R

object IntentHelper {
    fun logException(exception: Exception) {
    }
    fun logException(throwable: Throwable?) {
    }
    fun getViewIntent(url: String): Intent = createViewIntent(url)
    /**
     * The receiver is nullable, but the !! throws NullPointerException when it is called on a null
     * context. Only ConnectionResult.SUCCESS counts as available, so an outdated or disabled Play
     * Services install returns false.
     */
    fun Context?.isPlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this!!)
        return resultCode == ConnectionResult.SUCCESS
    }

    fun getDomain(url: String): String {
        var host: String = URI(url).host
        if (host.startsWith("")) {
            host = host.substring(4)
        }
        return host.split(*charArrayOf()).first()
    }

    /**
     * @return An intent to send an email.
     * @param content contains the email to send to
     */
    fun createEmailIntent(content: String): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$content")
        }
    }

    /**
     * @return An intent to share some text
     * @param content contains the msg to send to
     */
    fun createShareIntent(content: String): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, content)
        }
    }

    fun createViewIntent(url: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
    }

    /**
     * Example: male=true, female=null, family=true, kidsAllowed=false yields the family text, then
     * the male text, then the no-kids text, joined by ", ". Family always comes first regardless
     * of the parameter order.
     */
    fun buildAudienceText(male: Boolean?, female: Boolean?, family: Boolean?, kidsAllowed: Boolean?, context: Context): String {
        return mutableListOf<String>().apply {
            // Null counts as not selected here. When no group is selected, the emptyString
            // resource entry is still added, so the kids entry follows a separator.
            if (male != true && female != true && family != true) {
                add(context.getString(R.string.emptyString))
            } else if (male == true && female == true && family == true) {
                add(context.getString(R.string.all))
            } else {
                if (family == true) add(context.getString(R.string.audience_family))
                if (male == true) add(context.getString(R.string.audience_male))
                if (female == true) add(context.getString(R.string.audience_female))
            }

            // The kids entry is always appended, so the result is never an empty list. A null
            // kidsAllowed gives the no-kids text.
            if (kidsAllowed == true) add(context.getString(R.string.kids_allowed)) else add(context.getString(R.string.no_kids))
        }.joinToString(", ")
    }

    fun getDefaultCode(context: Context?): Int {
        return 0
    }
    fun logThrowable(throwable: Throwable) {
    }
    /**
     * Returns the first AccessFilter constant whose code matches. A null code or a code with no
     * match gives null, not false.
     */
    fun findBooleanByCode(code: Int?): Boolean? {
        return AccessFilter.values().find { it.code == code }?.allowed
    }

    /**
     * Same lookup over PriceFilter, yielding its free flag, or null when no constant matches.
     */
    fun findPriceBooleanByCode(code: Int?): Boolean? {
        return PriceFilter.values().find { it.code == code }?.free
    }

    fun openCustomTab(context: Context, url: String) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    fun openUrl(context: Context, url: String) = openCustomTab(context, url)

    fun launch(intent: Intent, activity: Activity) = startActivityIfPossible(intent, activity)

    fun getAudience(male: Boolean?, female: Boolean?, family: Boolean?, kidsAllowed: Boolean?, context: Context) =
        buildAudienceText(male, female, family, kidsAllowed, context)

    fun createMapIntent(latitude: Double, longitude: Double, title: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("$latitude,$longitude($title)")
        }
    }

    fun createDialIntent(content: String): Intent {
        return Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("$content")
        }
    }

    /**
     * The refresh action travels under the "REFRESH_ACTION_KEY" extra. The current activity is
     * finished after the start call, so it leaves the back stack.
     */
    fun restartMainActivity(refreshAction: Int, activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("REFRESH_ACTION_KEY", refreshAction)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the intent. Resolving
     * first turns that case into a false return instead.
     */
    fun startActivityIfPossible(intent: Intent, activity: Activity): Boolean {
        return if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            true
        } else {
            false
        }
    }

    /**
     * Example: 2_500_000.0 micros gives 2.5. A null receiver gives 0.0.
     */
    val Double?.microsToUnits: Double
        get() = this?.div(1_000_000) ?: 0.0

    /**
     * Both null and false give true.
     */
    val Boolean?.isNotTrue: Boolean
        get() = this != true

    @JvmName("isNotTrueValue")
    fun isNotTrue(value: Boolean?): Boolean = value.isNotTrue

    fun log(throwable: Throwable) = logThrowable(throwable)

    fun setupBackButtonAnimation(
        context: Context,
        motionLayout: MotionLayout,
        imgBack: ImageView
    ) {
        // The first layer shows at rest and the second appears as the transition runs. Cross-fade
        // makes the first layer fade out while the second fades in, rather than stacking the two.
        val imageDrawable = TransitionDrawable(
            arrayOf(
                ContextCompat.getDrawable(context, R.drawable.ic_back),
                ContextCompat.getDrawable(context, R.drawable.ic_back_without_circle)
            )
        ).apply {
            isCrossFadeEnabled = true
        }

        imgBack.setImageDrawable(imageDrawable)

        // A MotionLayout holds one listener set this way, so this replaces any listener previously
        // set on it.
        motionLayout.setTransitionListener(
            CrossFadeListener(imageDrawable, context)
        )
    }
}

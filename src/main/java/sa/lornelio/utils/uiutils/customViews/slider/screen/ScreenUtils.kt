/*
 * Returns the display's pixel width and height from the system resources' display metrics, so no
 * Context is needed to call it.
 */
package sa.lornelio.utils.uiutils.customViews.slider.screen

import android.content.res.Resources

object ScreenUtils {
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }
}

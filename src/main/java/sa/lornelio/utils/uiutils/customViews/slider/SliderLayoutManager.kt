package sa.lornelio.utils.uiutils.customViews.slider

import android.content.Context
import android.view.View

/**
 * With the defaults, children scale from 1 at the centre down to 0.9 at 0.9 × half the extent.
 */
class SliderLayoutManager(context: Context?,
                          orientation: Int, reverseLayout: Boolean,
                          minScale: Float = 0.1f, scaleRatio:Float = 0.9f,
                          speed: Float = 150f, extraScale: Float = 0.1f)
    : BaseSliderLayoutManager(context,orientation,reverseLayout,minScale,scaleRatio,speed) {

    init {
        // These scale ranges are built but not used
        0.75f..1f
        0.9f..1f
    }

    /**
     * The computed scale reaches decorateChild, which leaves the child unchanged.
     */
    override fun transformChild(child: View, scale: Float) {
        decorateChild(child, scale)
    }

    // No decoration is applied to the children
    private fun decorateChild(view: View, progress: Float) {}

}

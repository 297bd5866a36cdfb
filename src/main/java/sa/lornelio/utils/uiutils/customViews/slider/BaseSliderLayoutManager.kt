/*
 * Scales each visible child by its distance from the list's centre after every scroll and layout,
 * leaving the visual change to subclasses through transformChild. onLayoutChildren runs a
 * zero-distance scroll so fresh layouts are scaled too. Smooth scrolls reuse one
 * CenterSmoothScroller that lands the target item centred.
 */
package sa.lornelio.utils.uiutils.customViews.slider

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

abstract class BaseSliderLayoutManager(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean,
        private val minScale: Float,
        private val scaleRatio: Float,
        speed: Float,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Created once in init and reused for every smoothScrollToPosition call.
     */
    private var smoothScroller: CenterSmoothScroller? = null
    var isScaleEnabled = true
    /**
     * Declared before init, so the CenterSmoothScroller built there reads an assigned value as its
     * default speed.
     */
    val scrollSpeed: Float = speed

    init {
        if (smoothScroller == null) smoothScroller =
                CenterSmoothScroller(context)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Scrolling by zero moves nothing but runs the scaling pass on the newly laid out
        // children; the other orientation's method just returns 0.
        scrollVerticallyBy(0, recycler, state)
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == RecyclerView.VERTICAL) {
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)

            if (isScaleEnabled) {
                // Scale falls linearly from 1 at the centre to 1 - minScale at distance d1 and
                // beyond. With height 1000, scaleRatio 0.9 and minScale 0.1, d1 is 450; a child
                // centred at 275 is 225 away and gets 0.95, while one centred at 20 is capped at
                // 450 and gets 0.9.
                val midpoint = height / 2f
                val d0 = 0f
                val d1 = scaleRatio * midpoint
                val s0 = 1f
                val s1 = 1f - minScale

                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val childMidpoint = (getDecoratedTop(child!!) + getDecoratedBottom(child)) / 2f
                    val d = d1.coerceAtMost(abs(midpoint - childMidpoint))
                    val s = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
                    transformChild(child, s)
                }
            }
            return scrolled
        } else {
            return 0
        }
    }

    override fun scrollHorizontallyBy(
            dx: Int,
            recycler: RecyclerView.Recycler?,
            state: RecyclerView.State?
    ): Int {
        if (orientation == RecyclerView.HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

            if (isScaleEnabled) {
                // Same falloff as the vertical case, measured between the list's horizontal centre
                // and each child's horizontal centre.
                val mid = width / 2.0f
                val d0 = 0.0f
                val d1 = scaleRatio * mid
                val s0 = 1.0f
                val s1 = 1.0f - minScale
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val childMid = (getDecoratedLeft(child!!) + getDecoratedRight(child)) / 2.0f
                    val d = d1.coerceAtMost(abs(mid - childMid))
                    val s = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
                    transformChild(child, s)
                }
            }
            return scrolled
        } else {
            return 0
        }
    }

    override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State?,
            position: Int
    ) {
        smoothScroller!!.apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    abstract fun transformChild(child: View, scale: Float)

    fun onSnapped(position: Int) {}

    // Scrolls so that the target item ends up centred
    inner class CenterSmoothScroller(context: Context?,private val speed:Float = scrollSpeed) :
        LinearSmoothScroller(context) {
        /**
         * Returns the offset that puts the view's centre on the box's centre, ignoring
         * snapPreference: box 0 to 1000 and view 100 to 300 give 500 - 200 = 300.
         */
        override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int,
        ) = (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2

        override fun computeScrollVectorForPosition(targetPosition: Int) =
                this@BaseSliderLayoutManager.computeScrollVectorForPosition(targetPosition)

        /**
         * Milliseconds per pixel shrink as screen density grows; speed 150 on a 480 dpi screen
         * gives 0.3125.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = speed / displayMetrics.densityDpi
    }
}

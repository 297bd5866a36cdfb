/*
 * Drives the two-layer cross-fade of a TransitionDrawable from a MotionLayout, turning it forward
 * when the motion settles at its end state and back otherwise. Only completion events are handled.
 */
package app.util

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import androidx.constraintlayout.motion.widget.MotionLayout
import sa.talviro.ids.R

class CrossFadeListener(
    private val drawable: TransitionDrawable,
    private val context: Context
) : MotionLayout.TransitionListener {

    override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
        // A null layout makes both sides null and therefore equal, so the forward branch runs.
        // Each duration is read from an integer resource.
        if (layout?.currentState == layout?.endState) {
            drawable.startTransition(context.resources.getInteger(R.integer.duration_zero))
        } else {
            drawable.reverseTransition(context.resources.getInteger(R.integer.duration_200))
        }
    }

    override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}

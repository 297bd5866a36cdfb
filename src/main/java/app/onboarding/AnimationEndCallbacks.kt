/*
 * Adapts optional repeat and end lambdas to Android's AnimationListener; start events are ignored,
 * and a missing lambda makes its event a no-op.
 */
package app.onboarding

import android.view.animation.Animation

class AnimationEndCallbacks(
    private val onRepeat: (() -> Unit)?,
    private val onEnd: (() -> Unit)?
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
        onRepeat?.invoke()
    }

    override fun onAnimationEnd(animation: Animation?) {
        onEnd?.invoke()
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}

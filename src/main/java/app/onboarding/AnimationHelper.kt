/*
 * Plays view animations, either XML animations loaded by resource id through playAnimation or
 * horizontal slides driven by ObjectAnimator. Most helpers just pick an animation resource and
 * pass on the optional start delay and callbacks. The slide helpers share two offsets held in this
 * singleton. Every view slid left or right therefore moves relative to the same running position
 * until resetOffsets restores it.
 */
package app.onboarding

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import sa.talviro.ids.R

object AnimationHelper {

    // current horizontal positions used by slideOut and slideIn
    private var leftOffset = -750f
    private var rightOffset = 750f

    /**
     * Restores both offsets to ±750, undoing any imbalance left by unpaired slideOut and slideIn
     * calls.
     */
    fun resetOffsets() {
        leftOffset = -750f
        rightOffset = 750f
    }

    fun translateUp(
        view: View,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        playAnimation(view, R.anim.translate_up, startOffset, onRepeat, onEnd)
    }


    /**
     * Pushes the offset 300 further out, then animates translationX from the view's current value
     * to it over 500 ms. Example: from the start values, slideOut(view, false) targets -1050 and
     * slideOut(view, true) targets 1050; a second left call targets -1350.
     */
    fun slideOut(view: View, right: Boolean) {
        if (!right) {
            leftOffset -= 300f

            ObjectAnimator.ofFloat(view, "translationX", leftOffset)
                .apply {
                    duration = 500
                    start()
                }
        } else {
            rightOffset += 300f

            ObjectAnimator.ofFloat(view, "translationX", rightOffset)
                .apply {
                    duration = 500
                    start()
                }
        }
    }

    /**
     * Reverses slideOut by 300 on the same side, so slideOut then slideIn on the left target -1050
     * then -750; calling it first on the left would target -450.
     */
    fun slideIn(view: View, right: Boolean) {
        if (!right) {
            leftOffset += 300f

            ObjectAnimator.ofFloat(view, "translationX", leftOffset)
                .apply {
                    duration = 500
                    start()
                }
        } else {
            rightOffset -= 300f

            ObjectAnimator.ofFloat(view, "translationX", rightOffset)
                .apply {
                    duration = 500
                    start()
                }
        }
    }

    fun fadeIn(
        view: View,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        playAnimation(view, R.anim.fade_in, startOffset, onRepeat, onEnd)
    }

    fun fadeOut(
        view: View,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        playAnimation(view, R.anim.fade_out, startOffset, onRepeat, onEnd)
    }

    /**
     * Shorthand taking only an end action, with no delay or repeat callback.
     */
    fun fadeOut(view: View, endAction: () -> Unit) = fadeOut(view, onEnd = endAction)

    fun scaleUpThenDown(
        view: View,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        playAnimation(
            view,
            R.anim.scale_up_then_down_onboarding_button,
            startOffset,
            onRepeat,
            onEnd
        )
    }

    fun scaleDownImage(
        view: View,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // On end, ScaleUpOnboardingImage plays the scale-up with the same startOffset, then the
        // caller's onEnd runs.
        val scaleUp = ScaleUpOnboardingImage(view, startOffset)
        playAnimation(
            view,
            R.anim.scale_down_onboarding_image,
            startOffset,
            onRepeat,
            {
                // onEnd runs as soon as the scale-up is started, not when the scale-up finishes.
                scaleUp.invoke()
                onEnd?.invoke()
            }
        )
    }

    fun playAnimation(
        view: View,
        @AnimRes anim: Int,
        startOffset: Long? = null,
        onRepeat: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val animation = AnimationUtils.loadAnimation(view.context, anim)
        // Without a startOffset, the delay defined in the animation resource stays in effect.
        startOffset?.let {
            animation.startOffset = it
        }
        if (onRepeat != null || onEnd != null) {
            animation.setAnimationListener(AnimationEndCallbacks(onRepeat, onEnd))
        }
        // startAnimation replaces any view animation already running on this view.
        view.startAnimation(animation)
    }
}

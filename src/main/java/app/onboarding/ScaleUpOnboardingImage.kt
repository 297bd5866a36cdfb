/*
 * A callable that plays the image scale-up animation on one view, used as the follow-up step in
 * AnimationHelper.scaleDownImage.
 */
package app.onboarding

import android.view.View
import sa.talviro.ids.R

class ScaleUpOnboardingImage(private val view: View, private val startOffset: Long?) :
    () -> Unit {
    override fun invoke() {
        playScaleUp()
    }

    fun playScaleUp() {
        AnimationHelper.playAnimation(view, R.anim.scale_up_onboarding_image, startOffset)
    }
}

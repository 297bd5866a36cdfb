/*
 * Tells onboarding whether it was opened from splash or from settings.
 */
package sa.lornelio.data.models

import androidx.annotation.Keep

@Keep
enum class OnBoardingFrom { FROM_SPLASH, FROM_SETTINGS }

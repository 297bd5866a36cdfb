/*
 * Declares the onboarding stages; each ordinal follows declaration order, from city through home.
 */
package sa.lornelio.data.models

enum class OnboardingStep {
    Set_City,
    Set_Interests,
    Login,
    Home
}

/*
 * Contract for navigating with a factory event, plus a provider of navigators.
 */
package sa.lornelio.ui.forget_password

interface ForgetPasswordNavigator {
    fun navigate(event: ForgetPasswordViewModelFactory?)
    interface NavigatorProvider {
        fun get(): ForgetPasswordNavigator
    }
}

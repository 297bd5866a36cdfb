/*
 * Contract for passing a CreateNewPasswordViewModelFactory to a navigator, and for supplying that
 * navigator.
 */
package sa.lornelio.ui.create_new_password

interface CreatePasswordNavigator {
    fun navigate(factory: CreateNewPasswordViewModelFactory)
    interface NavigatorProvider {
        val navigator: CreatePasswordNavigator?
    }
}

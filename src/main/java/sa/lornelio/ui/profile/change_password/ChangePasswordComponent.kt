/*
 * Component contract whose builder creates it and whose inject fills a
 * ChangePasswordViewModelFactory.
 */
package sa.lornelio.ui.profile.change_password

interface ChangePasswordComponent {
    fun inject(factory: ChangePasswordViewModelFactory)

    interface ComponentBuilder {
        fun build(): ChangePasswordComponent
    }
}

/*
 * Callback for an email change, plus a factory that creates the callback.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

interface ChangeEmailListener {
    fun onEmailChanged(viewModel: ChangeEmailViewModelFactory)
    interface Factory {
        fun create(): ChangeEmailListener
    }
}

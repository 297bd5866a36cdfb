/*
 * Callback that receives the view model factory, plus a provider interface that returns it.
 */
package sa.lornelio.ui.profile.edit_profile

interface EditProfileListener {

    fun onNavigate(directions: EditProfileViewModelFactory)

    interface ListenerProvider {

        fun getListener(): EditProfileListener
    }
}

/*
 * Result callback, plus a provider interface that returns such a listener or null.
 */
package sa.lornelio.ui.registration.social_media

interface SocialMediaListener {

    fun onResult(authResult: SocialMediaRegistrationViewModelFactory)
    interface ListenerProvider {
        fun getListener(): SocialMediaListener?
    }
}

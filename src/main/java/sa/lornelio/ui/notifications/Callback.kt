/*
 * Lets a provider hand out an optional callback receiving a NotificationsViewModelFactory.
 */
package sa.lornelio.ui.notifications

interface Callback {
    fun onResult(factory: NotificationsViewModelFactory)

    interface Provider {
        fun getCallback(): Callback?
    }
}

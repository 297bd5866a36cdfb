/*
 * Callback for an InterestsViewModelFactory result, with an interface that supplies the listener.
 */
package sa.lornelio.ui.interests

interface InterestsListener {
    fun onResult(result: InterestsViewModelFactory)

    interface ListenerProvider {
        fun getListener(): InterestsListener
    }
}

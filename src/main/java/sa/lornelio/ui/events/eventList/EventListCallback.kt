/*
 * Callback that receives EventListViewModelFactory events, plus a Provider interface that exposes
 * one.
 */
package sa.lornelio.ui.events.eventList

interface EventListCallback {
    fun onEvent(event: EventListViewModelFactory)

    interface Provider {
        fun getCallback(): EventListCallback
    }
}

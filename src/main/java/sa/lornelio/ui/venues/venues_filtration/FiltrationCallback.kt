/*
 * Delivers a VenuesFiltrationViewModelFactory result to a listener obtained through a nullable
 * provider.
 */
package sa.lornelio.ui.venues.venues_filtration

interface FiltrationCallback {
    fun onResult(result: VenuesFiltrationViewModelFactory)

    interface CallbackProvider {
        fun getCallback(): FiltrationCallback?
    }
}

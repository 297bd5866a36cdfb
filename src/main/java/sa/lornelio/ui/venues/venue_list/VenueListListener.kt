package sa.lornelio.ui.venues.venue_list

interface VenueListListener {
    fun onEvent(event: VenueListEvent)

    /**
     * Implemented by a host that supplies the listener receiving venue list events.
     */
    interface ListenerProvider {
        fun getListener(): VenueListListener
    }
}

/** The listener is handed the venue list factory to inject. */
typealias VenueListEvent = VenueListViewModelFactory

package sa.lornelio.ui.organizer

/**
 * Injects dependencies into an [OrganizerViewModelFactory]
 */
interface OrganizerCallback {

    /**
     *
     * [Provider] supplies an [OrganizerCallback]
     */
    interface Provider {
        /**
         * Supplies the callback that fills a factory's injected fields.
         */
        fun get(): OrganizerCallback
    }

    /**
     * injects dependencies into [factory]
     */
    fun accept(factory: OrganizerViewModelFactory)

}

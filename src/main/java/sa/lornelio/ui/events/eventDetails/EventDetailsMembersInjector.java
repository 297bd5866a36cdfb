package sa.lornelio.ui.events.eventDetails;

public final class EventDetailsMembersInjector implements g.b<EventDetailsViewModelFactory> {
    /**
     * Writes the field directly, replacing any earlier value; null is stored unchanged.
     */
    public static void injectViewModel(EventDetailsViewModelFactory factory, EventDetailsRepository eventDetailsRepository) {
        factory.eventDetailsRepository = eventDetailsRepository;
    }
}

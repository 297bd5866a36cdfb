package sa.lornelio.ui.events.eventList;

public final class EventListMembersInjector implements g.b<EventListViewModelFactory> {
    /**
     * Writes the argument straight into the factory field, replacing any earlier value.
     */
    public static void injectViewModel(EventListViewModelFactory factory, EventListPresenter eventListPresenter) {
        factory.eventListRepository = eventListPresenter;
    }
}

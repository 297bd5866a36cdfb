/*
 * Dagger member injector that stores the EventListPresenter from its Provider into the
 * mEventListRepository field of an EventListViewModelFactory, calling the provider once per
 * injectMembers call.
 */
package sa.lornelio.ui.events.eventList;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EventListMembersInjector implements MembersInjector<EventListViewModelFactory> {
    private final Provider<EventListPresenter> provider;

    public EventListMembersInjector(Provider<EventListPresenter> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(EventListViewModelFactory instance) {
        injectViewModel(instance, provider.get());
    }

    /**
     * Assigns the field directly, replacing any value set earlier.
     */
    public static void injectViewModel(EventListViewModelFactory factory, EventListPresenter eventListPresenter) {
        factory.mEventListRepository = eventListPresenter;
    }
}

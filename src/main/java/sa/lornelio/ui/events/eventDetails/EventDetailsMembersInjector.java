/*
 * Dagger member injector that fills the repository field of an EventDetailsViewModelFactory,
 * taking one value from its Provider on each injectMembers call.
 */
package sa.lornelio.ui.events.eventDetails;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EventDetailsMembersInjector implements MembersInjector<EventDetailsViewModelFactory> {
    private final Provider<EventDetailsRepository> provider;

    public EventDetailsMembersInjector(Provider<EventDetailsRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(EventDetailsViewModelFactory instance) {
        injectViewModel(instance, provider.get());
    }

    /**
     * Assigns the field directly, so a second injection replaces whatever repository an earlier
     * one stored.
     */
    public static void injectViewModel(EventDetailsViewModelFactory factory, EventDetailsRepository eventDetailsRepository) {
        factory.mEventDetailsRepository = eventDetailsRepository;
    }
}

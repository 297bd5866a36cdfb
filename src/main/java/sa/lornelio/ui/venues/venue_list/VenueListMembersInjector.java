/*
 * Assigns a VenueListRepository to a VenueListViewModelFactory field, taking it from a Provider on
 * each injectMembers call; the static injectFactory does the assignment alone when a repository is
 * already at hand.
 */
package sa.lornelio.ui.venues.venue_list;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VenueListMembersInjector implements MembersInjector<VenueListViewModelFactory> {
    private final Provider<VenueListRepository> provider;

    public VenueListMembersInjector(Provider<VenueListRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(VenueListViewModelFactory instance) {
        // Calls get() once per injection, so each factory receives whatever instance the provider
        // yields at that moment.
        injectFactory(instance, provider.get());
    }

    public static void injectFactory(VenueListViewModelFactory instance, VenueListRepository factory) {
        instance.venueListRepository = factory;
    }
}

/*
 * Fills a VenuesFiltrationViewModelFactory's repository field from a Provider each time
 * injectMembers runs; the static injectFactory performs the assignment directly for a repository
 * obtained elsewhere.
 */
package sa.lornelio.ui.venues.venues_filtration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FiltrationMembersInjector implements MembersInjector<VenuesFiltrationViewModelFactory> {
    private final Provider<VenuesFiltrationRepository> provider;

    public FiltrationMembersInjector(Provider<VenuesFiltrationRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(VenuesFiltrationViewModelFactory instance) {
        // get() is called once per injection, so the factory holds whichever instance the provider
        // returns at that call.
        injectFactory(instance, provider.get());
    }

    public static void injectFactory(VenuesFiltrationViewModelFactory instance, VenuesFiltrationRepository factory) {
        instance.venuesFiltrationRepository = factory;
    }
}

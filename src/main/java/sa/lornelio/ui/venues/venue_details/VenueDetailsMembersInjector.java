/*
 * Sets the venue details factory's repository from a provider kept since construction. The
 * instance method fetches a value and passes it to the static setter, which assigns it.
 */
package sa.lornelio.ui.venues.venue_details;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VenueDetailsMembersInjector implements MembersInjector<VenueDetailsViewModelFactory> {
  private final Provider<VenueDetailsRepository> provider;

  public VenueDetailsMembersInjector(Provider<VenueDetailsRepository> provider) {
    this.provider = provider;
  }

  @Override
  public void injectMembers(VenueDetailsViewModelFactory instance) {
    // Calls get on every injection instead of caching one result.
    injectMembers(instance, provider.get());
  }


  public static void injectMembers(VenueDetailsViewModelFactory instance, VenueDetailsRepository repository) {
    instance.mVenueDetailsRepository = repository;
  }
}

/*
 * Injects a rate repository into the factory, taking it from the provider given at construction.
 * The instance method delegates to the static one, so both paths set the same field.
 */
package sa.lornelio.ui.venues.rate;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RateMembersInjector implements MembersInjector<RateViewModelFactory> {
  private final Provider<RateRepository> provider;

  public RateMembersInjector(Provider<RateRepository> provider) {
    this.provider = provider;
  }

  @Override
  public void injectMembers(RateViewModelFactory instance) {
    injectMembers(instance, provider.get());
  }


  public static void injectMembers(RateViewModelFactory instance, RateRepository rateRepository) {
    instance.mRateRepository = rateRepository;
  }
}

/*
 * Stores a GoingToRepository in the allGoingToRepository field of GoingToVenuesViewModelFactory
 * through the static injectPresenter. The instance method injectMembers always throws, so callers
 * must use the static helper.
 */
package sa.lornelio.ui.profile.all_goingto.venues;

import sa.lornelio.ui.profile.goingto.GoingToRepository;

public final class VenuesMembersInjector implements dagger.MembersInjector<GoingToVenuesViewModelFactory> {
  @Override
  public void injectMembers(GoingToVenuesViewModelFactory instance) {
    // Injection goes through the static injectPresenter only.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(GoingToVenuesViewModelFactory instance,
      GoingToRepository presenter) {
    instance.allGoingToRepository = presenter;
  }
}

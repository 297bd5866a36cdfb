package sa.lornelio.ui.profile.all_goingto.venues;

import sa.lornelio.ui.profile.goingto.GoingToRepository;

public final class VenuesMembersInjector implements g.b<GoingToVenuesViewModelFactory> {
  /**
   * Stores the repository straight into the factory's presenter field with no null check, so null
   * is kept as given.
   */
  public static void injectPresenter(GoingToVenuesViewModelFactory instance,
      GoingToRepository presenter) {
    instance.presenter = presenter;
  }
}

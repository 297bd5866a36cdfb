package sa.lornelio.ui.venues.rate;

public final class RateMembersInjector implements g.b<RateViewModelFactory> {

  /**
   * There is no null check, so a null repository is stored as given.
   */
  public static void injectMembers(RateViewModelFactory instance, RateRepository rateRepository) {
    instance.rateRepository = rateRepository;
  }
}

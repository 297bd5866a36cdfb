package sa.lornelio.ui.venues.venue_details;

public final class VenueDetailsMembersInjector implements g.b<VenueDetailsViewModelFactory> {

  /**
   * The field must stay assignable from this package for this to compile.
   */
  public static void injectMembers(VenueDetailsViewModelFactory instance, VenueDetailsRepository repository) {
    instance.repository = repository;
  }
}

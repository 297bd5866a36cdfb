package sa.lornelio.ui.venues.venue_list;

public final class VenueListMembersInjector implements g.b<VenueListViewModelFactory> {
    /**
     * Writes the field directly with no null check, so the field must stay visible within this
     * package.
     */
    public static void injectFactory(VenueListViewModelFactory instance, VenueListRepository factory) {
        instance.venueListRepository = factory;
    }
}

package sa.lornelio.ui.venues.venues_filtration;

public final class FiltrationMembersInjector implements g.b<VenuesFiltrationViewModelFactory> {
    /**
     * Direct field write with no null check; the field must stay visible within this package.
     */
    public static void injectFactory(VenuesFiltrationViewModelFactory instance, VenuesFiltrationRepository factory) {
        instance.venuesFiltrationRepository = factory;
    }
}

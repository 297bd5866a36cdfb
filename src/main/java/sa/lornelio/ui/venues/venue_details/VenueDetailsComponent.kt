/*
 * Dagger subcomponent that fills the @Inject fields of a VenueDetailsViewModelFactory; its builder
 * takes no inputs.
 */
package sa.lornelio.ui.venues.venue_details

import dagger.Subcomponent

@Subcomponent
interface VenueDetailsComponent {
    fun inject(factory: VenueDetailsViewModelFactory)

    @Subcomponent.Builder
    interface ComponentBuilder {
        fun build(): VenueDetailsComponent
    }
}

/*
 * A Dagger subcomponent, created through its Builder, whose inject fills the @Inject fields of
 * EventDetailsViewModelFactory.
 */
package sa.lornelio.ui.events.eventDetails

import dagger.Subcomponent

@Subcomponent
interface EventDetailsComponent {

    @Subcomponent.Builder
    interface Builder {
        fun build(): EventDetailsComponent
    }

    fun inject(factory: EventDetailsViewModelFactory)
}

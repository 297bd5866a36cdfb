/*
 * Root Dagger component with no modules, whose builder yields an injector for
 * AllGoingToViewModelFactory.
 */
package sa.lornelio.ui.profile.all_goingto.events

import dagger.Component

@Component
interface EventsComponent {
    fun inject(allGoingToViewModelFactory: AllGoingToViewModelFactory)

    @Component.Builder
    interface Builder {
        fun build(): EventsComponent
    }
}

/*
 * Injection contract for BookEventViewModelFactory, reached through a ComponentHolder exposing the
 * component.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent

interface BookEventComponent {

    interface ComponentHolder {
        val component: BookEventComponent
    }

    fun inject(factory: BookEventViewModelFactory)
}

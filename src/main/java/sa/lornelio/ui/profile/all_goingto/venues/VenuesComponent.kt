/*
 * Injection entry point for the factory, and a provider that returns it.
 */
package sa.lornelio.ui.profile.all_goingto.venues

interface VenuesComponent {
    fun inject(factory: GoingToVenuesViewModelFactory)

    interface ComponentProvider {
        fun get(): VenuesComponent
    }
}

/*
 * Declares a component that injects into a PartnersViewModelFactory, plus its provider.
 */
package sa.lornelio.ui.partners

interface PartnersComponent {
    fun attach(factory: PartnersViewModelFactory)
    interface ComponentProvider {
        fun provide(): PartnersComponent
    }
}

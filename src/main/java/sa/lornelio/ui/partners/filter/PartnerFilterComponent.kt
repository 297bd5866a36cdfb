/*
 * Dagger subcomponent, created through the app component's factory, that fills the @Inject fields
 * of FilterPartnersViewModelFactory.
 */
package sa.lornelio.ui.partners.filter

import dagger.Subcomponent

@Subcomponent
interface PartnerFilterComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): PartnerFilterComponent
    }

    fun inject(viewModelFactory: FilterPartnersViewModelFactory)
}

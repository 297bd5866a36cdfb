/*
 * Dagger subcomponent whose builder yields a component that fills
 * ChangeMobileNumberViewModelFactory's injected fields.
 */
package sa.lornelio.ui.profile.change_mobile_number

import dagger.Subcomponent

@Subcomponent
interface ChangeMobileNumberComponent {
    @Subcomponent.Builder
    interface ComponentBuilder {
        fun build(): ChangeMobileNumberComponent
    }

    fun inject(factory: ChangeMobileNumberViewModelFactory)
}

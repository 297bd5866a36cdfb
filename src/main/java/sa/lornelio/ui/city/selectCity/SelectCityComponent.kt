/*
 * Dagger subcomponent, built through its Factory, that injects SelectCityViewModelFactory's
 * repository field.
 */
package sa.lornelio.ui.city.selectCity

import dagger.Subcomponent

@Subcomponent
interface SelectCityComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): SelectCityComponent
    }

    fun inject(selectCityViewModelFactory: SelectCityViewModelFactory)
}

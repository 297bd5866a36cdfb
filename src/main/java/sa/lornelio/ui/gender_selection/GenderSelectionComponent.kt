/*
 * Dagger subcomponent whose builder yields a graph that fills GenderSelectionViewModelFactory's
 * injected fields.
 */
package sa.lornelio.ui.gender_selection

import dagger.Subcomponent

@Subcomponent
interface GenderSelectionComponent {
    @Subcomponent.Builder
    interface Builder {
        fun build(): GenderSelectionComponent
    }

    fun inject(factory: GenderSelectionViewModelFactory)
}

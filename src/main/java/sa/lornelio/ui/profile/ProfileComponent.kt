/*
 * Dagger subcomponent whose builder yields a component that injects the fields of a
 * ProfileViewModelFactory.
 */
package sa.lornelio.ui.profile

import dagger.Subcomponent

@Subcomponent
interface ProfileComponent {
    fun inject(profileViewModelFactory: ProfileViewModelFactory)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ProfileComponent
    }
}

/*
 * Injection contract: a Provider hands out the injector, whose inject fills the dependencies of a
 * ViewProfileViewModelFactory.
 */
package sa.lornelio.ui.profile.view_profile

interface ViewProfileInjector {
    @Suppress("Unused")
    interface Provider {
        fun getCallback(): ViewProfileInjector
    }

    /**
     * Injects the required dependencies
     */
    fun inject(factory: ViewProfileViewModelFactory)
}

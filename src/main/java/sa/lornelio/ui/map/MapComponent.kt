/*
 * Lets a provider hand a MapViewModelFactory its dependencies through setViewModelFactory.
 */
package sa.lornelio.ui.map

interface MapComponent {

    fun setViewModelFactory(viewModelFactory: MapViewModelFactory)

    interface ComponentProvider {
        fun getComponent(): MapComponent
    }
}

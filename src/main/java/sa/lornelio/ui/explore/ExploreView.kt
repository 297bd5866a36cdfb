/*
 * Contract for a view that receives explore state, plus its factory.
 */
package sa.lornelio.ui.explore

interface ExploreView {
        fun onStateChanged(state: ExploreViewModelFactory)

        interface Factory {
            fun create(): ExploreView
        }
    }

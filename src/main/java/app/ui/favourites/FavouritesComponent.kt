/*
 * Injection component that fills FavouritesViewModelFactory's injected fields.
 */
package app.ui.favourites

interface FavouritesComponent {
    fun inject(target: FavouritesViewModelFactory)
    interface Builder {
        fun build(): FavouritesComponent
    }
}

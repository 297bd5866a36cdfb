/*
 * Builds a FavouritesViewModel for any requested class, using a repository injected through the
 * application's core component in attach.
 */
package app.ui.favourites

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class FavouritesViewModelFactory(context: Context) : ViewModelProvider.Factory,
    ContextInitializer(context) {

    private val context: Context = context
    @Inject
    lateinit var addOrRemoveRepository: AddOrRemoveFavouritesRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).let {
            // The application context must be an EnjoyApplication. The repository is lateinit, so
            // create fails if this injection has not run yet.
            it.appComponent.getCoreFactory().build().inject(this)
        }
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Every requested class gets a FavouritesViewModel through an unchecked cast.
        return FavouritesViewModel(context, addOrRemoveRepository) as T
    }
}

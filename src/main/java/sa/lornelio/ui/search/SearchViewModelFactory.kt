/*
 * Creates a SearchViewModel with the @Inject mSearchRepository; attach passes the factory to the
 * app component's search callback, and create throws if the repository is still unset.
 */
package sa.lornelio.ui.search

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class SearchViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var mSearchRepository: SearchRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getSearchFactory()
            .callback.onResult(this)
    }

    /**
     * Any modelClass gets a SearchViewModel, through an unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(mSearchRepository) as T
    }
}

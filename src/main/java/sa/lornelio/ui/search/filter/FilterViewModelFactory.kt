/*
 * Supplies FilterViewModel instances backed by a FilterRepository. attach hands this factory to a
 * callback taken from the application's component, and create reads the lateinit repository, so
 * that field must be set before create runs.
 */
package sa.lornelio.ui.search.filter

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class FilterViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var filterRepository: FilterRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent
            .getSearchFilterFactory()
            .getCallback()
            .onSelected(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so a FilterViewModel comes back whatever class is asked
        // for.
        return FilterViewModel(filterRepository) as T
    }
}

/*
 * Builds ExploreViewModel instances around an ExploreRepository field, and attach passes this
 * factory to a component obtained from the application before create relies on that field.
 */
package sa.lornelio.ui.explore

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ExploreViewModelFactory(context: Context) : ContextInitializer(context) {

    /**
     * As a lateinit field, reading it in create before assignment throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var exploreRepository: ExploreRepository

    override fun attach(context: Context) {
        // The cast throws ClassCastException unless the application context is an
        // EnjoyApplication.
        val application = context.applicationContext as EnjoyApplication
        application.appComponent
                .getExploreFactory()
                .create()
                .onStateChanged(this)
    }

    /**
     * Ignores modelClass and always builds ExploreViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ExploreViewModel(exploreRepository) as T
}

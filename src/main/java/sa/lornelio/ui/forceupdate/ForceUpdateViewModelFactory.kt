/*
 * Builds ForceUpdateViewModel with an injected repository. attach passes this factory to the
 * listener obtained from the application's component. forceUpdateRepository must be set before
 * create runs, or reading it throws UninitializedPropertyAccessException.
 */
package sa.lornelio.ui.forceupdate

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ForceUpdateViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var forceUpdateRepository: ForceUpdateRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent
            .getForceUpdateFactory()
            .getListener()
            .setFactory(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ForceUpdateViewModel(forceUpdateRepository) as T
    }

}

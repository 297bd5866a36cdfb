/*
 * Builds GoingToVenuesViewModel once dependency injection has set the repository. attach gets
 * VenuesComponent from the application's component and injects this factory, so it must run before
 * create reads allGoingToRepository.
 */
package sa.lornelio.ui.profile.all_goingto.venues

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer as BaseViewModelFactory
import javax.inject.Inject
import sa.lornelio.ui.profile.goingto.GoingToRepository
import sa.talviro.ids.EnjoyApplication

class GoingToVenuesViewModelFactory(private var c: Context) : BaseViewModelFactory(c) {

    @Inject
    lateinit var allGoingToRepository: GoingToRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getAllGoingToVenuesFactory().get().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GoingToVenuesViewModel(c, allGoingToRepository) as T
    }
}

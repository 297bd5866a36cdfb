/*
 * Builds AllGoingToViewModel instances with a GoingToRepository that attach injects from the
 * application's component.
 */
package sa.lornelio.ui.profile.all_goingto.events

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.lornelio.ui.profile.goingto.GoingToRepository
import sa.talviro.ids.EnjoyApplication

class AllGoingToViewModelFactory(context: Context) : ContextInitializer(context) {

    private val context: Context = context

    override fun attach(context: Context) {
        val applicationContext = context.applicationContext as EnjoyApplication
        applicationContext.appComponent.getGoingToEventsFactory().build().inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // allGoingToRepository is lateinit, so attach must have run before create, or reading it
        // throws.
        return AllGoingToViewModel(context, allGoingToRepository) as T
    }

    @Inject
    lateinit var allGoingToRepository: GoingToRepository
}

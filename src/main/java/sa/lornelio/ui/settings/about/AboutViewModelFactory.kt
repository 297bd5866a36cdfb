/*
 * Creates AboutViewModel with an injected AboutRepository; attach registers this factory through
 * the application component's about factory contract.
 */
package sa.lornelio.ui.settings.about

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class AboutViewModelFactory(context: Context) :
    ContextInitializer(context) {

    @Inject
    lateinit var mAboutRepository: AboutRepository


    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getAboutFactory()
            .getContract()?.setFactory(this)
    }

    /**
     * Ignores modelClass and returns an unchecked-cast AboutViewModel; mAboutRepository must
     * already be injected.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AboutViewModel(mAboutRepository) as T
    }
}

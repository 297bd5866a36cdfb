/*
 * Builds InterestsViewModel instances around an injected InterestsRepository. attach passes this
 * factory to the app component's interests listener through onResult, and that must set
 * mInterestsRepository before create runs, or the lateinit read throws.
 */
package sa.lornelio.ui.interests

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class InterestsViewModelFactory(context: Context) :
    ContextInitializer(context) {

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent
            .getInterestsFactory()
            .getListener()
            .onResult(this)
    }

    @Inject
    lateinit var mInterestsRepository: InterestsRepository

    /**
     * The requested modelClass is ignored, so the unchecked cast is only correct when it asks for
     * InterestsViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return InterestsViewModel(
            mInterestsRepository
        ) as T
    }

}

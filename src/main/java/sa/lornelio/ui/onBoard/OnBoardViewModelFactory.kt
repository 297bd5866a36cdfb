/*
 * Creates OnBoardViewModel with the stored openFrom. attach passes this factory to the navigator
 * from the application component. repository must be assigned before create runs, or reading the
 * lateinit property throws.
 */
package sa.lornelio.ui.onBoard

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.lornelio.data.models.OnBoardingFrom
import sa.talviro.ids.EnjoyApplication

class OnBoardViewModelFactory(context: Context, private val openFrom: OnBoardingFrom) :
    ContextInitializer(context) {

    lateinit var repository: OnBoardRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent.getOnBoardFactory()
            .getNavigator()
            .onFinished(this)
    }

    /**
     * Returns an OnBoardViewModel no matter which modelClass is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        OnBoardViewModel(repository, openFrom) as T
}

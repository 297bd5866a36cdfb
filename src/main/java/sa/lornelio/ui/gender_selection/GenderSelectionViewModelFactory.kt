package sa.lornelio.ui.gender_selection

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class GenderSelectionViewModelFactory(private val context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var repository: GenderSelectionRepository

    // inject the repository through the gender selection component
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getGenderSelectionFactory().build().inject(this)
    }

    // create the view model with the injected repository
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every modelClass gets a GenderSelectionViewModel. The lateinit repository must already
        // be filled by attach, or this throws.
        return GenderSelectionViewModel(context, repository) as T
    }
}

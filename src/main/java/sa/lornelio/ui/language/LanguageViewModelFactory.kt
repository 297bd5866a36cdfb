/*
 * Creates LanguageViewModel with a LanguageRepository that the app component's language listener
 * injects in attach. mLanguageRepository must be set before create runs. Because modelClass is
 * ignored, the unchecked cast holds only for LanguageViewModel.
 */
package sa.lornelio.ui.language

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class LanguageViewModelFactory(context: Context) :
    ContextInitializer(context) {

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent
            .getLanguageFactory()
            .build()
            .inject(this)
    }

    @Inject
    lateinit var mLanguageRepository: LanguageRepository

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LanguageViewModel(
            mLanguageRepository
        ) as T
    }
}

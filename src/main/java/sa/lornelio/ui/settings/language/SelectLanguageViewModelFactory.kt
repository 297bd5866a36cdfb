/*
 * Builds SelectLanguageViewModel from the stored context and a repository field. attach passes
 * this factory to the app component's language navigator. create reads the lateinit field, so the
 * field must be assigned before create runs.
 */
package sa.lornelio.ui.settings.language

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class SelectLanguageViewModelFactory(private val context: Context) :
        ContextInitializer(context) {

    lateinit var mSelectLanguageRepository: LanguageViewModel

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The unchecked cast returns this view model whatever modelClass is asked for.
        return SelectLanguageViewModel(
                mSelectLanguageRepository,
                context
        ) as T
    }

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent.getLanguageSettingsFactory()
            .languageNavigator.navigate(this)
    }
}

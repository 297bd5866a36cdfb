package sa.lornelio.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class SettingsViewModelFactory(private val context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    /**
     * Populates settingsRepository. This must run before create, or the lateinit access throws.
     */
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
                .appComponent.getSettingsFactory().get().handle(this)
    }

    /**
     * modelClass is not consulted. Every call builds a new SettingsViewModel and casts it to T
     * without a check.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SettingsViewModel(context, settingsRepository) as T
    }
}

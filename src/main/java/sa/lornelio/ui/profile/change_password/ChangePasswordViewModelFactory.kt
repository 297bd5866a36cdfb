/*
 * Creates ChangePasswordViewModel with a repository injected from the application's component;
 * attach performs that injection through a newly built ChangePasswordComponent.
 */
package sa.lornelio.ui.profile.change_password

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ChangePasswordViewModelFactory(context: Context) : ContextInitializer(context) {
    @Inject
    lateinit var mChangePasswordRepository: ChangePasswordRepository

    override fun attach(context: Context) {

        val appComponent = (context.applicationContext as EnjoyApplication).appComponent
        appComponent.getChangePasswordFactory().build().inject(this)
    }

    /**
     * Ignores modelClass and always builds ChangePasswordViewModel; reading the lateinit
     * repository before attach has run throws UninitializedPropertyAccessException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ChangePasswordViewModel(mChangePasswordRepository = mChangePasswordRepository) as T
    }
}

/*
 * Builds ChangeEmailViewModel instances from the given context, the email and an injected
 * repository, which attach obtains through the application's component.
 */
package sa.lornelio.ui.profile.edit_profile.change_email

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ChangeEmailViewModelFactory(
    context: Context,
    private val email: String?
) : ContextInitializer(context) {

    private val applicationContext = context

    @Inject
    lateinit var repository: ChangeEmailRepository

    /**
     * The cast throws ClassCastException if the application object is not an EnjoyApplication.
     */
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getChangeEmailFactory().create().onEmailChanged(this)
    }

    /**
     * repository must be set before this runs, or reading the lateinit property throws. The
     * unchecked cast ignores modelClass.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ChangeEmailViewModel(
            applicationContext,
            repository,
            email
        ) as T
    }
}

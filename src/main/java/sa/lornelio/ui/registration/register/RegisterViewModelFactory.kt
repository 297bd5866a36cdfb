/*
 * Creates RegisterViewModel from its Context and an injected RegistrationRepository. attach hands
 * the factory to the application component's register callback, and create reads the repository,
 * which must be set by then.
 */
package sa.lornelio.ui.registration.register

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class RegisterViewModelFactory(private val context: Context): ContextInitializer(context) {
    @Inject
    lateinit var mRegisterRepository: RegistrationRepository

    /**
     * Nothing is handed over when getCallback returns null.
     */
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent
            .getRegisterFactory()
            .getCallback()
            ?.onResult(
                this
            )
    }


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RegisterViewModel(
            context,
            mRegisterRepository
        ) as T
    }
}

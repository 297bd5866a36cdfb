/*
 * Android ViewModel factory. Once attach has run, it holds a repository from the application's
 * Dagger graph and builds ChangeMobileNumberViewModel with the user's current number and code.
 */
package sa.lornelio.ui.profile.change_mobile_number

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ChangeMobileNumberViewModelFactory(
    private val context: Context, private val oldPhoneNumber: String? , private val oldPhoneCode: String?
) : ContextInitializer(
    context
) {

    @Inject
    lateinit var mViewProfileRepository: ChangeMobileNumberRepository

    /**
     * The application context must be an EnjoyApplication, or the cast throws. If create runs
     * before attach, the lateinit repository is unset and Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun attach(context: Context) {
        ((context.applicationContext) as EnjoyApplication).appComponent.getChangeMobileNumberFactory()
            .build().inject(this)
    }

    /**
     * modelClass is ignored, and the unchecked cast returns this view model whatever type was
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChangeMobileNumberViewModel(
            context,
            mViewProfileRepository, oldPhoneNumber, oldPhoneCode
        ) as T
    }
}

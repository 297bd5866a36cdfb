/*
 * Builds EditProfileViewModel instances from the stored Context and an injected repository. attach
 * passes this factory to a listener obtained from the application component. create reads the
 * lateinit repository, which throws if it is still unset.
 */
package sa.lornelio.ui.profile.edit_profile

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class EditProfileViewModelFactory(private val context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var mViewProfileRepository: EditProfileRepository

    override fun attach(context: Context) {
        val editProfileComponent =
            (context.applicationContext as EnjoyApplication).appComponent.getEditProfileFactory().getListener()
        editProfileComponent.onNavigate(this@EditProfileViewModelFactory)

    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditProfileViewModel(
            context,
            mViewProfileRepository
        ) as T
    }
}

/*
 * Creates LoginViewModel instances with saved state, passing the login origin and the two display
 * flags to each one. attach gets the login callback from the application's component and hands
 * this factory to onResult. createViewModel reads the lateinit mLoginRepository, so that field
 * must be injected before any model is created; otherwise the read throws
 * UninitializedPropertyAccessException.
 */
package sa.lornelio.ui.login

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.base.ContextSavedStateViewModel
import javax.inject.Inject
import sa.lornelio.data.models.LoginFrom
import sa.talviro.ids.EnjoyApplication

class LoginViewModelFactory(private val context: Context,
                            private val loginFrom:LoginFrom,
                            owner: SavedStateRegistryOwner,
                            private val showSettings: Boolean = false,
                            private val showBottomNavigation: Boolean = false
) :ContextSavedStateViewModel(context, owner){
    /**
     * The splash screen names the origin purpose and the state owner callback.
     */
    constructor(context: Context, purpose: LoginFrom, callback: SavedStateRegistryOwner) :
        this(context, purpose, callback, false, false)

    @Inject
    lateinit var mLoginRepository: LoginRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getLoginFactory().getCallback().onResult(this)
    }


    /**
     * key and modelClass are ignored: every request gets a LoginViewModel, which is cast to T
     * without a type check.
     */
    override fun <T : ViewModel?> createViewModel(key: String, modelClass: Class<T>, handle: SavedStateHandle) :T = LoginViewModel(context,mLoginRepository,loginFrom,handle,showSettings,showBottomNavigation) as T


}

/*
 * Creates ProfileViewModel instances with a profileRepository that Dagger supplies through the
 * application's profile subcomponent.
 */
package sa.lornelio.ui.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class ProfileViewModelFactory(private var context: Context) :
    ContextInitializer(context) {

    @Inject
    lateinit var profileRepository: ProfileRepository

    /**
     * Casts the application context to EnjoyApplication, so any other application class throws
     * ClassCastException here. create reads the lateinit profileRepository, so it throws unless
     * this injection has run first.
     */
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent
            .getProfileFactory()
            .build()
            .inject(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProfileViewModel(
            context,
            profileRepository
        ) as T
}

/*
 * Builds ViewProfileViewModel instances. attach fills viewProfileRepository through the
 * application component's injector, and create hands that repository to a new view model whatever
 * class is requested.
 */
package sa.lornelio.ui.profile.view_profile

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

@Suppress("UNCHECKED_CAST", "PropertyName")
class ViewProfileViewModelFactory(context: Context) : ContextInitializer(context) {
    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
                .appComponent
                .getViewProfileFactory()
                .getCallback()
                .inject(this)
    }

    /**
     * Must be set by the injection in attach before create runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewProfileRepository: ViewProfileRepository
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ViewProfileViewModel(viewProfileRepository)
                as T
    }

}

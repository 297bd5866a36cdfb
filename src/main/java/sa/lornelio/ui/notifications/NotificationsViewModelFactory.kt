/*
 * Builds NotificationsViewModel from a repository set on this factory by the application
 * component's callback during attach.
 */
package sa.lornelio.ui.notifications

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class NotificationsViewModelFactory(context: Context) : ContextInitializer(context) {

    lateinit var mExploreRepository: NotificationsPagingRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getNotificationsFactory()
            .getCallback()
            ?.onResult(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; mExploreRepository must be set by then, or the lateinit access
        // throws.
        return NotificationsViewModel(mExploreRepository) as T
    }
}

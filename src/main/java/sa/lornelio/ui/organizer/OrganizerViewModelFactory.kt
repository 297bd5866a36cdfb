/*
 * Creates OrganizerViewModel instances after the app's dependency graph injects the repository
 * into this factory through an OrganizerCallback.
 */
package sa.lornelio.ui.organizer

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

/**
 * Organizer view model factory
 */
class OrganizerViewModelFactory(
    context: Context,
    private val organizerId : Int,
    private val toolBarTitle: Int
) :
    ContextInitializer(context) {

    @Inject
    lateinit var mOrganizerRepository: OrganizerRepository

    /**
     * Casting applicationContext to EnjoyApplication throws if the app runs under another
     * Application class.
     */
    override fun attach(context: Context) = (context.applicationContext as EnjoyApplication)
        .appComponent.getOrganizerFactory().get()
        .accept(this)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // mOrganizerRepository must be injected by attach first, or reading it throws.
        return OrganizerViewModel(mOrganizerRepository, organizerId , toolBarTitle) as T
    }

}

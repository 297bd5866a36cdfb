/*
 * Creates PartnersViewModel instances. attach hands this factory to the partners component
 * obtained from the application's app component. create reads the lateinit mPartnersRepository,
 * which throws if nothing has set it by then.
 */
package sa.lornelio.ui.partners

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class PartnersViewModelFactory(context: Context) : ContextInitializer(context) {


    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent.getPartnersListFactory()
            .provide()
            .attach(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PartnersViewModel(mPartnersRepository) as T
    }

    lateinit var mPartnersRepository: PartnerRepository
}

package sa.lornelio.ui.partners.filter

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

/**
 * ViewModelProvider factory that gets FilterPartnerRepository through Dagger in attach and builds
 * a FilterPartnersViewModel on it. attach must run before create, since the repository field is
 * lateinit.
 */
class FilterPartnersViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var mPartnerFilterPartnerRepository: FilterPartnerRepository

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Always builds a FilterPartnersViewModel and casts it to T.
        return FilterPartnersViewModel(mPartnerFilterPartnerRepository) as T
    }

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
                .appComponent
                .getPartnerFilterFactory()
                .create()
                .inject(this)
    }
}

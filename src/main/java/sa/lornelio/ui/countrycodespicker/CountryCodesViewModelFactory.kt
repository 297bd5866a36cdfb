/*
 * Builds country-code view models from a repository that is set by field injection through the
 * application's component graph.
 */
package sa.lornelio.ui.countrycodespicker

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class CountryCodesViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var mCountryCodeRepository: CountryCodeRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent
            .getCountryCodesPickerFactory()
            .getNavigator()
            .navigate(this)// inject this factory instance
    }

    /**
     * modelClass is ignored, and each call returns a new CountryCodeViewModel over
     * mCountryCodeRepository. That field must already be set, or reading the lateinit throws.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CountryCodeViewModel(mCountryCodeRepository) as T
    }
}

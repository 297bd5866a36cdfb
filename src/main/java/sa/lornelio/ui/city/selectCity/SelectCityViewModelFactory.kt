/*
 * Supplies SelectCityViewModel with the context, the injected SelectCityRepository and the
 * optional SetCityArguments.
 */
package sa.lornelio.ui.city.selectCity

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.lornelio.data.models.navigation_component_dto.SetCityArguments
import sa.talviro.ids.EnjoyApplication

class SelectCityViewModelFactory (
        private val context: Context, private val arguments: SetCityArguments? = null
) : ContextInitializer(context) {
    lateinit var mSelectCityRepository: SelectCityRepository
    /**
     * modelClass is ignored, so every request returns a SelectCityViewModel cast to T. attach must
     * already have injected mSelectCityRepository, or the lateinit access throws.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectCityViewModel(
                context,
                mSelectCityRepository,
                arguments
        ) as T
    }

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getSelectCityFactory().create().inject(this)
    }
}

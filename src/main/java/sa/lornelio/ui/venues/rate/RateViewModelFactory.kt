/*
 * Builds RateViewModel from the navigation arguments and a RateRepository injected through the
 * application's rate component, which attach obtains via getRateVenueFactory.
 */
package sa.lornelio.ui.venues.rate

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.talviro.ids.EnjoyApplication

class RateViewModelFactory(private val context: Context,
                           private val rateArguments: RateArguments) : ContextInitializer(context) {

    @Inject
    lateinit var mRateRepository: RateRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getRateVenueFactory().build().inject(this)
    }

    /**
     * modelClass is ignored, and the result is an unchecked cast to T. mRateRepository must
     * already be injected, or the lateinit read throws UninitializedPropertyAccessException.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RateViewModel(context, mRateRepository, rateArguments) as T
    }

}

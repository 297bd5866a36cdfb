/*
 * Builds MapViewModel instances. attach gets the MapRepository by handing this factory to the
 * application's map component. create ignores the requested class and always returns a new
 * MapViewModel, so attach must run first.
 */
package sa.lornelio.ui.map

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication
import javax.inject.Inject

class MapViewModelFactory(context: Context) : ContextInitializer(context) {


    @Inject internal lateinit var mapRepository: MapRepository

    override fun attach(context: Context) {

        (context.applicationContext as EnjoyApplication)

            .appComponent.getMapFactory().getComponent().setViewModelFactory(this)

    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return MapViewModel(mapRepository) as T

    }
}

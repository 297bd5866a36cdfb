/*
 * Creates the special-occasions list view model from the occasions it is given, after injecting
 * itself through the application's component.
 */
package sa.lornelio.ui.venues.special_occasions_list

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.talviro.ids.EnjoyApplication

class SpecialOccasionsViewModelFactory(context: Context,private var occasions:Array<SpecialOccasion>) : ContextInitializer(context) {

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getSpecialOccasionsFactory().component.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Whatever modelClass is asked for, a SpecialOccasionsListViewModel is returned through an
        // unchecked cast.
        return SpecialOccasionsListViewModel(occasions) as T
    }
}

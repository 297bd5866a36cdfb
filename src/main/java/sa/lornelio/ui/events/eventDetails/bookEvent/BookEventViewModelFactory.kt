/*
 * Produces BookEventViewModel from the URL array given at construction, once attach has the
 * application's component inject this factory.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class BookEventViewModelFactory(context: Context, private val urls: Array<String>) : ContextInitializer(context) {

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getBookEventFactory().component.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when BookEventViewModel is the
        // class requested.
        return BookEventViewModel(urls) as T
    }
}

/*
 * ViewModel factory base that passes the construction Context to the subclass's attach before
 * subclass fields initialize.
 */
package app.base

import android.content.Context
import androidx.lifecycle.ViewModelProvider

abstract class ContextInitializer(context: Context) : ViewModelProvider.NewInstanceFactory() {

    init {
        attach(context)
    }

    abstract fun attach(appContext: Context)
}

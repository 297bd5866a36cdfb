/*
 * Creates a LoadingViewModel for any requested class from the stored context; attach is empty
 * because nothing is injected.
 */
package app.ui.loading

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ContextInitializer

class LoadingViewModelFactory(context: Context) : ViewModelProvider.Factory,
    ContextInitializer(context) {
    private val context: Context = context

    override fun attach(context: Context) {
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LoadingViewModel(context) as T
    }
}

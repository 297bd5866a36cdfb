/*
 * Saved-state ViewModel factory base that hands the Context to attach on construction and forwards
 * create to the subclass's createViewModel.
 */
package app.base

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

abstract class ContextSavedStateViewModel(
    context: Context,
    owner: SavedStateRegistryOwner
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * Runs in the superclass constructor, before subclass property initializers. So attach cannot
     * rely on them, and values it assigns to initialized properties get overwritten.
     */
    init {
        attach(context)
    }

    abstract fun attach(context: Context)

    /** What subclasses build; the saved-state create step hands over to it. */
    abstract fun <T : ViewModel?> createViewModel(key: String, modelClass: Class<T>, handle: SavedStateHandle): T

    override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        createViewModel(key, modelClass, handle)
}

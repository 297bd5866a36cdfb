package app.base

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.savedstate.SavedStateRegistryOwner

abstract class ContextSavedStateViewModel(
    context: Context,
    owner: SavedStateRegistryOwner
) : AbstractSavedStateViewModelFactory(owner, null) {

    init {
        // attach runs inside the base constructor, before subclass property initializers. Subclass
        // fields are not yet set there.
        attach(context)
    }

    abstract fun attach(context: Context)
}

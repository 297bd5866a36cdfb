package sa.lornelio.ui.organizer

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 *
 * Provides the fragment's arguments, failing when they are missing
 * [store] reference to fragment
 */
internal class ArgumentsProvider(private val store: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        // Throws IllegalStateException when the fragment was created without arguments, instead of
        // returning null.
        val arguments = store.arguments ?: error("Fragment $store has null arguments")
        return arguments
    }

}

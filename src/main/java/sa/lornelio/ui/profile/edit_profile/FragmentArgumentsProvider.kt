/*
 * Supplies a fragment's argument Bundle on demand, and throws IllegalStateException naming the
 * fragment when no arguments were set.
 */
package sa.lornelio.ui.profile.edit_profile

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException(
        "Fragment $fragment has null arguments"
    )
}

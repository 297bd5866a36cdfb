/*
 * Calls setViewsTags on ON_CREATE and saveState on ON_DESTROY, so views are tagged before their
 * state is saved. Both references must take no arguments, because each is cast to () -> Unit and
 * invoked directly.
 */
package sa.lornelio.utils.view_state

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.reflect.KFunction

class SaveStateLifecycleObserver(
    private val saveState: KFunction<Unit>,
    private val setViewsTags : KFunction<Unit>
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() {
        (setViewsTags as () -> Unit)()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        (saveState as () -> Unit)()
    }
}

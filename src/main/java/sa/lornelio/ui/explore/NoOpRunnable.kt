package sa.lornelio.ui.explore

import io.reactivex.functions.Action

/** No op Runnable. */
internal object NoOpRunnable : Action {
    /**
     * This behaves like EmptyRunnable, so either fits where an Action is required.
     */
    override fun run() {
        // Nothing.
    }
}

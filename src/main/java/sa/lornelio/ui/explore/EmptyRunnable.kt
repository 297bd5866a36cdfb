/*
 * RxJava Action whose run does nothing, for callbacks that need no work.
 */
package sa.lornelio.ui.explore

import io.reactivex.functions.Action

internal object EmptyRunnable : Action {
    override fun run() {}
}

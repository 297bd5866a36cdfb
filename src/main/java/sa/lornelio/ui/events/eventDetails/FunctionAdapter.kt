/*
 * Adapts a Kotlin function to RxJava's Function, so apply simply invokes it.
 */
package sa.lornelio.ui.events.eventDetails

import io.reactivex.functions.Function

private class FunctionAdapter(private val function: Function1<Object, Object>) : Function<Object, Object> {
    override fun apply(t: Object): Object = function(t)
}

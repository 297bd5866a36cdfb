/*
 * Adapts a Kotlin function to RxJava's Consumer, so accept simply invokes it.
 */
package sa.lornelio.ui.events.eventDetails

import io.reactivex.functions.Consumer

private class ConsumerAdapter(private val function : Function1<Object, Unit>) : Consumer<Object> {
    override fun accept(t: Object) = function(t)
}

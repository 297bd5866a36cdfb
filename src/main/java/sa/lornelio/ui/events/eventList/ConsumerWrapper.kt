package sa.lornelio.ui.events.eventList

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to the io.reactivex.functions.Consumer callback interface
internal class ConsumerWrapper(private val function: (Any?) -> Unit) : Consumer<Any?> {
    /**
     * Forwards the value unchanged, including null, to the wrapped function.
     */
    override fun accept(value: Any?) = function.invoke(value)
}

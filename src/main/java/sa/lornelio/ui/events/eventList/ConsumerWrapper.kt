package sa.lornelio.ui.events.eventList

import h.a.o.d_2

// Adapts a Kotlin function to the d_2 callback interface
internal class ConsumerWrapper(private val function: (Any?) -> Unit) : d_2<Any?> {
    /**
     * Forwards the value unchanged, including null, to the wrapped function.
     */
    override fun a(value: Any?) = function.invoke(value)
}

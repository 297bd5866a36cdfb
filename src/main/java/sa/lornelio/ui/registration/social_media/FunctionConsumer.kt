package sa.lornelio.ui.registration.social_media

import h.a.o.d_2

/**
 * Adapts a Kotlin function to the consumer interface so it can be passed where that interface
 * is expected.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any?) : d_2<Any?> {
    /**
     * The function's result is discarded; it runs only for its side effects.
     */
    override fun a(value: Any?) {
        function(value)
    }
}

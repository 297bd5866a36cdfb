package sa.lornelio.ui.registration.social_media

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to the consumer interface so it can be passed where that interface
 * is expected.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {
    /**
     * The function's result is discarded; it runs only for its side effects.
     */
    override fun accept(value: Any?) {
        function(value)
    }
}

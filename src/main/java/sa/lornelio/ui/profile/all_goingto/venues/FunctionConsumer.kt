package sa.lornelio.ui.profile.all_goingto.venues

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    /**
     * Every value, null included, goes straight to the wrapped function.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}

package sa.lornelio.ui.venues.venue_list

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to the consumer interface; the function's result is discarded.
internal class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    /**
     * Any exception thrown by the function propagates out of accept.
     */
    override fun accept(t: Any) {
        function.invoke(t)
    }
}

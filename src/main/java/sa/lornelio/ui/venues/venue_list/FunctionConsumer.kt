package sa.lornelio.ui.venues.venue_list

import io.reactivex.functions.Consumer as d_2

// Adapts a Kotlin function to the consumer interface; the function's result is discarded.
internal class FunctionConsumer(private val function: (Any) -> Any) : d_2<Any> {
    /**
     * Any exception thrown by the function propagates out of a.
     */
    override fun accept(t: Any) {
        function.invoke(t)
    }
}

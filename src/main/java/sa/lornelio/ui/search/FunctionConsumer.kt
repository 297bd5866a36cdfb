package sa.lornelio.ui.search

import io.reactivex.functions.Consumer as d_2

internal class FunctionConsumer(private val function: (Any?) -> Any?) :
    d_2<Any?> {
    /**
     * The wrapped function's return value is discarded.
     */
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}

package sa.lornelio.ui.search

import h.a.o.d_2

internal class FunctionConsumer(private val function: (Any?) -> Any?) :
    d_2<Any?> {
    /**
     * The wrapped function's return value is discarded.
     */
    override fun a(t: Any?) {
        function.invoke(t)
    }
}

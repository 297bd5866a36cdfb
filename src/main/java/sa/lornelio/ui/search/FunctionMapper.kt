package sa.lornelio.ui.search

import h.a.o.e_2

internal class FunctionMapper(private val function: (Any?) -> Any?) :
    e_2<Any?, Any?> {
    /**
     * Returns whatever the wrapped function returns, null included, with no conversion.
     */
    override fun a(t: Any?): Any? {
        return function.invoke(t)
    }
}

package sa.lornelio.ui.search

import io.reactivex.functions.Function as e_2

internal class FunctionMapper(private val function: (Any?) -> Any?) :
    e_2<Any?, Any?> {
    /**
     * Returns whatever the wrapped function returns, null included, with no conversion.
     */
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}

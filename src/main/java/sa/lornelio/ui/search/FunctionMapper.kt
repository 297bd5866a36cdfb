/*
 * Adapts a Kotlin function to an RxJava Function, handing back the function's result unchanged.
 */
package sa.lornelio.ui.search

import io.reactivex.functions.Function

internal class FunctionMapper(private val function: (Any?) -> Any?) :
    Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}

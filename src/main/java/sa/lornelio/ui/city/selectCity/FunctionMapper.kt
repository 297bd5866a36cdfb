/*
 * Adapts a one-argument Kotlin lambda to an RxJava Function, and a wrong input type fails only
 * inside apply.
 */
package sa.lornelio.ui.city.selectCity

internal class FunctionMapper(private val function: Function1<*, *>) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(any: Any): Any? {
        @Suppress("UNCHECKED_CAST") val f = function as Function1<Any, Any>
        return f(any)
    }
}

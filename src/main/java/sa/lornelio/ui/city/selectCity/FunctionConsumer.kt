package sa.lornelio.ui.city.selectCity

/**
 * Wraps a Kotlin lambda as an io.reactivex.functions.Consumer. Because of erasure the cast always succeeds, and a wrong
 * argument type fails only when the lambda runs.
 */
internal class FunctionConsumer(private val function: Function1<*, *>) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(ob: Any?) {
        @Suppress("UNCHECKED_CAST") val f = function as Function1<Any?, Unit>
        f(ob)
    }
}

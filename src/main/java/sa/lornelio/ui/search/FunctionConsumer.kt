/*
 * Adapts a Kotlin function to an RxJava Consumer, dropping whatever the function returns.
 */
package sa.lornelio.ui.search

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}

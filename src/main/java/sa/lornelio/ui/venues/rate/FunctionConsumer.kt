/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding whatever the function returns.
 */
package sa.lornelio.ui.venues.rate

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Any?) : Consumer<Any> {
    override fun accept(value: Any) {
        function(value)
    }
}

/*
 * Adapts a Kotlin lambda to an Rx Consumer, discarding its result.
 */
package sa.lornelio.ui.search.filter

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function : (Any?)-> Any?) : Consumer<Any> {
    override fun accept(data : Any) {
        function(data)
    }
}

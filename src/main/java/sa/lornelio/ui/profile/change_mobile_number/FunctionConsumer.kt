/*
 * Adapts a Kotlin function into an RxJava Consumer and discards its return value.
 */
package sa.lornelio.ui.profile.change_mobile_number

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any) -> Any?) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(t: Any) {
        function(t)
    }

}

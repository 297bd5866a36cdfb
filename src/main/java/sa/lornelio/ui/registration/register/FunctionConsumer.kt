package sa.lornelio.ui.registration.register

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
internal class FunctionConsumer(private val function: (Any) -> Any) :
    Consumer<Any> {
    /**
     * The function's return value is dropped; only its side effect counts.
     */
    override fun accept(o: Any) {
        function(o)
    }
}

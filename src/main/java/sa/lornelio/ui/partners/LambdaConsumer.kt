package sa.lornelio.ui.partners

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer
class LambdaConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    /**
     * Every value is passed on unchanged, and exceptions from function propagate.
     */
    override fun accept(t: Any) {
        function.invoke(t)
    }
}

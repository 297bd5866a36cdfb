package sa.lornelio.ui.profile.change_password

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}

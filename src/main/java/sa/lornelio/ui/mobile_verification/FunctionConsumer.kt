package sa.lornelio.ui.mobile_verification

// Adapts a Kotlin function to the reactive consumer interface.
class FunctionConsumer(private val function : (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    /**
     * Every value, including null, is passed straight to the function.
     */
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}

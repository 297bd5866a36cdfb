package sa.lornelio.ui.mobile_verification

// Adapts a Kotlin function to the reactive consumer interface.
class FunctionConsumer(private val function : (Any?) -> Unit) : h.a.o.d_2<Any?> {
    /**
     * Every value, including null, is passed straight to the function.
     */
    override fun a(o: Any?) {
        function.invoke(o)
    }
}

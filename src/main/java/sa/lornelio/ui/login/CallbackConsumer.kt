package sa.lornelio.ui.login

import h.a.o.d_2

// Adapts a Kotlin function to the consumer interface.
internal class CallbackConsumer<T>    (private val callback:(t:T)->Unit):d_2<T> {
    /**
     * Each value is forwarded unchanged to the wrapped function.
     */
    override fun a(t: T) {
        callback(t)
    }
}

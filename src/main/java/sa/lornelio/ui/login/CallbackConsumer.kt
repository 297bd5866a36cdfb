package sa.lornelio.ui.login

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to the consumer interface.
internal class CallbackConsumer<T>    (private val callback:(t:T)->Unit):Consumer<T> {
    /**
     * Each value is forwarded unchanged to the wrapped function.
     */
    override fun accept(t: T) {
        callback(t)
    }
}

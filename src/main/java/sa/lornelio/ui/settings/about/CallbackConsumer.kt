package sa.lornelio.ui.settings.about

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx [Consumer].
 */
internal class CallbackConsumer<T>(private val invoke: (T) -> Unit) : Consumer<T> {
    /**
     * Anything the wrapped function throws reaches Rx through accept.
     */
    override fun accept(t: T): Unit = invoke(t)
}

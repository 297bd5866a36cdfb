package sa.lornelio.ui.settings

import io.reactivex.functions.Consumer

/** Wraps a Kotlin function as an RxJava [Consumer]. */
internal class ConsumerAdapter<T>(private val consumer: (T) -> Unit) : Consumer<T> {
    /**
     * Calls the wrapped lambda; anything it throws reaches the RxJava caller.
     */
    override fun accept(t: T) = consumer.invoke(t)
}

/*
 * Wraps a Kotlin function as an RxJava Consumer for subscribe calls.
 */
package sa.lornelio.ui.settings.language

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}

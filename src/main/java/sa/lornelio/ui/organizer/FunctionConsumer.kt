package sa.lornelio.ui.organizer

import io.reactivex.functions.Consumer

/**
 * Rx [Consumer] of type [T], works
 * like kotlin accept function reference
 */
internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Exceptions thrown by function reach Rx, since Consumer.accept may throw.
     */
    override fun accept(input: T) = function(input)

}

package sa.lornelio.ui.search.filter

import io.reactivex.functions.Function

/** Wraps a Kotlin function as an RxJava [Function]. */
internal class FunctionAdapter<T, R>(
    private val function: (T) -> R
) : Function<T, R> {
    /**
     * Delegates straight to the wrapped function; anything it throws reaches the stream.
     */
    override fun apply(argument: T): R = function(argument)
}

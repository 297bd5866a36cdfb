package sa.lornelio.ui.organizer

import io.reactivex.functions.Function

/**
 * Rx mapping [Function] that maps type [T] to type [R]
 */
internal class MappingFunction<T, R>(private val function: (T) -> R) : Function<T, R> {

    /**
     * Rx map operators reject a null result from function.
     */
    override fun apply(input: T) = function(input)

}

/*
 * Lets a Kotlin lambda act as an RxJava Function, returning whatever the lambda returns.
 */
package sa.lornelio.ui.venues.venue_details

import io.reactivex.functions.Function

internal class FunctionAdapter(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(response: Any): Any = function(response)
}

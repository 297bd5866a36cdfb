/*
 * Lets a Kotlin lambda act as an RxJava Consumer, discarding whatever the lambda returns.
 */
package sa.lornelio.ui.venues.venue_details

import io.reactivex.functions.Consumer

internal class ConsumerAdapter(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(response: Any) {
        function(response)
    }
}

/*
 * Adapts a Kotlin lambda to an RxJava Consumer and drops the lambda's return value.
 */
package sa.lornelio.ui.create_new_password

import io.reactivex.functions.Consumer

internal class ResultConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function.invoke(t)
    }
}

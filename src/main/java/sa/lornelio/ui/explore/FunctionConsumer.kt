/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, discarding its result.
 */
package sa.lornelio.ui.explore

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

internal class FunctionConsumer(private val function: Function1<Any?, Any?>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}

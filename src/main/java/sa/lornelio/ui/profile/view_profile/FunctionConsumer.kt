/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it with each accepted value and
 * discarding what it returns.
 */
package sa.lornelio.ui.profile.view_profile

import io.reactivex.functions.Consumer

@Suppress("Unused")
internal class FunctionConsumer<T>(private val function: (T) -> Any) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}

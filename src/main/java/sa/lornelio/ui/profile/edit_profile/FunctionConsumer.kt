/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each value unchanged.
 */
package sa.lornelio.ui.profile.edit_profile

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val callback: (value: Any?) -> Unit) : Consumer<Any?> {

    override fun accept(t: Any?) {
        this.callback(t)
    }
}

package sa.lornelio.ui.map

import io.reactivex.functions.Consumer

/**
 * Forwards every value given to accept straight to onConsumeAction, nulls included.
 */
internal class ActionConsumer(private val onConsumeAction: (Any?) -> Unit): Consumer<Any?> {

    override fun accept(any: Any?) = onConsumeAction(any)

}

package sa.lornelio.ui.map

import io.reactivex.functions.Consumer as d_2

/**
 * Forwards every value given to a straight to onConsumeAction, nulls included.
 */
internal class ActionConsumer(private val onConsumeAction: (Any?) -> Unit): d_2<Any?> {

    override fun accept(any: Any?) = onConsumeAction(any)

}

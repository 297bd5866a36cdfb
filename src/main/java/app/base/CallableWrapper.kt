/*
 * Callable that delegates call() to the wrapped Callable and returns its result unchanged.
 */
package app.base

import java.util.concurrent.Callable

internal class CallableWrapper<S>(private val callable: Callable<S>) : Callable<S> {
    override fun call(): S = callable.call()
}

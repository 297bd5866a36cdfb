/*
 * Callable that runs the Converter with its fixed request tag and returns the resulting Resource.
 */
package app.base

import app.api.Converter
import sa.lornelio.data.models.Resource
import java.util.concurrent.Callable

internal class ApiCallCallable<S>(
    private val apiCallable: Converter<Resource<S>>,
    private val tag: String
) : Callable<Resource<S>> {
    override fun call(): Resource<S> {
        return apiCallable.convert(tag)
    }
}

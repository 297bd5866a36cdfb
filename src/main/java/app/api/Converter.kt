package app.api

/**
 * One server call, run with the request tag that lets the repository cancel it.
 */
fun interface Converter<T> {
    fun convert(timestampedTag: String): T
}

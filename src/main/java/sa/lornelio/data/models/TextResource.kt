/*
 * Holds a text key and its format arguments, and turns them into a string only when given a
 * context and locale.
 */
package sa.lornelio.data.models

import android.content.Context
import java.util.Locale
import app.util.formatLocalized

class TextResource(private val key: Any?, private vararg val args: Any?) {

    fun format(context: Context, locale: Locale): String {
        // A null result becomes an empty string.
        return key.formatLocalized(context, locale, *args).orEmpty()
    }

    fun localize(context: Context, locale: Locale): String = format(context, locale)

    fun resolve(context: Context, locale: Locale): String = format(context, locale)

    fun getValue(context: Context, locale: Locale): String = format(context, locale)

    fun isEmpty(): Boolean {
        // Any non-String key, such as an Int, counts as non-empty.
        return key == null || key is String && key.isEmpty()
    }

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()
}

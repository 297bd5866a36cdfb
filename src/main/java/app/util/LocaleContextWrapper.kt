/*
 * Wraps a context whose configuration carries a locale built from the given language. Its
 * resources then resolve strings for that locale.
 */
package app.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(context: Context) : ContextWrapper(context) {

    companion object Factory {
        fun createLocalizedContext(context: Context, language: String): ContextWrapper {
            val res = context.resources
            val config = res.configuration
            val locale = Locale(language.split(*charArrayOf())[0])

            // On API 24 and later, the process-wide default LocaleList is also changed, and the
            // configuration carries the full list. Older releases only receive the single locale.
            val localizedContext: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                config.setLocale(locale)
                config.setLocales(localeList)
                context.createConfigurationContext(config)
            } else {
                config.setLocale(locale)
                context.createConfigurationContext(config)
            }

            // The configuration read from the given context's resources is modified in place
            // before the new context is created from it.
            return LocaleContextWrapper(localizedContext)
        }
    }
}

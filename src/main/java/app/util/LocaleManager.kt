/*
 * Applies a language by making its locale the process-wide default and setting it on the
 * application configuration. Empty input does nothing, and any exception is logged and swallowed.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import java.util.Locale

object LocaleManager {

    fun applyLanguage(ctx: Context, languageToLoad: String) {
        var lang = languageToLoad
        val rtlLanguage = lang.lowercase(Locale.getDefault())
        try {
            if (!TextUtils.isEmpty(lang)) {
                lang = lang.split(*charArrayOf())[0]
                val context = ctx.applicationContext;
                val config = context.resources.configuration;
                val locale = Locale(lang);
                // Locale.setDefault affects every later locale-sensitive call in the process, not
                // just this context.
                Locale.setDefault(locale);
                config.setLocale(locale);
            }
        } catch (e: Exception) {
            IntentHelper.logException(e)
        }
    }


    fun getEnglishLocale(): Locale {
        return Locale.ENGLISH
    }

    fun getLanguage(): Locale = getEnglishLocale()
}

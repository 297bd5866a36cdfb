package app.picker.dialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * This is a helper to format dates with a given pattern and numbers locale.
 *
 */
object DateFormatter {
    /**
     * This function formats the calendar time with the given pattern and converts its digits to the numbers locale
     *
     */
    fun formatDate(calendar: Calendar, format: String, numbersLocale: Locale): String {
        // Formatting uses the device locale; digits are converted afterwards only when
        // numbersLocale differs from it.
        val defaultLocale = Locale.getDefault()
        val simpleDateFormat = createFormatter(format, defaultLocale)
        // If the pattern is invalid, the Date.toString() output is returned without digit
        // conversion.
        var value = calendar.time.toString()
        simpleDateFormat?.let {
            value = it.format(calendar.time) ?: ""
            if (Locale.getDefault() != numbersLocale) {
               // Only bare Locale("ar") and Locale("en") match; a locale with a country, such as
               // ar-EG, is returned unchanged.
               value = when(numbersLocale) {
                    Locale("ar") -> {
                        DigitConverter.toArabicDigits(value)
                    }
                    Locale("en") -> {
                        DigitConverter.toWesternDigits(value)
                    }
                    else -> {
                        value
                    }
                }
            }
        }
        return value
    }


    /**
     * This function creates a formatter for the provided format, or returns null if the format is invalid
     *
     */
    private fun createFormatter(format: String, currentLanguage: Locale?): SimpleDateFormat? {
        // An invalid pattern makes SimpleDateFormat throw; null tells the caller to fall back.
        return try {
            SimpleDateFormat(format, currentLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

}

/*
 * Maps the ten ASCII digits to Arabic-Indic digits and back, leaving every other character as it
 * is.
 */
package app.picker.dialog

object DigitConverter {

    /**
     * This function is to convert digits to arabic digits
     *
     */
    fun toArabicDigits(value: String): String {
        // Each digit is replaced on its own, and order does not matter because no output character
        // is an ASCII digit, so "2024" becomes "٢٠٢٤".
        return value.replace("1".toRegex(), "١")
            .replace("2".toRegex(), "٢").replace("3".toRegex(), "٣")
            .replace("4".toRegex(), "٤").replace("5".toRegex(), "٥")
            .replace("6".toRegex(), "٦").replace("7".toRegex(), "٧")
            .replace("8".toRegex(), "٨").replace("9".toRegex(), "٩")
            .replace("0".toRegex(), "٠")
    }

    /**
     * This function is to convert arabic digits to western digits
     *
     */
    fun toWesternDigits(value: String): String {
        // Only the ten Arabic-Indic digits change, and other digit forms pass through unchanged.
        return value.replace("١".toRegex(), "1")
            .replace("٢".toRegex(), "2")
            .replace("٣".toRegex(), "3")
            .replace("٤".toRegex(), "4")
            .replace("٥".toRegex(), "5")
            .replace("٦".toRegex(), "6")
            .replace("٧".toRegex(), "7")
            .replace("٨".toRegex(), "8")
            .replace("٩".toRegex(), "9")
            .replace("٠".toRegex(), "0")
    }
}

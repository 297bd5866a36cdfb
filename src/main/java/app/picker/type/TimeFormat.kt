package app.picker.type

/**
 * This enum class defines the time picker style
 *
 */
public enum class TimeFormat(val code: Int) {
    /**
     *  indicates a [TwentyFourHourFormat] style
     */
    TwentyFourHourFormat(0),
    /**
     *  indicates a [TwelveHourFormat] style
     */
    TwelveHourFormat(1);


    public companion object Factory {
        public fun fromCode(code: Int): TimeFormat {
            // Any code other than 0 or 1 throws NoSuchElementException, so callers must pass a
            // known code.
            return values().first { it.code == code }
        }
    }
}

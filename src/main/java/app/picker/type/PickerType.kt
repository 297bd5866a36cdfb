package app.picker.type

/**
 * This enum class defines the picker type of the dateTimePicker
 *
 * @property code the type code
 * @property Date indicates a [Date] only type
 * @property Time indicates a [Time] only type
 * @property DateTime indicates a [DateTime] only type
 *
 */
public enum class PickerType(val code: Int) {
    Date(0),
    Time(1),
    DateTime(2);

    public companion object Factory {
        public fun fromCode(code: Int): PickerType {
            // first throws NoSuchElementException when no entry has the code, so only 0, 1 or 2
            // are accepted.
            return values().first { it.code == code }
        }
    }
}

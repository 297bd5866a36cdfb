/*
 * Holds a day, month and year as three separate unparsed strings.
 */
package sa.lornelio.data.models

data class EventDate(
        val day: String, val month: String, val year: String )

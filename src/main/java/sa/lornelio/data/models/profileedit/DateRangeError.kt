/*
 * Two constants naming the ways a from-to date range can fail.
 */
package sa.lornelio.data.models.profileedit

enum class DateRangeError {
    No_Dates,
    From_Greater_Than_To
}

/*
 * Finds a device calendar ID through the Calendar content provider, first among visible calendars
 * flagged primary and then, if none is found, among all visible calendars. Both queries sort by
 * _ID ascending, so the first row and thus the lowest matching ID is chosen.
 */
package app.util

import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract

object CalendarIdProvider {
    fun getPrimaryCalendarId(context: Context): String? {
        var calendars = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        )

        // Step 1: Query Calendars with Primary flag set
        var primaryCalendarCursor: Cursor? = context.getContentResolver().query(
            CalendarContract.Calendars.CONTENT_URI,
            calendars,
            CalendarContract.Calendars.VISIBLE + " = 1 AND " +
                    CalendarContract.Calendars.IS_PRIMARY + " = 1".trim(),
            null,
            CalendarContract.Calendars._ID + " ASC"
        )

        // If the first query gives a null cursor, the fallback query is skipped and the method
        // returns null.
        if (primaryCalendarCursor != null) {
            if (primaryCalendarCursor.getCount() <= 0) {
                // The empty cursor is closed here because its variable is reassigned to the
                // fallback cursor next.
                primaryCalendarCursor.close()
                // Step 2: If Primary calendar not found, search again without
                // 'is_primary' flag
                primaryCalendarCursor = context.getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI,
                    calendars,
                    CalendarContract.Calendars.VISIBLE + " = 1",
                    null,
                    CalendarContract.Calendars._ID + " ASC"
                )
            }
        }

        // Stays null when there is no cursor or the cursor has no rows.
        var id: String? = null
        if (primaryCalendarCursor != null) {
            if (primaryCalendarCursor.moveToFirst()) {
                val displayNameIdx =
                    primaryCalendarCursor.getColumnIndex(calendars[1])
                val idIdx = primaryCalendarCursor.getColumnIndex(calendars[0])

                // Get calendar ID
                val calendarName =
                    primaryCalendarCursor.getString(displayNameIdx)
                // Only the first row is read, and its ID comes back as text, for example "3".
                id = primaryCalendarCursor.getString(idIdx)
            }
            // Closing here covers both the row-found and the empty-cursor cases.
            primaryCalendarCursor.close()
        }
        return id
    }
}

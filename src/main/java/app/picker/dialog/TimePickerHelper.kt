/*
 * Shows the platform time picker dialog and passes the chosen hour and minute to a Kotlin
 * callback. show delegates to showDialog. showDialog seeds a Calendar from the given date or the
 * current moment, builds the dialog with or without a theme, sets any non-empty button labels and
 * shows it. The picked time flows through TimeSetListener into the lambda given to show, which
 * drops the TimePicker argument.
 */
package app.picker.dialog

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import app.picker.type.TimeFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * This is a helper class for time picker
 *
 */
object TimePickerHelper {

    /**
     * The hour arrives in 0 to 23 form whatever the display style, so 3:30 PM arrives as hour 15,
     * minute 30.
     */
    fun show(
        context: Context,
        positiveText: String?,
        negativeText: String?,
        timeFormat: TimeFormat,
        date: Date?,
        theme: Int?,
        onTimeSelected: (hour: Int, minute: Int) -> Unit
    ) {
        showDialog(
            context,
            positiveText,
            negativeText,
            timeFormat,
            date,
            theme
        ) { _, hour, minute ->
            onTimeSelected.invoke(hour, minute)
        }
    }

    /**
     * This function is to show the time picker, it is used internally.
     *
     */
    @Suppress("SameParameterValue")
    private fun showDialog(
        context: Context,
        positiveText: String?,
        negativeText: String?,
        timeFormat: TimeFormat,
        date: Date?,
        theme: Int?,
        onTimeSet: ((timePicker: TimePicker?, hour: Int, minute: Int) -> Unit)?
    ) {
        val myCalendar = Calendar.getInstance(TimeZone.getDefault())
        if (date != null) {
            myCalendar.time = date
        }

        // The clock uses 24-hour style only for TwentyFourHourFormat, and TwelveHourFormat passes
        // false.
        val dialog = if (theme == null) {
            TimePickerDialog(
                context,
                onTimeSet?.let { TimeSetListener(it) },
                myCalendar.get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE),
                timeFormat == TimeFormat.TwentyFourHourFormat
            )
        } else {
            TimePickerDialog(
                context,
                theme,
                onTimeSet?.let { TimeSetListener(it) },
                myCalendar.get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE),
                timeFormat == TimeFormat.TwentyFourHourFormat
            )
        }


        positiveText?.let {
            if (it.isNotEmpty()) {
                // The dialog is its own click listener, so the relabelled positive button still
                // delivers the picked time.
                dialog.setButton(
                    TimePickerDialog.BUTTON_POSITIVE,
                    positiveText,
                    dialog
                )
            }
        }

        negativeText?.let {
            if (it.isNotEmpty()) {
                dialog.setButton(
                    TimePickerDialog.BUTTON_NEGATIVE,
                    negativeText,
                    dialog
                )
            }
        }

        dialog.show()
    }
}

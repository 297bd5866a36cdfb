/*
 * Shows the platform date picker dialog and passes the chosen date to a Kotlin callback. show
 * turns the optional bounds into epoch milliseconds and delegates to showDialog. showDialog seeds
 * a Calendar from the given date, builds the dialog with or without a theme, applies the bounds
 * and any non-empty button labels, then shows it. The picked date flows through DateSetListener
 * into the lambda given to show, which drops the DatePicker argument.
 */
package app.picker.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * This is a helper class for date picker
 *
 */
object DatePickerHelper {

    /**
     * The month passed to onDateSelected is zero-based as in Calendar, so March arrives as 2.
     */
    fun show(
        context: Context,
        positiveText: String?,
        negativeText: String?,
        minDate: Date?,
        maxDate: Date?,
        date: Date?,
        theme: Int?,
        onDateSelected: (year: Int, month: Int, day: Int) -> Unit
    ) {
        showDialog(
            context,
            positiveText,
            negativeText,
            minDate?.time,
            maxDate?.time,
            date,
            theme
        ) { _, year, month, dayOfMonth ->
            onDateSelected.invoke(year, month, dayOfMonth)
        }
    }

    /**
     * This function is to show the date picker, it is used internally.
     *
     */
    @Suppress("SameParameterValue")
    private fun showDialog(
        context: Context,
        positiveText: String?,
        negativeText: String?,
        minDate: Long?,
        maxDate: Long?,
        date: Date?,
        theme: Int?,
        onDateSet: ((datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) -> Unit)?
    ) {
        // Without a date the calendar keeps the current time in the default zone, so the dialog
        // opens on today.
        val myCalendar = Calendar.getInstance(TimeZone.getDefault())
        if (date != null) {
            myCalendar.time = date
        }

        val dialog = if (theme != null) {
            DatePickerDialog(
                context,
                theme,
                onDateSet?.let { DateSetListener(it) },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            DatePickerDialog(
                context,
                onDateSet?.let { DateSetListener(it) },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Bounds are applied after construction, and a null bound leaves the picker's default
        // limit in place.
        val datePicker = dialog.datePicker
        if (minDate != null) {
            datePicker.minDate = minDate
        }
        if (maxDate != null) {
            datePicker.maxDate = maxDate
        }

        positiveText?.let {
            if (it.isNotEmpty()) {
                // Passing the dialog itself as the click listener keeps its own handling, so the
                // relabelled positive button still reports the picked date.
                dialog.setButton(
                    DatePickerDialog.BUTTON_POSITIVE,
                    positiveText,
                    dialog
                )
            }
        }

        negativeText?.let {
            if (it.isNotEmpty()) {
                dialog.setButton(
                    DatePickerDialog.BUTTON_NEGATIVE,
                    negativeText,
                    dialog
                )
            }
        }

        dialog.show()
    }
}

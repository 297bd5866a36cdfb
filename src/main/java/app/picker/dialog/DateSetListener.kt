package app.picker.dialog

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * This is a wrapping date set listener that forwards the picked date to the callback.
 *
 */
internal class DateSetListener(private val callback: (datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) -> Unit) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
        datePicker: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // The month is passed on unchanged, so it stays zero-based as DatePicker reports it, 0 for
        // January.
        callback(datePicker, year, month, dayOfMonth)
    }
}

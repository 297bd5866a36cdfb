package app.picker.dialog

import android.app.TimePickerDialog
import android.widget.TimePicker

/**
 * This is a wrapping time set listener that forwards the picked time to the callback.
 *
 */
internal class TimeSetListener(private val callback: (timePicker: TimePicker?, hour: Int, minute: Int) -> Unit) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(
        timePicker: TimePicker?,
        hour: Int,
        minute: Int
    ) {
        // The hour is forwarded as 0 to 23 even when the dialog shows a 12-hour clock.
        callback(timePicker, hour, minute)
    }
}

package app.picker.dialog

import android.util.Log

/**
 * This error thrower logs and throws errors

 */
object ErrorThrower {

    /**
     * This function logs the error message and throws an exception with the exception message
     *
     */
    fun throwError(exceptionMessage: String, logErrorMessage: String): Nothing {
        // Logs under the DatePicker tag first; the logged text and the exception message may
        // differ.
        Log.e("DatePicker", logErrorMessage)
        throw Exception(exceptionMessage)
    }

}

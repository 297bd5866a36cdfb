/*
 * Sends error messages, with or without a throwable, to Android's error log under one fixed tag.
 */
package com.ixnonix.filepicker.utils.log

import android.util.Log

object Logger {
    private const val TAG = "FilePicker"

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun exception(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }
}

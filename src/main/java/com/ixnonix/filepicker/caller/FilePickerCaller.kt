package com.ixnonix.filepicker.caller

import android.content.Context
import android.content.Intent

/**
 * The screen a picker starts from: it grants the permissions and receives the activity result.
 */
interface FilePickerCaller {
    fun context(): Context
    fun hasCameraPermission(): Boolean
    fun hasStoragePermission(): Boolean
    fun startActivityForResult(intent: Intent, requestCode: Int)
}

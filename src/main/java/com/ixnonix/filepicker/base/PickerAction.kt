package com.ixnonix.filepicker.base

import android.content.Intent
import com.ixnonix.filepicker.callback.ResultCallback
import com.ixnonix.filepicker.models.MimeType

/**
 * One way of picking files; the caller's activity result must be passed back to the same instance.
 */
interface PickerAction {
    fun launch(mimeTypeList: ArrayList<MimeType>)
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, callback: ResultCallback)
}

/*
 * Receives the end of a pick: the picked files, a PickError, or a cancellation.
 */
package com.ixnonix.filepicker.callback

import com.ixnonix.filepicker.models.FileData
import com.ixnonix.filepicker.models.PickError

interface ResultCallback {
    fun onSuccess(fileData: ArrayList<FileData>)
    fun onError(error: PickError)
    fun onCancel()
}

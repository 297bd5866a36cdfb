/*
 * Launches a video-capture activity that records into a freshly created temporary file, then turns
 * the returned result into a single FileData for the callback. launch must run before
 * onActivityResult: it stores the temp file's path and content URI in capturedPath and
 * capturedUri, which the result handler and buildFileData read back. A non-OK result deletes the
 * temp URI and cancels. On success the recording may also be copied into shared Movies storage
 * through MediaStoreSaver or MediaFileSaver, chosen by PermissionChecker.isScopedStorage().
 */
package com.ixnonix.filepicker.camera

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.ixnonix.filepicker.FilePickerStrings
import com.ixnonix.filepicker.base.PickerAction
import com.ixnonix.filepicker.callback.ResultCallback
import com.ixnonix.filepicker.caller.FilePickerCaller
import com.ixnonix.filepicker.models.ErrorType
import com.ixnonix.filepicker.models.FileData
import com.ixnonix.filepicker.models.MimeType
import com.ixnonix.filepicker.models.PickError
import com.ixnonix.filepicker.utils.log.Logger
import com.ixnonix.filepicker.mediastore.FileUtils
import com.ixnonix.filepicker.mediastore.MediaFileSaver
import com.ixnonix.filepicker.mediastore.MediaStoreSaver
import com.ixnonix.filepicker.utils.permission.PermissionChecker
import java.io.File

internal class CameraPicker(
    private val caller: FilePickerCaller,
    private val requestCode: Int,
    private val saveToGallery: Boolean,
    private val subFolder: String?
) : PickerAction {

    companion object {
        private const val NO_CAMERA_MESSAGE =
            "No camera found to process this operation to avoid devices without camera to install your app, please add \n<uses-feature\n        android:name=\"android.hardware.camera\"\n        android:required=\"true\" /> \nto your manifest"
        private const val ACTION_CAMERA_PERMISSION =
            "Please handle android.permission.CAMERA and android.permission.WRITE_EXTERNAL_STORAGE runtime permission"
        private const val WRONG_REQUEST_CODE_MESSAGE = "Incorrect request code"
    }

    /**
     * Set by launch and read after the activity returns. Both stay null if the temp file or its
     * URI could not be made, which an OK result then reports as FILE_ERROR.
     */
    private var capturedPath: String? = null
    private var capturedUri: Uri? = null

    override fun launch(mimeTypeList: ArrayList<MimeType>) {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        // Throws before any temp file is created when no installed activity handles video capture,
        // so nothing needs deleting here.
        if (intent.resolveActivity(caller.context().packageManager) == null) {
            Logger.error(NO_CAMERA_MESSAGE)
            throw RuntimeException(NO_CAMERA_MESSAGE)
        }

        val file = FileUtils.createTempVideoFile(caller.context())
        capturedPath = file?.path
        capturedUri = capturedPath?.let { FileUtils.getUriForFile(caller.context(), it) }

        // If no URI was obtained, this block is skipped: no activity starts, nothing is thrown and
        // no callback fires.
        capturedUri?.let {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, it)

            if (caller.hasCameraPermission()) {
                caller.startActivityForResult(intent, requestCode)
            } else {
                Logger.error(ACTION_CAMERA_PERMISSION)
                // The temp file already exists at this point, so its URI is deleted before
                // throwing rather than leaving an empty file behind.
                FileUtils.deleteUri(caller.context(), it)
                throw SecurityException(ACTION_CAMERA_PERMISSION)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
        callback: ResultCallback
    ) {
        // This runs before the request code is compared, so any non-OK result discards the temp
        // recording and cancels.
        if (resultCode != RESULT_OK) {
            FileUtils.deleteUri(caller.context(), capturedUri)
            callback.onCancel()
            return
        }

        if (resultCode == RESULT_OK) {
            // A mismatched code is only logged, and the callback receives nothing.
            if (requestCode == this.requestCode) {
                if (capturedPath != null && capturedUri != null) {
                    val fileData = buildFileData()
                    if (fileData != null) {
                        callback.onSuccess(arrayListOf(fileData))
                    } else {
                        callback.onError(
                            PickError(
                                ErrorType.DATA_ERROR,
                                FilePickerStrings.file_picker_data_error
                            )
                        )
                    }
                } else {
                    callback.onError(
                        PickError(
                            ErrorType.FILE_ERROR,
                            FilePickerStrings.file_picker_file_error
                        )
                    )
                }
            } else {
                Logger.exception(WRONG_REQUEST_CODE_MESSAGE, RuntimeException())
            }
        }
    }

    /**
     * The !! assertions rely on onActivityResult having checked both fields for null. It returns
     * null when the path is blank or the resolver gives no MIME type, and the gallery copy happens
     * only after both checks pass. The returned FileData still points at the temp file and its
     * URI, not at the gallery copy.
     */
    private fun buildFileData(): FileData? {
        val path = capturedPath!!
        val uri = capturedUri!!

        val file = File(path)
        val name = file.name
        val mimeType = FileUtils.getMimeType(caller.context(), uri)
        val size = FileUtils.getFileSize(caller.context(), uri)

        return if (path.isBlank() || mimeType.isNullOrBlank()) {
            null
        } else {
            if (saveToGallery) {
                saveCapturedFile(file, path, name)
            }
            FileData(uri, path, file, name, mimeType, size)
        }
    }

    /**
     * With scoped storage the File's bytes are inserted by display name through MediaStore.
     * Otherwise the other saver gets the captured URI and path instead of the File.
     */
    private fun saveCapturedFile(file: File, path: String, fileName: String) {
        if (PermissionChecker.isScopedStorage()) {
            MediaStoreSaver.saveVideo(caller.context(), file, fileName, subFolder)
        } else {
            MediaFileSaver.saveVideo(caller.context(), capturedUri!!, path, subFolder)
        }
    }

}

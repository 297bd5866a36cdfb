/*
 * Opens the system document picker filtered to the given MIME types, then copies each chosen
 * document into a temporary file and reports it as FileData. launch builds the
 * ACTION_OPEN_DOCUMENT intent and requires storage permission. onActivityResult then routes to the
 * multiple-item path when MULTIPLE mode is set and the result carries clipData, and to the
 * single-item path otherwise. Both paths share resolveFileData, and each null it returns becomes a
 * DATA_ERROR on the callback.
 */
package com.ixnonix.filepicker.document

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import com.ixnonix.filepicker.FilePickerStrings
import com.ixnonix.filepicker.base.PickerAction
import com.ixnonix.filepicker.callback.ResultCallback
import com.ixnonix.filepicker.caller.FilePickerCaller
import com.ixnonix.filepicker.models.ErrorType
import com.ixnonix.filepicker.models.FileData
import com.ixnonix.filepicker.models.MimeType
import com.ixnonix.filepicker.models.PickError
import com.ixnonix.filepicker.models.SelectionMode
import com.ixnonix.filepicker.utils.log.Logger
import com.ixnonix.filepicker.mediastore.FileUtils
import java.io.File

internal class DocumentPicker(
    private val caller: FilePickerCaller,
    private val requestCode: Int,
    private val selectionMode: SelectionMode
) : PickerAction {

    companion object {
        private const val ACTION_STORAGE_PERMISSION =
            "Please handle android.permission.READ_EXTERNAL_STORAGE runtime permission"
        private const val WRONG_REQUEST_CODE_MESSAGE = "Incorrect request code"
    }

    override fun launch(mimeTypeList: ArrayList<MimeType>) {
        val mimeTypes = MimeType.toStringArray(mimeTypeList)

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            // The intent type is the all-files value while the real filter goes in
            // EXTRA_MIME_TYPES, so the picker can offer several types at once instead of the
            // single one a type string allows.
            type = MimeType.ALL_FILES.value
            addCategory(Intent.CATEGORY_OPENABLE)

            // Only MULTIPLE mode asks for multi-select. In MULTIPLE mode with no clipData,
            // onActivityResult falls back to the single-item path and reads intent.data.
            if (selectionMode == SelectionMode.MULTIPLE) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            putExtra(
                Intent.EXTRA_MIME_TYPES,
                mimeTypes
            )
        }

        // Without permission this throws instead of reporting through a callback, since launch has
        // no callback to report to.
        if (caller.hasStoragePermission()) {
            caller.startActivityForResult(intent, requestCode)
        } else {
            Logger.error(ACTION_STORAGE_PERMISSION)
            throw Throwable(SecurityException(ACTION_STORAGE_PERMISSION))
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
        callback: ResultCallback
    ) {
        // Non-OK results cancel before the request code is compared, so a cancel is reported
        // whatever the code.
        if (resultCode != RESULT_OK) {
            callback.onCancel()
            return
        }

        // An OK result with a null intent ends up in the same log as a wrong request code, and no
        // callback is invoked.
        if (resultCode == RESULT_OK && intent != null && requestCode == this.requestCode) {
            if (selectionMode == SelectionMode.MULTIPLE && intent.clipData != null) {
                handleMultipleResult(
                    intent = intent,
                    callback = callback
                )
            } else {
                handleSingleResult(
                    intent = intent,
                    callback = callback
                )
            }
        }
        else
        {
            Logger.exception(WRONG_REQUEST_CODE_MESSAGE, RuntimeException())
        }
    }

    private fun handleSingleResult(
        intent: Intent,
        callback: ResultCallback
    ) {
        // A missing data URI is reported as PICK_ERROR, kept apart from the DATA_ERROR used when
        // the URI exists but cannot be resolved.
        val docUri = intent.data

        if (docUri != null) {
            val fileData = resolveFileData(docUri)

            if (fileData == null) {
                callback.onError(
                    PickError(
                        ErrorType.DATA_ERROR,
                        FilePickerStrings.file_picker_data_error
                    )
                )
            } else {
                callback.onSuccess(arrayListOf(fileData))
            }
        } else {
            callback.onError(
                PickError(
                    ErrorType.PICK_ERROR,
                    FilePickerStrings.file_picker_pick_error
                )
            )
        }
    }

    private fun handleMultipleResult(
        intent: Intent,
        callback: ResultCallback
    ) {
        val clipData = intent.clipData!!

        // For example, three picked items where one cannot be copied give one DATA_ERROR followed
        // by onSuccess with two files. If every item fails, onSuccess still fires with an empty
        // list after the errors.
        if (clipData.itemCount > 0) {
            val pickedFiles = arrayListOf<FileData>()

            // Items that cannot be resolved report an error and are skipped
            for (index in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(index)

                val docUri = item.uri

                val fileData = resolveFileData(docUri)

                if (fileData == null) {
                    callback.onError(
                        PickError(
                            ErrorType.DATA_ERROR,
                            FilePickerStrings.file_picker_data_error
                        )
                    )
                } else {
                    pickedFiles.add(fileData)
                }
            }

            callback.onSuccess(pickedFiles)
        } else {
            callback.onError(
                PickError(
                    ErrorType.PICK_ERROR,
                    FilePickerStrings.file_picker_general_error
                )
            )
        }
    }

    /**
     * Copies the document into a temporary file first, then queries the resolver for the original
     * URI's display name, MIME type and size. A null or blank path, a missing file or a null or
     * blank MIME type gives null. Name and size are passed through unchecked.
     */
    private fun resolveFileData(docUri: Uri): FileData? {
        val path: String? = FileUtils.createTempFileFromUri(caller.context(), docUri)
        val file: File? = if (path != null) File(path) else null
        val name = FileUtils.getDisplayName(caller.context(), docUri)
        val mimeType = FileUtils.getMimeType(caller.context(), docUri)
        val size = FileUtils.getFileSize(caller.context(), docUri)

        return if (path.isNullOrBlank() || file == null || mimeType.isNullOrBlank()) {
            null
        } else {
            FileData(docUri, path, file, name, mimeType, size)
        }
    }

}

package com.ixnonix.filepicker.models

import android.net.Uri
import java.io.File

/**
 * A picked file. fileSize is in bytes, -1.0 when unknown.
 */
data class FileData(
    val uri: Uri,
    val filePath: String,
    val file: File,
    val fileName: String,
    val mimeType: String,
    val fileSize: Double
)

/*
 * Builds media thumbnails, creates timestamped temp files, resolves names, types and sizes for
 * URIs, and copies or saves file data. Image thumbnails go through
 * BitmapDecoder.decodeSampledBitmap, then fixImageOrientation (EXIF read plus Matrix rotation),
 * then a center crop when the size is still off. createTempFileFromUri combines
 * getFileNameWithoutExtension, getFileExtension and copyStream to make a cache copy of a URI. Most
 * methods catch failures, print the stack trace and return null or a fallback value instead of
 * throwing. The object keeps no state between calls.
 */
package com.ixnonix.filepicker.mediastore

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

internal object FileUtils {
    fun needsRotation(filePath: String) =
        when (readExifOrientation(filePath)) {
            // Only the three pure rotations count, so flipped or transposed orientations and
            // unreadable EXIF data all give false.
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_ROTATE_180 -> true
            else -> false
        }

    fun createTempVideoFile(context: Context): File? =
        try {
            // createTempFile puts random digits after the prefix, so two calls in the same second
            // still get distinct files.
            File.createTempFile(
                createTimestampedFileName("VID_"),
                ".mp4",
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun createTempImageFile(context: Context): File? =
        try {
            File.createTempFile(
                createTimestampedFileName("IMG_"),
                ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun createTimestampedFileName(prefix: String): String {
        // Names have one-second resolution, and Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale is.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
        return prefix + sdf.format(Date())
    }

    fun getUriForFile(context: Context, fileUrl: String): Uri {
        val appContext = context.applicationContext
        val authority = "${appContext.packageName}.filepicker.provider"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            // FileProvider throws IllegalArgumentException unless a provider with this authority
            // is configured to cover the file's directory.
            FileProvider.getUriForFile(
                context,
                authority,
                File(fileUrl)
            ) else Uri.fromFile(File(fileUrl))
    }

    fun deleteUri(context: Context, uri: Uri?) {
        try {
            // A null uri does nothing. Only IllegalArgumentException is caught; other failures,
            // such as a SecurityException, reach the caller.
            uri?.let { context.contentResolver.delete(it, null, null) }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun loadImageThumbnail(filePath: String, thumbnailSize: Size): Bitmap? =
        try {
            // The decoder downsamples only when both sides exceed the target, and only by powers
            // of two, so the result may still be larger than the thumbnail.
            val contentImage = BitmapDecoder.decodeSampledBitmap(
                filePath,
                thumbnailSize.width,
                thumbnailSize.height
            )
            val fixedBitmap = fixImageOrientation(filePath, contentImage)
            if (thumbnailSize.width != fixedBitmap?.width || thumbnailSize.height != fixedBitmap?.height)
                // extractThumbnail scales and center-crops to the exact size, so it runs only when
                // the bitmap is not already that size.
                ThumbnailUtils.extractThumbnail(
                    fixedBitmap,
                    thumbnailSize.width,
                    thumbnailSize.height
                ) else fixedBitmap
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun loadVideoThumbnail(context: Context, uri: Uri?, thumbnailSize: Size): Bitmap? =
        try {
            val metaDataRetriever = MediaMetadataRetriever()
            // release runs in finally, so the retriever is freed even when setDataSource throws;
            // the exception then reaches the outer catch and gives null.
            val videoBitmap = try {
                metaDataRetriever.setDataSource(context, uri)
                metaDataRetriever.frameAtTime
            } finally {
                metaDataRetriever.release()
            }
            if (thumbnailSize.width != videoBitmap?.width || thumbnailSize.height != videoBitmap?.height) {
                ThumbnailUtils.extractThumbnail(
                    videoBitmap,
                    thumbnailSize.width,
                    thumbnailSize.height
                )
            } else {
                videoBitmap
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun fixImageOrientation(filePath: String, decodedBitmap: Bitmap): Bitmap? {
        return try {
            // A 90 or 270 degree rotation swaps width and height, which is why the caller checks
            // the size again afterwards.
            when (readExifOrientation(filePath)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(decodedBitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(decodedBitmap, 270f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(decodedBitmap, 180f)
                else -> decodedBitmap
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * For content URIs the extension comes from the resolver's MIME type; otherwise it is parsed
     * from the URI text. Either way it may be null.
     */
    fun getFileExtension(context: Context?, uri: Uri?) =
        if (uri?.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context?.contentResolver?.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        }

    fun createTempFileFromUri(context: Context, uri: Uri): String? =
        try {
            // File.createTempFile rejects prefixes shorter than three characters, and the catch
            // then returns null. A null extension gives the default ".tmp" suffix.
            val temp = File.createTempFile(
                getFileNameWithoutExtension(context, uri),
                getFileExtension(context, uri)?.let { ".$it" }, context.cacheDir
            )
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream != null && temp != null) {
                val outputStream = FileOutputStream(temp)
                copyStream(inputStream, outputStream)
                temp.deleteOnExit()
                temp.path
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun getFileNameWithoutExtension(context: Context, uri: Uri) =
        getDisplayName(context, uri).run {
            // The name is cut at the first dot, so "photo.edit.jpg" becomes "photo".
            if (this.indexOf('.') != -1)
                this.substring(0, this.indexOf('.'))
            else
                this.substring(0)
        }

    fun getMimeType(context: Context, uri: Uri) =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            // An extension that can't be found comes back empty, and the lookup then yields null.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }

    fun getDisplayName(context: Context, uri: Uri): String {
        var cursor: Cursor? = null
        return try {
            // A missing DISPLAY_NAME column (index -1) or an empty cursor makes getString throw,
            // and that falls through to the timestamped fallback name.
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                cursor.getString(nameIndex)
            } else createTimestampedFileName("FILE_")
        } catch (e: Exception) {
            e.printStackTrace()
            createTimestampedFileName("FILE_")
        } finally {
            cursor?.close()
        }
    }

    private fun rotateBitmap(bitmap: Bitmap?, degrees: Float): Bitmap? {
        if (bitmap == null) return null
        return try {
            val matrix = Matrix()
            matrix.postRotate(degrees)
            // Passing filter=true smooths the rotated pixels; the matrix is applied to the full
            // source rectangle.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Save bitmap to a specific context, default is [Dispatchers.IO]
     */
    suspend fun saveBitmapToFile(bitmap: Bitmap?, path: String, context: CoroutineContext = Dispatchers.IO) = withContext(context) {
        // The result of withContext is the written File, or null if the write failed.
        writeBitmapToFile(bitmap, path)
    }

    private fun writeBitmapToFile(bitmap: Bitmap?, path: String): File? {
        try {
            val file = File(path)
            // Any existing file is replaced rather than appended to.
            if (file.exists()) file.delete()
            FileOutputStream(file).use { fileOutStream ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream)
                fileOutStream.flush()
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun readExifOrientation(filePath: String): Int {
        var exif: ExifInterface? = null
        try {
            // If the file can't be opened, exif stays null and the method falls back to
            // ORIENTATION_UNDEFINED.
            exif = ExifInterface(filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return exif?.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
            ?: ExifInterface.ORIENTATION_UNDEFINED
    }

    fun getFileSize(context: Context, uri: Uri) =
        context.contentResolver.query(uri, null, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (!cursor.isNull(sizeIndex)) {
                    val size = cursor.getString(sizeIndex)
                    size.toDouble()
                } else {
                    -1.0
                }
            } else {
                -1.0
            }
        }

    fun copyStream(inputStream: InputStream, outputStream: FileOutputStream) {
        // Both streams are closed whether the copy succeeds or fails.
        inputStream.use {
            outputStream.use {
                // The loop reads up to 4096 bytes at a time and stops when read returns -1 at end
                // of stream.
                val buffer = ByteArray(4096)
                var bytesRead = 0
                while (bytesRead != -1) {
                    bytesRead = inputStream.read(buffer)
                    if (bytesRead != -1)
                        outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        }
    }
}

/*
 * Publishes an existing file into shared storage under Pictures or Movies through MediaStore. Each
 * save inserts a row marked IS_PENDING = 1, so other apps do not see it while writeToUri copies
 * the bytes, then updates the same row to IS_PENDING = 0. saveImage always labels the entry as
 * JPEG and saveVideo as MP4, whatever the file holds.
 */
package com.ixnonix.filepicker.mediastore

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.ixnonix.filepicker.models.MimeType
import java.io.File
import java.io.FileOutputStream

internal object MediaStoreSaver {

    fun saveImage(
        context: Context,
        file: File,
        imageName: String,
        subFolder: String?
    ) {
        // With subFolder "Trips" this becomes "Pictures/Trips". A null or blank subFolder leaves
        // plain Pictures.
        var directoryName = Environment.DIRECTORY_PICTURES

        if (!subFolder.isNullOrBlank()) {
            directoryName += "/$subFolder"
        }

        val imageValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
            put(MediaStore.Images.Media.MIME_TYPE, MimeType.JPEG.value)
            put(MediaStore.Images.Media.RELATIVE_PATH, directoryName)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // insert can return null. writeToUri and the update below both skip a null URI, so a
        // failed insert saves nothing and raises no error.
        val imageUri = context.contentResolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            imageValues
        )

        writeToUri(
            context = context,
            uri = imageUri,
            file = file
        )

        // Clearing first makes the update change only IS_PENDING and leaves name, type and path as
        // inserted.
        imageValues.clear()
        imageValues.put(MediaStore.Images.Media.IS_PENDING, 0)

        if (imageUri != null) {
            context.contentResolver.update(
                imageUri,
                imageValues,
                null,
                null
            )
        }
    }

    fun saveVideo(
        context: Context,
        file: File,
        videoName: String,
        subFolder: String?
    ) {
        // Same layout as saveImage: subFolder "Trips" gives "Movies/Trips".
        var directoryName = Environment.DIRECTORY_MOVIES

        if (!subFolder.isNullOrBlank()) {
            directoryName += "/$subFolder"
        }

        val videoValues = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
            put(MediaStore.Video.Media.MIME_TYPE, MimeType.MP4.value)
            put(MediaStore.Video.Media.RELATIVE_PATH, directoryName)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        val videoUri = context.contentResolver.insert(
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            videoValues
        )

        writeToUri(
            context = context,
            uri = videoUri,
            file = file
        )

        videoValues.clear()
        videoValues.put(MediaStore.Video.Media.IS_PENDING, 0)

        if (videoUri != null) {
            context.contentResolver.update(
                videoUri,
                videoValues,
                null,
                null
            )
        }
    }

    /**
     * Opens the target in write mode and copies the whole file's bytes in a single write. use
     * closes the descriptor even if the write throws.
     */
    private fun writeToUri(
        context: Context,
        uri: Uri?,
        file: File
    ) {
        // Failures are printed, not rethrown, so callers get no signal. The pending entry is
        // deleted on failure, so it is never published.
        try {
            uri?.also {
                val descriptor = context.contentResolver.openFileDescriptor(it, "w", null)
                descriptor?.use {
                    val fileOutputStream = FileOutputStream(it.fileDescriptor)
                    fileOutputStream.write(file.readBytes())
                    fileOutputStream.close()
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            uri?.let { context.contentResolver.delete(it, null, null) }
        }
    }

}

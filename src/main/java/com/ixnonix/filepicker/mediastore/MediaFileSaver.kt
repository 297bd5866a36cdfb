package com.ixnonix.filepicker.mediastore

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * Copies picked media into shared storage, then has the media scanner index it so gallery apps can
 * see it.
 */
internal object MediaFileSaver {
    // Save Image to public "Pictures" dir.
    // If path and file name are not null, then copy the image into the external storage folder
    // named by fileName, keeping the name of the file at path.
    fun saveImage(context: Context, uri: Uri, path: String?, fileName: String?) {
        // A custom folder needs both values. Example: path "/x/IMG_1.jpg" with fileName "MyApp"
        // gives <external root>/MyApp/IMG_1.jpg.
        val file = if (fileName != null && path != null) {
            val privateName = File(path).name
            copyUriToFile(context, uri, privateName, fileName)
        } else {
            val publicName = buildFileName("IMG_", ".jpg")
            copyUriToPublicDir(context, Environment.DIRECTORY_PICTURES, uri, publicName)
        }
        // A failed copy gives null, and scanMedia then does nothing.
        scanMedia(file, context)
    }

    // Save Video to public "Movies" dir.
    // If path and file name are not null, then copy the video into the external storage folder
    // named by fileName, keeping the name of the file at path.
    fun saveVideo(context: Context, uri: Uri, path: String?, fileName: String?) {
        val file = if (fileName != null && path != null) {
            val privateName = File(path).name
            copyUriToFile(context, uri, privateName, fileName)
        } else {
            val publicName = buildFileName("VID_", ".mp4")
            copyUriToPublicDir(context, Environment.DIRECTORY_MOVIES, uri, publicName)
        }
        scanMedia(file, context)
    }

    private fun scanMedia(file: File?, context: Context) {
        file?.let { MediaScannerConnection.scanFile(context, arrayOf(it.path), null, null) }
    }

    private fun copyUriToFile(context: Context, uri: Uri, privateName: String, fileName: String): File? =
        try {
            val file = getFile(privateName, fileName)
            // A null stream from the resolver yields null, so nothing is scanned.
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.let {
                val outputStream = FileOutputStream(file)
                FileUtils.copyStream(it, outputStream)
                file
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    private fun copyUriToPublicDir(context: Context, publicDirName: String, uri: Uri, name: String): File? =
        try {
            val filePath = "${getPublicDirectoryPath(publicDirName)}/$name"
            val targetFile = File(filePath)
            targetFile.parentFile?.mkdirs()
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.let {
                val outputStream = FileOutputStream(targetFile)
                FileUtils.copyStream(it, outputStream)
                targetFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    private fun buildFileName(prefix: String, extension: String): String =
        "${FileUtils.createTimestampedFileName(prefix)}$extension"

    private fun getExternalFolderPath(name: String): String {
        val folder = File("${Environment.getExternalStorageDirectory().absolutePath}/$name")
        // Creates the whole folder chain so FileOutputStream can open the file.
        if (!folder.exists()) folder.mkdirs()
        return folder.path
    }

    private fun getPublicDirectoryPath(name: String): String =
        Environment.getExternalStoragePublicDirectory(name).absolutePath

    private fun getFile(privateName: String, fileName: String) = File(buildFilePath(privateName, fileName))

    private fun buildFilePath(privateName: String, fileName: String): String =
        "${getExternalFolderPath(fileName)}/$privateName"
}
